// Stand-in for JDA 4's MessageEmbed: the embed as it is shown.
package net.dv8tion.jda.api.entities;

public class MessageEmbed {
    private final String text;

    public MessageEmbed(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
