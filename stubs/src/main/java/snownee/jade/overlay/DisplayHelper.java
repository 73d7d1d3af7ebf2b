// Stand-in for Jade's DisplayHelper: only what this project calls.
package snownee.jade.overlay;

import java.text.DecimalFormat;

public class DisplayHelper {
    public static final DecimalFormat dfCommas = new DecimalFormat("#,##0.##");
}
