// Stand-in for JDA 4's MessageChannel: what is sent to it is printed with where it went.
package net.dv8tion.jda.api.entities;

import net.dv8tion.jda.api.requests.RestAction;

public class MessageChannel {
    private final String id;
    private final String where;

    MessageChannel(String id, String where) {
        this.id = id;
        this.where = where;
    }

    public String getId() {
        return id;
    }

    public RestAction<Void> sendMessage(CharSequence text) {
        return new RestAction<>(() -> {
            System.out.println("[Discord " + where + "] " + text);
            return null;
        });
    }

    public RestAction<Void> sendMessage(MessageEmbed embed) {
        return sendMessage(embed.toString());
    }
}
