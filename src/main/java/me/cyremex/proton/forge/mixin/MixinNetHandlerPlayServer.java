/*
 * Before the server processes a client's mod list during the connection handshake, reports to a
 * Discord channel which of the client's mod IDs are missing from the configured MOD_IDS list. The
 * injection does not cancel, so the handshake handler's own logic still runs afterwards.
 */
package me.cyremex.proton.forge.mixin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import me.cyremex.proton.forge.DiscordIntegration;
import me.cyremex.proton.forge.config.Config;

import net.minecraftforge.fml.network.FMLHandshakeHandler;
import net.minecraftforge.fml.network.FMLHandshakeMessages;
import net.minecraftforge.fml.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = FMLHandshakeHandler.class, priority = 1001)
public class MixinNetHandlerPlayServer {
    /**
     * Runs at the start of the target method; remap is off because this handler method is looked
     * up by its plain name.
     */
    @Inject(at = @At(value="HEAD"), method = "handleClientModListOnServer", remap = false)

    void handleClientModListOnServer(FMLHandshakeMessages.C2SModListReply clientModList, Supplier<NetworkEvent.Context> c, CallbackInfo ci) {
        try {
            // Collects each client mod ID absent from the configured list, e.g. client [a, b] with
            // config [a] yields [b].
            List<String> unknown_mods = new ArrayList<>();
            for (String mod : clientModList.getModList()) {
                if (!Config.MOD_IDS.get().contains(mod)) unknown_mods.add(mod);
            }
            // Posts the collected IDs between two marker lines as three separately queued messages
            // to the channel set in CONSOLE_CHANNEL.
            DiscordIntegration.jda.getTextChannelById(Config.CONSOLE_CHANNEL.get()).sendMessage("---------New Connection---------").queue();
            DiscordIntegration.jda.getTextChannelById(Config.CONSOLE_CHANNEL.get()).sendMessage(unknown_mods.toString()).queue();
            DiscordIntegration.jda.getTextChannelById(Config.CONSOLE_CHANNEL.get()).sendMessage("---------End Connection---------").queue();
        }
        catch (Exception e) {
            // Any failure, such as no channel found, is only printed, so the handshake is not
            // interrupted.
            e.printStackTrace();
        }
    }
}
