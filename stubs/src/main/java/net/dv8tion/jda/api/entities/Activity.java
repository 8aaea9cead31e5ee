// Stand-in for JDA 4's Activity: what the bot's status shows.
package net.dv8tion.jda.api.entities;

public class Activity {
    private final String text;

    private Activity(String text) {
        this.text = text;
    }

    public static Activity competing(String name) {
        return new Activity("competing in " + name);
    }

    @Override
    public String toString() {
        return text;
    }
}
