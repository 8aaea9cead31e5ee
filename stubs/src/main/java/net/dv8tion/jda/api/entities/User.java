// Stand-in for JDA 4's User: a Discord account.
package net.dv8tion.jda.api.entities;

import net.dv8tion.jda.api.requests.RestAction;

public class User {
    private final String id;
    private final String name;
    private final boolean bot;

    User(String id, String name, boolean bot) {
        this.id = id;
        this.name = name;
        this.bot = bot;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isBot() {
        return bot;
    }

    /**
     * Unlike JDA, this sends no request to Discord and gives the channel the user's own id.
     */
    public RestAction<PrivateChannel> openPrivateChannel() {
        return new RestAction<>(() -> new PrivateChannel(this));
    }
}
