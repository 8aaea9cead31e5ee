// Stand-in for JDA 4's SlashCommandEvent: a user ran one of the bot's slash commands.
package net.dv8tion.jda.api.events.interaction;

import net.dv8tion.jda.api.entities.User;

public class SlashCommandEvent {
    private final String name;
    private final User user;

    public SlashCommandEvent(String name, User user) {
        this.name = name;
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public User getUser() {
        return user;
    }
}
