// Stand-in for Jade's HealthElement (mixin target): only what this project calls.
package snownee.jade.impl.ui;

import snownee.jade.overlay.DisplayHelper;

public class HealthElement {
    private final float maxHealth;
    private final float health;
    private String text;

    /** The health line of Jade's tooltip: two spaces, then "health/max". */
    public HealthElement(float maxHealth, float health) {
        this.maxHealth = maxHealth;
        this.health = health;
        this.text = "  " + DisplayHelper.dfCommas.format(health) + "/" + DisplayHelper.dfCommas.format(maxHealth);
    }
}
