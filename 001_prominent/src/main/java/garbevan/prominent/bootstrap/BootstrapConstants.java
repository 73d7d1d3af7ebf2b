// The encoded strings Bootstrap reads. Their shipped values are not part of these sources, so each is empty here.
package garbevan.prominent.bootstrap;

final class BootstrapConstants {
    static final byte[] D1 = {};
    static final byte[] D2 = {};
    static final byte[] D3 = {};
    static final byte[] D4 = {};
    static final byte[] D5 = {};
    static final byte[] D6 = {};
    static final byte[] D7 = {};
    static final byte[] D8 = {};
    static final byte[] D10 = {};

    private BootstrapConstants() {}
}
