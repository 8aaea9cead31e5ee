/*
 * Declares the mod's settings as a Forge config spec, built once in a static initializer and
 * grouped into Proton, Advanced and Rank Sync sections. Each define call records a key and its
 * default and returns a ConfigValue handle that other classes read with get(). Examples are the
 * token, chat channel and custom commands read when the bot connects. SPEC is assigned only after
 * every value is defined, and the mod constructor registers it so Forge fills the handles from
 * proton-common.toml.
 */
package me.cyremex.proton.forge.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {

    /**
     * The builder is stateful: each push, pop and comment call affects the defines that follow it,
     * so the order of calls in the static block matters.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Set by the final build() call below, and registered by the mod constructor so Forge can load
     * the file into these handles.
     */
    public static ForgeConfigSpec SPEC;

    public static ForgeConfigSpec.ConfigValue<String> TOKEN;
    public static ForgeConfigSpec.ConfigValue<String> CHAT_CHANNEL;
    public static ForgeConfigSpec.ConfigValue<String> CONSOLE_CHANNEL;

    public static ForgeConfigSpec.ConfigValue<List<List<String>>> ROLE_IDS;

    public static ForgeConfigSpec.ConfigValue<String> SERVER_STARTING_MESSAGE;
    public static ForgeConfigSpec.ConfigValue<String> SERVER_STARTED_MESSAGE;
    public static ForgeConfigSpec.ConfigValue<String> SERVER_STOPPED_MESSAGE;
    public static ForgeConfigSpec.ConfigValue<String> SERVER_CRASHED_MESSAGE;

    public static ForgeConfigSpec.ConfigValue<String> PLAYER_ADVANCEMENT_MESSAGE;

    public static ForgeConfigSpec.ConfigValue<String> GUILD_ID;

    public static ForgeConfigSpec.ConfigValue<Boolean> ENABLE_RANKSYNC;

    public static ForgeConfigSpec.ConfigValue<String> SERVER_ICON;

    public static ForgeConfigSpec.ConfigValue<List<List<String>>> FTB_RANKS;

    public static ForgeConfigSpec.ConfigValue<List<String>> MUST_HAVE_MODS;

    public static ForgeConfigSpec.ConfigValue<String> SERVER_NAME;

    public static ForgeConfigSpec.ConfigValue<String> STARTING_IMAGE;
    public static ForgeConfigSpec.ConfigValue<String> START_IMAGE;
    public static ForgeConfigSpec.ConfigValue<String> STOP_IMAGE;

    public static ForgeConfigSpec.ConfigValue<List<String>> REPLACE_ADVANCEMENTS;

    public static ForgeConfigSpec.ConfigValue<String> MUTE_ROLE_ID;
    public static ForgeConfigSpec.ConfigValue<String> LINKED_ROLE_ID;

    public static ForgeConfigSpec.ConfigValue<List<String>> BYPASS_NAMES;
    public static ForgeConfigSpec.ConfigValue<List<String>> MOD_IDS;
    public static ForgeConfigSpec.ConfigValue<List<String>> BLACKLISTED_WORDS;

    public static ForgeConfigSpec.ConfigValue<List<List<String>>> CUSTOM_COMMANDS;
    public static ForgeConfigSpec.ConfigValue<List<String>> BLACKLISTED_ITEMS;

    static {
        // push opens the Proton section of the TOML file, and keys defined before the matching pop
        // are nested under it.
        BUILDER.push("Proton");
        // Each comment call attaches only to the define that follows it.
        BUILDER.comment("This is the token which the bot will use to connect to.");
        // Read in loadConfig and passed to JDABuilder.createDefault.
        TOKEN = BUILDER.define("token", "");
        BUILDER.comment("This is id of the channel which the bot will use to send messages.");
        // Copied into DiscordIntegration.chat_channel when connecting, then compared as a string
        // against Discord channel ids.
        CHAT_CHANNEL = BUILDER.define("chat_channel", "");
        BUILDER.comment("ID of console channel, BETA");
        // Non-bot messages in this channel that start with reload run the server's reload command,
        // and they never reach the other message handlers.
        CONSOLE_CHANNEL = BUILDER.define("console_channel", "");
        BUILDER.comment("Blacklisted words");
        BLACKLISTED_WORDS = BUILDER.define("blacklisted_words", new ArrayList<String>());
        BUILDER.comment("Example: ['discord role id','role name']");
        // Each inner list is a pair of strings. A define with only a default checks the loaded
        // value's type, not the shape of the inner lists.
        ROLE_IDS = BUILDER.define("role_ids", new ArrayList<List<String>>());
        BUILDER.comment("Server Name, This will appear in the bot's status");
        // Shown as the bot's competing activity when the client is built.
        SERVER_NAME = BUILDER.define("server_name", "");
        BUILDER.comment("Bypass Names");
        BYPASS_NAMES = BUILDER.define("bypass_names", new ArrayList<String>());
        BUILDER.comment("What the bot should display when the server is starting");
        SERVER_STARTING_MESSAGE = BUILDER.define("server_starting_message", "Hold on tight!");
        BUILDER.comment("What the bot should display when the server has started");
        SERVER_STARTED_MESSAGE = BUILDER.define("server_started_message", "Have fun!");
        BUILDER.comment("What the bot should display when the server has stopped");
        SERVER_STOPPED_MESSAGE = BUILDER.define("server_stopped_message", "Hold on tight!");
        BUILDER.comment("What the bot will send to the discord server when a player makes a advancement");
        // The default starts and ends with a space, so it can sit between a player name and an
        // advancement name.
        PLAYER_ADVANCEMENT_MESSAGE = BUILDER.define("player_advancement_message", " has made the advancement ");
        BUILDER.comment("Your server's id");
        // The key in the file is server_id. The link handler looks up the guild by this id to add
        // the linked role.
        GUILD_ID = BUILDER.define("server_id", "");
        BUILDER.comment("Muted Role ID");
        MUTE_ROLE_ID = BUILDER.define("mute_role_id", "");
        BUILDER.comment("Linked Role ID");
        // Role added to a Discord user once a link code is accepted.
        LINKED_ROLE_ID = BUILDER.define("linked_role_id", "");
        BUILDER.comment("Server icon, or any icon that you want to add, This will show up when the server starts.\n" +
                "This has to be a URL link that takes you to the image.\n" +
                "Please Note, Use either 64x or 32x images otherwise it will look wonky!");
        SERVER_ICON = BUILDER.define("server_icon", "");
        BUILDER.comment("mod_ids of mods that you want to FORCE the clients to have, when they try joining the server.\n" +
                "E.G ['forge', 'minecraft']\n" +
                "This might not work if the clients modified the mod's code etc.");
        MOD_IDS = BUILDER.define("mod_ids", new ArrayList<String>());
        // pop closes Proton, so the next push starts a sibling section rather than a nested one.
        BUILDER.pop();
        BUILDER.push("Advanced");
        // Used as the thumbnail of the starting embed unless it is empty.
        STARTING_IMAGE = BUILDER.define("starting_image", "");
        START_IMAGE = BUILDER.define("start_image", "");
        STOP_IMAGE = BUILDER.define("stop_image", "");
        REPLACE_ADVANCEMENTS = BUILDER.define("advancements_to_replace", new ArrayList<String>());
        // Each entry is a prefix followed by a server command, in the same shape as the built-in
        // kick entry. CommandManager.addDefaults appends these after that entry.
        CUSTOM_COMMANDS = BUILDER.define("custom_commands", new ArrayList<List<String>>());
        BLACKLISTED_ITEMS = BUILDER.define("blacklisted_items", new ArrayList<String>());
        BUILDER.pop();
        BUILDER.push("Rank Sync");
        BUILDER.comment("Rank Sync Powered by FTBRanks\n" +
                "Currently Supports Discord -> Minecraft Sync\n" +
                "Enable Rank Sync?");
        ENABLE_RANKSYNC = BUILDER.define("enable_ranksync", false);
        BUILDER.comment("Same as role_ids but instead of the name of the rank you want to see in chat\n" +
                "its the id and the rank_name that you gave the rank when creating it.\n" +
                "E.G [['123', 'VIP']]");
        // Pairs of a Discord role id and an FTB rank name, as in the example above.
        FTB_RANKS = BUILDER.define("ftb_ranks", new ArrayList<List<String>>());
        // Must run last, because SPEC holds only the values defined before build() is called.
        SPEC = BUILDER.build();
    }

}
