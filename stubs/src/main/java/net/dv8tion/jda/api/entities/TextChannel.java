// Stand-in for JDA 4's TextChannel: a channel of the guild.
package net.dv8tion.jda.api.entities;

public class TextChannel extends MessageChannel {
    TextChannel(String id, String name) {
        super(id, "#" + name);
    }
}
