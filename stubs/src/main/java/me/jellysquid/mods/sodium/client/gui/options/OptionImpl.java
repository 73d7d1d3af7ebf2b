// Stand-in for Sodium's OptionImpl (mixin target of a mod the host doesn't load): only the targeted members.
package me.jellysquid.mods.sodium.client.gui.options;

public class OptionImpl<S, T> {
    private T value;
    private T modifiedValue;

    /** True when the option's edited value differs from its stored one. */
    public boolean hasChanged() {
        return !value.equals(modifiedValue);
    }
}
