// Stand-in for JDA 4's PrivateChannel: the bot's DMs with one user.
package net.dv8tion.jda.api.entities;

public class PrivateChannel extends MessageChannel {
    public PrivateChannel(User user) {
        super(user.getId(), "DM to " + user.getName());
    }
}
