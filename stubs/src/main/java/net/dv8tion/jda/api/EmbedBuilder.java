// Stand-in for JDA 4's EmbedBuilder: an embed's text, fields and thumbnail (colours are not shown).
package net.dv8tion.jda.api;

import java.awt.Color;

import net.dv8tion.jda.api.entities.MessageEmbed;

public class EmbedBuilder {
    private String description = "";
    private String fields = "";
    private String thumbnail = "";

    public EmbedBuilder addField(String name, String value, boolean inline) {
        fields += " [" + name + ": " + value + "]";
        return this;
    }

    public EmbedBuilder setDescription(CharSequence description) {
        this.description = description.toString();
        return this;
    }

    public EmbedBuilder setColor(Color color) {
        return this;
    }

    public EmbedBuilder setThumbnail(String url) {
        thumbnail = " (thumbnail " + url + ")";
        return this;
    }

    /**
     * An empty builder still builds "embed:" here, whereas JDA's build throws
     * IllegalStateException for an empty embed.
     */
    public MessageEmbed build() {
        return new MessageEmbed("embed:" + (description.isEmpty() ? "" : " " + description) + fields + thumbnail);
    }
}
