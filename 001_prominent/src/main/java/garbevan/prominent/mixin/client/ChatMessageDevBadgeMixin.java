/*
 * Rewrites the parameters passed into class_7594.method_45748 so that chat from senders that
 * ClientDevBadges.shouldShow accepts carries a decorated name. All other messages keep the very
 * same parameters object.
 */
package garbevan.prominent.mixin.client;

import com.mojang.authlib.GameProfile;

import garbevan.prominent.client.devbadge.ClientDevBadges;

import java.util.UUID;

import net.minecraft.class_2556;
import net.minecraft.class_7471;
import net.minecraft.class_7594;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = class_7594.class, priority = 500)
public abstract class ChatMessageDevBadgeMixin {

    @ModifyVariable(
        method = "method_45748(Lnet/minecraft/class_7471;Lcom/mojang/authlib/GameProfile;Lnet/minecraft/class_2556$class_7602;)V",
        at = @At("HEAD"),
        argsOnly = true
    )
    private class_2556.class_7602 prominent$appendDevBadge(
        class_2556.class_7602 params,
        class_7471 message,
        GameProfile sender,
        class_2556.class_7602 originalParams
    ) {
        // Messages without a sender profile or sender id are returned untouched and are never
        // decorated.
        if (sender == null) {
            return params;
        }

        UUID senderId = sender.getId();
        if (senderId == null || !ClientDevBadges.shouldShow(senderId)) {
            return params;
        }

        // A new record keeps the first and third components and replaces only comp_920 with the
        // result of ClientDevBadges.decorateName.
        return new class_2556.class_7602(
            params.comp_919(),
            ClientDevBadges.decorateName(senderId, params.comp_920()),
            params.comp_921()
        );
    }
}
