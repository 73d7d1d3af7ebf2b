// Stand-in for Better Combat's WeaponAttributes: only what this project calls.
package net.bettercombat.api;

/** A weapon's Better Combat attributes, as its weapon_attributes data file gives them. */
public final class WeaponAttributes {
    private String category;
    private Boolean two_handed;
    private Attack[] attacks;

    public String category() {
        return category;
    }

    public boolean isTwoHanded() {
        return two_handed != null && two_handed;
    }

    public Attack[] attacks() {
        return attacks;
    }

    /** Fills the values this file leaves out from its parent's. */
    public WeaponAttributes withParent(WeaponAttributes parent) {
        WeaponAttributes merged = new WeaponAttributes();
        merged.category = category != null ? category : parent.category;
        merged.two_handed = two_handed != null ? two_handed : parent.two_handed;
        merged.attacks = attacks != null ? attacks : parent.attacks;
        return merged;
    }

    public static final class Attack {
        private String animation;

        public String animation() {
            return animation;
        }
    }
}
