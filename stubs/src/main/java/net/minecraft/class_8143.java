// Stand-in for Minecraft's EntityDamageS2CPacket (class_8143): only what this project calls.
package net.minecraft;

public class class_8143 {
    private final int entityId;
    private final class_6880<class_8110> sourceType;
    private final int sourceCauseId;
    private final int sourceDirectId;

    public class_8143(class_1297 entity, class_1282 damageSource) {
        this.entityId = entity.method_5628();
        this.sourceType = damageSource.method_48793();
        this.sourceCauseId = idValue(damageSource.method_5529());
        this.sourceDirectId = idValue(damageSource.method_5526());
    }

    public int comp_1267() { return entityId; }  // entityId

    public class_1282 method_49071(class_1937 world) {  // createDamageSource
        return new class_1282(sourceType, byIdValue(world, sourceDirectId), byIdValue(world, sourceCauseId));
    }

    private static int idValue(class_1297 entity) {
        return entity != null ? entity.method_5628() + 1 : 0;
    }

    private static class_1297 byIdValue(class_1937 world, int value) {
        return value == 0 ? null : world.method_8469(value - 1);
    }
}
