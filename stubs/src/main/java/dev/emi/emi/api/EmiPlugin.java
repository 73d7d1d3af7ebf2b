// Stand-in for EMI's EmiPlugin: the `emi` entrypoint type.
package dev.emi.emi.api;

public interface EmiPlugin {
    default void initialize(EmiInitRegistry registry) {
    }

    void register(EmiRegistry registry);
}
