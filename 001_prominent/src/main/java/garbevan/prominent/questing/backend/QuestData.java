/*
 * Holds one quest's display data: a title, up to five objectives, an optional waypoint target used
 * for the direction arrow, and an optional map ping with icon and ARGB color. Both locations are
 * optional: they count as set only when all three of their coordinates are non-null. Dimensions
 * are kept as identifier strings.
 */
package garbevan.prominent.questing.backend;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

public class QuestData {
    /**
     * ARGB value with full alpha, used when setPing is called without a color.
     */
    public static final int DEFAULT_PING_COLOR = 0xFFFFE347;

    private final class_2561 title;
    /**
     * getObjectives returns this same list, and QuestRenderer compares its elements' texts by
     * reference to detect changes.
     */
    private final List<QuestObjective> objectives = new ArrayList<>();

    // Optional target coordinates for waypoint (null = none)
    private Double targetX = null;
    /**
     * Each coordinate stays null until setTarget runs, and hasTarget checks only these three
     * coordinates.
     */
    private Double targetY = null;
    private Double targetZ = null;
    private String targetDimension = null; // ResourceLocation string like "minecraft:overworld"

    // Optional in-world ping/location data (null = no map ping)
    private Double pingX = null;
    private Double pingY = null;
    private Double pingZ = null;
    private String pingDimension = null; // ResourceLocation string like "minecraft:overworld"
    private String pingIcon = null; // ResourceLocation string for pixel-art icon, null = generic marker
    private int pingColor = DEFAULT_PING_COLOR; // ARGB color for the map pixel color

    /**
     * The title component is kept as given; the renderer compares it by reference, so a new
     * component object counts as a change.
     */
    public QuestData(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    public List<QuestObjective> getObjectives() {
        return objectives;
    }

    public void addObjective(QuestObjective obj) {
        // A sixth or later objective is silently dropped, which matches the five lines the
        // renderer draws.
        if (objectives.size() < 5) objectives.add(obj);
    }

    /**
     * The dimension is not checked here, so a target can exist with a null dimension; the arrow
     * code treats that as no match.
     */
    public boolean hasTarget() {
        return targetX != null && targetY != null && targetZ != null;
    }

    /**
     * Overwrites any earlier target in full.
     */
    public void setTarget(double x, double y, double z, String dimension) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.targetDimension = dimension;
    }

    public Double getTargetX() {
        return targetX;
    }

    public Double getTargetY() {
        return targetY;
    }

    public Double getTargetZ() {
        return targetZ;
    }

    public String getTargetDimension() {
        return targetDimension;
    }

    /**
     * True once setPing has run; the icon may still be null.
     */
    public boolean hasPing() {
        return pingX != null && pingY != null && pingZ != null;
    }

    /**
     * Uses DEFAULT_PING_COLOR for the color.
     */
    public void setPing(double x, double y, double z, String dimension, String icon) {
        setPing(x, y, z, dimension, icon, DEFAULT_PING_COLOR);
    }

    public void setPing(double x, double y, double z, String dimension, String icon, int color) {
        this.pingX = x;
        this.pingY = y;
        this.pingZ = z;
        this.pingDimension = dimension;
        this.pingIcon = icon;
        this.pingColor = color;
    }

    public Double getPingX() {
        return pingX;
    }

    public Double getPingY() {
        return pingY;
    }

    public Double getPingZ() {
        return pingZ;
    }

    public String getPingDimension() {
        return pingDimension;
    }

    public String getPingIcon() {
        return pingIcon;
    }

    public int getPingColor() {
        return pingColor;
    }
}
