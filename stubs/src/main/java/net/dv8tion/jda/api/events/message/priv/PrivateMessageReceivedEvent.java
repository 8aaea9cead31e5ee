// Stand-in for JDA 4's PrivateMessageReceivedEvent: a DM to the bot.
package net.dv8tion.jda.api.events.message.priv;

import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.User;

public class PrivateMessageReceivedEvent {
    private final Message message;

    public PrivateMessageReceivedEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public User getAuthor() {
        return message.getAuthor();
    }
}
