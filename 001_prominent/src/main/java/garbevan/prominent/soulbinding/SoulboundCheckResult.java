/*
 * What one soulbound check of a stack found: whether the stack was taken away (it belongs to
 * someone else), whether it was bound just now, and whether it is an artifact of the player.
 */
package garbevan.prominent.soulbinding;

public record SoulboundCheckResult(boolean removed, boolean changed, boolean ownedArtifact, boolean dualArtifact) {
    public static final SoulboundCheckResult NONE = new SoulboundCheckResult(false, false, false, false);
    public static final SoulboundCheckResult CHANGED = new SoulboundCheckResult(false, true, false, false);
    public static final SoulboundCheckResult REMOVED = new SoulboundCheckResult(true, false, false, false);
}
