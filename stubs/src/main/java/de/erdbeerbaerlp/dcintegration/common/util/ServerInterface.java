// Stand-in for the Discord-integration library's ServerInterface: the methods ForgeServerInterface overrides.
package de.erdbeerbaerlp.dcintegration.common.util;

import dcshadow.net.kyori.adventure.text.Component;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageReaction;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.interactions.InteractionHook;
import net.dv8tion.jda.api.requests.RestAction;

public abstract class ServerInterface {
    public abstract int getMaxPlayers();

    public abstract int getOnlinePlayers();

    public abstract void sendMCMessage(Component component);

    public abstract void sendMCReaction(Member member, RestAction<Message> retrieveMessage, UUID targetUUID, MessageReaction.ReactionEmote reactionEmote);

    public abstract void runMcCommand(String cmd, CompletableFuture<InteractionHook> cmdMsg, User user);

    public abstract HashMap<UUID, String> getPlayers();

    public abstract void sendMCMessage(String msg, UUID player);

    public abstract boolean isOnlineMode();

    public abstract String getNameFromUUID(UUID uuid);
}
