// Stand-in for JDA 4's MessageReceivedEvent: a message in a guild channel or a DM.
package net.dv8tion.jda.api.events.message;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageChannel;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;

public class MessageReceivedEvent {
    private final Message message;

    public MessageReceivedEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public User getAuthor() {
        return message.getAuthor();
    }

    public Member getMember() {
        return message.getMember();
    }

    public MessageChannel getChannel() {
        return message.getChannel();
    }

    public boolean isFromGuild() {
        return message.getChannel() instanceof TextChannel;
    }

    /**
     * A DM channel makes this cast throw ClassCastException, where JDA throws
     * IllegalStateException.
     */
    public TextChannel getTextChannel() {
        return (TextChannel) message.getChannel();
    }
}
