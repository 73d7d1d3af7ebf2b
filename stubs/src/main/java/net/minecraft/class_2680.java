// Stand-in for Minecraft's BlockState (class_2680): only what this project calls.
package net.minecraft;

/** A block's state; each block has one (its default), without properties. */
public class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 block) {
        this.block = block;
    }
}
