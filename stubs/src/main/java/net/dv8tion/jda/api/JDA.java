// Stand-in for JDA 4's JDA: a bot logged in to the in-memory Discord. Ready is delivered before
// the bot is first used. The stand-in server hands it what Discord users send: messages, DMs and
// slash commands; a DM is delivered as a private and as a plain message, and a slash command the
// bot did not register is not delivered.
package net.dv8tion.jda.api;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.PrivateChannel;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.ReadyEvent;
import net.dv8tion.jda.api.events.interaction.SlashCommandEvent;
import net.dv8tion.jda.api.events.message.MessageReceivedEvent;
import net.dv8tion.jda.api.events.message.priv.PrivateMessageReceivedEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;
import net.dv8tion.jda.api.requests.RestAction;

public class JDA {
    /** The bot that is logged in, or null. */
    public static JDA online;

    private final Guild guild;
    private final List<ListenerAdapter> listeners;
    private final Set<String> commands = new HashSet<>();
    private boolean ready;

    JDA(Guild guild, List<ListenerAdapter> listeners) {
        this.guild = guild;
        this.listeners = listeners;
    }

    private void ready() {
        if (!ready) {
            ready = true;
            deliver(listener -> listener.onReady(new ReadyEvent()));
        }
    }

    private void deliver(Consumer<ListenerAdapter> event) {
        ready();
        for (ListenerAdapter listener : listeners) {
            try {
                event.accept(listener);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public TextChannel getTextChannelById(String id) {
        ready();
        return guild.getTextChannelById(id);
    }

    public Role getRoleById(String id) {
        ready();
        return guild.getRoleById(id);
    }

    public Guild getGuildById(String id) {
        ready();
        return guild.getId().equals(id) ? guild : null;
    }

    /**
     * Here this fires onReady at once on the calling thread; JDA's waits until the gateway has
     * finished loading.
     */
    public JDA awaitReady() throws InterruptedException {
        ready();
        return this;
    }

    public RestAction<Void> upsertCommand(String name, String description) {
        return new RestAction<>(() -> {
            commands.add(name);
            return null;
        });
    }

    /**
     * This only clears online and prints; JDA's shutdown closes the connection and sends listeners
     * a ShutdownEvent, which this stub never delivers.
     */
    public void shutdown() {
        online = null;
        System.out.println("[Discord] bot offline");
    }

    public void receiveMessage(String userId, String channelId, String text) {
        Member member = guild.getMemberById(userId);
        Message message = new Message(member.getUser(), member, guild.getTextChannelById(channelId), text);
        deliver(listener -> listener.onMessageReceived(new MessageReceivedEvent(message)));
    }

    public void receiveDirectMessage(String userId, String text) {
        User user = guild.getMemberById(userId).getUser();
        Message message = new Message(user, null, new PrivateChannel(user), text);
        deliver(listener -> listener.onPrivateMessageReceived(new PrivateMessageReceivedEvent(message)));
        deliver(listener -> listener.onMessageReceived(new MessageReceivedEvent(message)));
    }

    public void receiveSlashCommand(String userId, String name) {
        if (commands.contains(name)) {
            User user = guild.getMemberById(userId).getUser();
            deliver(listener -> listener.onSlashCommand(new SlashCommandEvent(name, user)));
        }
    }
}
