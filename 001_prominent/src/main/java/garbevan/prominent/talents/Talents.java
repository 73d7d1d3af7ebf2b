/*
 * Holds the string ids of talents that Prominent code checks. The values are opaque ids and the
 * readable meaning lives only in each field name.
 */
package garbevan.prominent.talents;

/**
 * Talent ids used by Prominent.
 */
public class Talents {

    /**
     * Changing a value changes which talent every reference checks; only the field names can be
     * changed without affecting lookups.
     */
    public static final String DECAYING_DEVOTION = "fau6678t6tq0oep6";
    public static final String NO_COMBAT_LEAP = "agvajd6sywztz23q";
    public static final String SHADOW_TECHNIQUES = "v7hqganjx5ftv14x";
    public static final String PLEDGE_MINTAKA = "k28mfu48kg8tm1qd";
    public static final String PLEDGE_ALNILAM = "jy2scqsbwbcw9aah";
    public static final String PLEDGE_ALNITAK = "ur3x5or9zzjsotki";
    public static final String PLEDGE_ALGJEBBAH = "pkx19yrgnprxfvd1";
    public static final String NEBULA_HORSEHEAD = "y5vyfb3p3x5wbabs";
    public static final String NEBULA_ORION = "o4ekzbckv5jc1exj";
    public static final String NEBULA_CASPER = "3zjkcgloj307n355";
    public static final String EMPOWERED_SHADOWS = "03uw1se43yuutps2";
    public static final String OATH_PROTECTION = "wu2zc7xcpwjp7ewa";
    public static final String OATH_HEALING = "ycuaeh8l8tdc7tm4";
}
