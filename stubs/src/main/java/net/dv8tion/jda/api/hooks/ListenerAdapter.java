// Stand-in for JDA 4's ListenerAdapter: the events the bot's listeners may take.
package net.dv8tion.jda.api.hooks;

import net.dv8tion.jda.api.events.ReadyEvent;
import net.dv8tion.jda.api.events.interaction.SlashCommandEvent;
import net.dv8tion.jda.api.events.message.MessageReceivedEvent;
import net.dv8tion.jda.api.events.message.priv.PrivateMessageReceivedEvent;

public abstract class ListenerAdapter {
    public void onReady(ReadyEvent event) {}

    public void onSlashCommand(SlashCommandEvent event) {}

    public void onPrivateMessageReceived(PrivateMessageReceivedEvent event) {}

    public void onMessageReceived(MessageReceivedEvent event) {}
}
