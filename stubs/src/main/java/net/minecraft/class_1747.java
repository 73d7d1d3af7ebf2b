// Stand-in for Minecraft's BlockItem (class_1747): the item that places a block; the block finds its item through it.
package net.minecraft;

public class class_1747 extends class_1792 {
    private static final java.util.Map<class_2248, class_1792> BY_BLOCK = new java.util.IdentityHashMap<>();
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public class_2248 method_7711() { return block; }  // getBlock
    static class_1792 byBlock(class_2248 block) { return BY_BLOCK.get(block); }
}
