// Stand-in for JDA 4's Message. A custom emote <:name:id> shows as :name: in the displayed content.
package net.dv8tion.jda.api.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dv8tion.jda.api.requests.RestAction;

public class Message {
    private static final Pattern EMOTE = Pattern.compile("<a?(:\\w+:)\\d+>");

    private final User author;
    private final Member member;
    private final MessageChannel channel;
    private final String content;

    public Message(User author, Member member, MessageChannel channel, String content) {
        this.author = author;
        this.member = member;
        this.channel = channel;
        this.content = content;
    }

    public User getAuthor() {
        return author;
    }

    /** The author as a guild member; null in a DM. */
    public Member getMember() {
        return member;
    }

    public MessageChannel getChannel() {
        return channel;
    }

    public String getContentRaw() {
        return content;
    }

    /**
     * Only custom emotes are rewritten here; JDA's getContentDisplay also turns user, role and
     * channel mentions into names.
     */
    public String getContentDisplay() {
        return EMOTE.matcher(content).replaceAll("$1");
    }

    public List<String> getEmotes() {
        List<String> emotes = new ArrayList<>();
        Matcher matcher = EMOTE.matcher(content);
        while (matcher.find()) {
            emotes.add(matcher.group(1));
        }
        return emotes;
    }

    public RestAction<Void> reply(CharSequence text) {
        return channel.sendMessage(text);
    }
}
