/*
 * Supplies the server callbacks that ServerInterface requires, using fixed answers. The counts are
 * zero and online mode is false. The UUID lookups return null, and the message, reaction and
 * command handlers do nothing.
 */
package me.cyremex.proton.forge.util;

import dcshadow.net.kyori.adventure.text.Component;

import de.erdbeerbaerlp.dcintegration.common.util.ServerInterface;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageReaction;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.interactions.InteractionHook;
import net.dv8tion.jda.api.requests.RestAction;

public class ForgeServerInterface extends ServerInterface {
    @Override
    public int getMaxPlayers() {
        // Reports zero whatever the server's actual limit is.
        return 0;
    }

    @Override
    public int getOnlinePlayers() {
        return 0;
    }

    @Override
    public void sendMCMessage(Component component) {

    }

    @Override
    public void sendMCReaction(Member member, RestAction<Message> retrieveMessage, UUID targetUUID, MessageReaction.ReactionEmote reactionEmote) {

    }

    @Override
    public void runMcCommand(String cmd, CompletableFuture<InteractionHook> cmdMsg, User user) {

    }

    @Override
    public HashMap<UUID, String> getPlayers() {
        // Returns null rather than an empty map, so callers must check before iterating.
        return null;
    }

    @Override
    public void sendMCMessage(String msg, UUID player) {

    }

    @Override
    public boolean isOnlineMode() {
        return false;
    }

    @Override
    public String getNameFromUUID(UUID uuid) {
        // Every UUID maps to null, so callers need a fallback name.
        return null;
    }
}
