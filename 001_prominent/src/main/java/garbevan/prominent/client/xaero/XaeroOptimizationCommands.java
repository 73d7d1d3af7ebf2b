/*
 * Registers the client command xaero_optimization through the Fabric client command API. Run
 * without arguments, it toggles the frame limiter and reports the new state. Given an integer fps,
 * it sets the cap, which also switches limiting on, and reports the applied rate.
 */
package garbevan.prominent.client.xaero;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2561;

public final class XaeroOptimizationCommands {
   private XaeroOptimizationCommands() {
   }

   public static void register() {
      // The command tree is registered on the dispatcher supplied whenever this client command
      // event fires.
      ClientCommandRegistrationCallback.EVENT
         .register(
            (dispatcher, registryAccess) -> dispatcher.register(
               ClientCommandManager.literal("xaero_optimization")
                  .executes(
                     context -> {
                        // The toggle returns the state after the flip, and that value picks the
                        // message, so the feedback matches the limiter.
                        boolean enabled = XaeroMinimapFrameLimiter.toggleOptimization();
                        context.getSource()
                           .sendFeedback(
                              enabled
                                 ? class_2561.method_43470(
                                    "Xaero minimap optimization enabled. Chunk rendering is capped at " + XaeroMinimapFrameLimiter.getTargetFps() + " FPS."
                                 )
                                 : class_2561.method_43470("Xaero minimap optimization disabled. Default Xaero rendering restored.")
                              );
                        // Returns 1 as the command result, Brigadier's usual success count.
                        return 1;
                     }
                  )
                  .then(
                     ClientCommandManager.argument("fps", IntegerArgumentType.integer(1))
                        .executes(
                           context -> {
                              int fps = IntegerArgumentType.getInteger(context, "fps");
                              // The message reports the value setTargetFps returns, not the raw
                              // argument.
                              int appliedFps = XaeroMinimapFrameLimiter.setTargetFps(fps);
                              context.getSource()
                                 .sendFeedback(
                                    class_2561.method_43470(
                                       "Xaero minimap optimization enabled. Chunk rendering is capped at " + appliedFps + " FPS."
                                    )
                                 );
                              return 1;
                           }
                        )
                  )
            )
         );
   }
}
