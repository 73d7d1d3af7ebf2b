// Stand-in for Fabric API's FabricClientCommandSource: only what this project calls.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2172;
import net.minecraft.class_2561;

/** The source of a command run on the client; its feedback goes to the client's chat. */
public interface FabricClientCommandSource extends class_2172 {
    void sendFeedback(class_2561 message);
}
