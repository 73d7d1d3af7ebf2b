/*
 * The client's idea of which artifact its player carries: the artifact skill categories the server
 * has shown, each with its power (level and experience), and the path of the strongest one, which
 * armour-set tooltips use to pick the artifact's tier lines. Empty when no artifact category is shown.
 */
package garbevan.prominent.player.artifact;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClientArtifactHolder {
    /** Path of the shown artifact category of highest power, or "" when none is shown. Never null. */
    public static String artifactName = "";

    private static final Map<String, Integer> shownCategories = new LinkedHashMap<>();

    /** A category was shown or its experience changed. */
    public static void categoryShown(String path, int power) {
        shownCategories.put(path, power);
        update();
    }

    /** A category was hidden: the strongest of the others (if any) names the artifact. */
    public static void categoryHidden(String path) {
        shownCategories.remove(path);
        update();
    }

    private static void update() {
        String strongest = "";
        int strongestPower = Integer.MIN_VALUE;
        for (Map.Entry<String, Integer> entry : shownCategories.entrySet()) {
            if (entry.getValue() > strongestPower) {
                strongest = entry.getKey();
                strongestPower = entry.getValue();
            }
        }
        artifactName = strongest;
    }
}
