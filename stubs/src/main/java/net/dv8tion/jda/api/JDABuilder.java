// Stand-in for JDA 4's JDABuilder: build() logs the bot in to the in-memory Discord described by
// the world file discord.toml in the working folder, and refuses a token that is not the world's.
package net.dv8tion.jda.api;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.login.LoginException;

import net.dv8tion.jda.api.entities.Activity;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.hooks.ListenerAdapter;
import net.dv8tion.jda.api.requests.GatewayIntent;
import net.dv8tion.jda.api.utils.MemberCachePolicy;

public class JDABuilder {
    private final String token;
    private final List<ListenerAdapter> listeners = new ArrayList<>();
    private Activity activity;
    private OnlineStatus status;

    private JDABuilder(String token) {
        this.token = token;
    }

    public static JDABuilder createDefault(String token) {
        return new JDABuilder(token);
    }

    /**
     * A listener that is not a ListenerAdapter throws ClassCastException here; JDA accepts any
     * EventListener.
     */
    public JDABuilder addEventListeners(Object... listeners) {
        for (Object listener : listeners) {
            this.listeners.add((ListenerAdapter) listener);
        }
        return this;
    }

    /**
     * Ignored here, unlike JDA, where the policy decides which members stay cached.
     */
    public JDABuilder setMemberCachePolicy(MemberCachePolicy policy) {
        return this;
    }

    public JDABuilder enableIntents(GatewayIntent intent, GatewayIntent... intents) {
        return this;
    }

    public JDABuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public JDABuilder setStatus(OnlineStatus status) {
        this.status = status;
        return this;
    }

    public JDA build() throws LoginException {
        FileConfig world = FileConfig.of(new File("discord.toml"), TomlFormat.instance());
        world.load();
        if (!token.equals(world.get("token"))) {
            throw new LoginException("Discord refused the token");
        }
        JDA.online = new JDA(new Guild(world), listeners);
        System.out.println("[Discord] bot online, status " + status + ", " + activity);
        return JDA.online;
    }
}
