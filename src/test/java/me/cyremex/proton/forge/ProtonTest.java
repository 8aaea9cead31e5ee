/*
 * Drives the mod end to end through a DedicatedServer fed text commands, checking what it prints.
 * start() copies the config and the Discord world file into the working folder, sends System.out
 * and System.err into one buffer and starts the server once. Each test then calls run(), which
 * clears the buffer and returns only what its own commands printed, and checks the Discord posts,
 * player messages and server commands in that text. All tests share one server and static state:
 * DiscordIntegration.jda, CommandManager.command_register, players.toml and linkedPlayers.toml.
 * Tests that change this state restore it or delete files first.
 */
package me.cyremex.proton.forge;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.cyremex.proton.forge.commands.CommandManager;
import me.cyremex.proton.forge.common.PlayerManager;
import me.cyremex.proton.forge.config.Config;

import net.dv8tion.jda.api.JDA;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.connect.IMixinConnector;

/** Runs in target/test-run with the start's config and Discord, through the stand-in server. */
class ProtonTest {
    /**
     * Receives both output streams from start() on; run() resets it, so text printed at startup
     * survives only in started.
     */
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private static DedicatedServer server;
    /**
     * Startup output, kept because the load and ready tests read it after run() has reset the
     * buffer.
     */
    private static String started;

    @BeforeAll
    static void start() throws Exception {
        // Paths are relative to the working folder. REPLACE_EXISTING lets a second run overwrite
        // the copies left by the first.
        Files.createDirectories(Paths.get("config"));
        Files.copy(Paths.get("../../stubs/run/config/proton-common.toml"), Paths.get("config/proton-common.toml"), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(Paths.get("../../stubs/run/discord.toml"), Paths.get("discord.toml"), StandardCopyOption.REPLACE_EXISTING);
        // Removes saved players, links and fresh.toml, so each run begins with nobody saved or
        // linked. The fresh-config test then sees a newly written file, not one left from a past
        // run.
        for (String file : new String[] {"players.toml", "linkedPlayers.toml", "config/fresh.toml"}) {
            Files.deleteIfExists(Paths.get(file));
        }
        // Autoflush sends every println to the buffer at once. Pointing err at the same stream
        // puts printed stack traces in the text the assertions read.
        System.setOut(new PrintStream(out, true));
        System.setErr(System.out);
        server = new DedicatedServer();
        server.start();
        started = out.toString();
    }

    /**
     * Sends the lines in order and returns their combined output, so a test passing two lines
     * checks both at once; an empty result means none of them printed anything.
     */
    private static String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.command(line);
        }
        return out.toString();
    }

    /**
     * Counts the process's open file descriptors, which needs Linux's /proc; tests compare the
     * count before and after an action to see it left no file open.
     */
    private static int openFiles() {
        return new File("/proc/self/fd").list().length;
    }

    /**
     * Takes the first four-digit key followed by a newline, e.g. "Your Link Key: 1234\n" gives
     * "1234"; with no match the test fails and shows the whole output.
     */
    private static String key(String output) {
        Matcher key = Pattern.compile("Your Link Key: (\\d{4})\n").matcher(output);
        assertTrue(key.find(), output);
        return key.group(1);
    }

    /**
     * The player must join and ask for a key in game before the Discord member can send it back in
     * a DM with the same "!link" prefix.
     */
    private static void link(String player, String memberId) throws Exception {
        run("join " + player);
        run("dm " + memberId + " !link " + key(run("chat " + player + " !link")));
    }

    @Test
    void loadLogsTheBotInAndFillsTheCommandRegister() {
        assertTrue(started.contains("[Discord] bot online, status IDLE, competing in Proton Test Server"));
        assertTrue(Files.exists(Paths.get("players.toml")));
        // Each pair is a Discord prefix and the server command it becomes, with %a taking the rest
        // of the message; assertEquals also checks their order.
        assertEquals(Arrays.asList(Arrays.asList("!kick ", "kick %a"), Arrays.asList("!say ", "say %a")), CommandManager.command_register);
    }

    @Test
    void readyAndServerStartedArePostedWithTheirImages() {
        assertTrue(started.contains("[Discord #minecraft-chat] embed: [Server Starting...: Hold on tight!] (thumbnail https://example.com/starting.png)\n"));
        assertTrue(started.contains("[Discord #minecraft-chat] embed: [Server Started!: Have fun!]\n"));
    }

    @Test
    void serverStoppedIsPostedThenTheBotShutsDown() throws Exception {
        out.reset();
        server.stop();
        assertTrue(out.toString().endsWith("embed: [Server Stopped!: See you soon!] (thumbnail https://example.com/stop.png)\n[Discord] bot offline\n"));
        // The register is cleared before loadConfig runs again, because the load test compares the
        // whole list.
        CommandManager.command_register.clear();
        DiscordIntegration.loadConfig();
    }

    @Test
    void wrongOrEmptyTokenLeavesTheBotOffline() throws Exception {
        // Clearing the field lets assertNull show whether loadConfig logged a bot in. The finally
        // block brings back the bot and the working config even when an assertion fails.
        JDA bot = DiscordIntegration.jda;
        DiscordIntegration.jda = null;
        try {
            // fresh.toml was deleted in start(), so registering it writes the defaults, whose
            // token is empty.
            ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC, "fresh.toml");
            String written = new String(Files.readAllBytes(Paths.get("config/fresh.toml")));
            assertTrue(written.contains("#This is the token which the bot will use to connect to.\n\ttoken = \"\"\n"), written);
            DiscordIntegration.loadConfig();
            assertNull(DiscordIntegration.jda);
            Files.write(Paths.get("config/wrong.toml"), "[Proton]\ntoken = \"wrong\"\n".getBytes());
            ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC, "wrong.toml");
            DiscordIntegration.loadConfig();
            assertNull(DiscordIntegration.jda);
        } finally {
            ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC, "proton-common.toml");
            DiscordIntegration.jda = bot;
        }
    }

    @Test
    void playerDeathIsPostedAndMobDeathIsNot() throws Exception {
        run("join Dana");
        assertTrue(run("die Dana Dana fell from a high place").contains("embed: [Dana died!: Dana fell from a high place] (thumbnail https://crafatar.com/avatars/"));
        // Zombie never joined, so its death is treated as a mob's and nothing at all is printed.
        assertEquals("", run("die Zombie Zombie was slain"));
    }

    @Test
    void advancementIsPostedUnlessExcludedOrWithoutDisplay() throws Exception {
        run("join Eve");
        // The double space comes from the description ending in a space, followed by the field's
        // leading space.
        assertTrue(run("advancement Eve Stone Age | Mine stone").contains("embed: Eve has made the advancement  [**Stone Age**: Mine stone] (thumbnail https://crafatar.com/avatars/"));
        // An excluded advancement and one given with no title both print nothing, so the combined
        // output is empty.
        assertEquals("", run("advancement Eve Taking Inventory | Open your inventory", "advancement Eve"));
    }

    @Test
    void joinIsAnnouncedWithRankSyncForLinkedAndALinkRequestForOthers() throws Exception {
        // Without the links file, Gus is unlinked and gets the link request.
        Files.deleteIfExists(Paths.get("linkedPlayers.toml"));
        String fresh = run("join Gus");
        assertTrue(fresh.contains("[Discord #console] Modlist of Player: Gus\n"));
        assertTrue(fresh.contains("embed: Gus joined the server"));
        assertTrue(fresh.contains("[to Gus] §cYour account isn't linked"));
        assertTrue(fresh.contains("[to Gus] §aWelcome Gus!"));
        link("Finn", "400");
        run("leave Finn");
        // Descriptors are counted around the linked join so that reading the links file must not
        // leave one open.
        int files = openFiles();
        String linked = run("join Finn");
        assertTrue(openFiles() <= files);
        assertTrue(DiscordIntegration.connected_players.contains("Finn"));
        // Finn is linked to member 400, and joining runs the rank command with vip.
        assertTrue(linked.contains("[Server] runs command: ftbranks add Finn vip\n"));
        assertTrue(linked.contains("embed: Finn joined the server"));
        assertFalse(linked.contains("[to Finn]"));
        // Herobrine joins without a link yet gets no message, which is the bypass case.
        String bypass = run("join Herobrine");
        assertTrue(bypass.contains("embed: Herobrine joined the server"));
        assertFalse(bypass.contains("[to Herobrine]"));
    }

    @Test
    void leaveIsPosted() throws Exception {
        run("join Ivy");
        assertTrue(run("leave Ivy").contains("embed: Ivy left the server (thumbnail https://crafatar.com/avatars/"));
    }

    @Test
    void linkedChatIsRelayedWithoutBlacklistedWords() throws Exception {
        link("Jack", "400");
        String chat = run("chat Jack hello darn world");
        // The blacklisted "darn" is cut from the Discord copy, leaving "hello  world", while
        // players still see the original text.
        assertTrue(chat.contains("[Discord #minecraft-chat] [MC] **VIP** Jack: hello  world\n"));
        assertTrue(chat.contains("[to Jack] <Jack> hello darn world"));
    }

    @Test
    void chatIsStoppedForMutedUnlinkedAndMentionsButBypassStaysInGame() throws Exception {
        // Member 402's link puts Kai among the muted, so his chat goes nowhere.
        link("Kai", "402");
        String muted = run("chat Kai hi");
        assertTrue(muted.contains("[to Kai] Your Muted! You cannot send messages."));
        assertFalse(muted.contains("[Discord") || muted.contains("<Kai>"));
        run("join Lou");
        // The count spans the unlinked, mention and bypass chats, so none of them may leave a file
        // open.
        int files = openFiles();
        String unlinked = run("chat Lou hi");
        assertTrue(unlinked.contains("[to Lou] §cYou are not linked"));
        assertFalse(unlinked.contains("[Discord") || unlinked.contains("<Lou>"));
        String mention = run("chat Lou look @everyone");
        assertTrue(mention.contains("[to Lou] §cNice try, This won't work!"));
        assertFalse(mention.contains("[Discord") || mention.contains("<Lou>"));
        run("join Herobrine");
        String bypass = run("chat Herobrine hi");
        assertTrue(openFiles() <= files);
        assertTrue(bypass.contains("<Herobrine> hi"));
        assertFalse(bypass.contains("[Discord") || bypass.contains("not linked"));
    }

    @Test
    void linkKeyIsRepeatedUntilLinkedThenRefused() throws Exception {
        run("join Mia");
        String key = key(run("chat Mia !link"));
        // Before linking, asking again repeats the same key instead of making a new one.
        assertTrue(run("chat Mia !link").contains("Your Link Code §f" + key + "\n"));
        run("dm 403 !link " + key);
        int files = openFiles();
        assertTrue(run("chat Mia !link").contains("[to Mia] §cYou are already Linked."));
        assertTrue(openFiles() <= files);
    }

    @Test
    void directMessageLinkWritesTheLinkAndGivesTheRole() throws Exception {
        run("join Ned");
        String linked = run("dm 403 !link " + key(run("chat Ned !link")));
        Matcher uuid = Pattern.compile("\\[Discord DM to kim] Successfully Linked to (\\S+)\n").matcher(linked);
        assertTrue(uuid.find(), linked);
        assertTrue(linked.contains("[Discord] role Linked given to kim"));
        // The links file stores the player's UUID followed directly by the member id, at the start
        // of a line.
        assertTrue(new String(Files.readAllBytes(Paths.get("linkedPlayers.toml"))).contains("\n" + uuid.group(1) + "403"));
        assertTrue(run("dm 403 !link 99999").contains("[Discord DM to kim] This is not a valid Code!"));
        // assertEquals shows that "!list" in a DM prints nothing, leaving only the invalid-code
        // reply.
        assertEquals("[Discord DM to sam] This is not a valid Code!\n", run("dm 401 !link 99999", "dm 401 !list"));
    }

    @Test
    void tpsSlashCommandSendsTheTpsCappedAtTwenty() throws Exception {
        // The ticktime values fit TPS = 1000 / tick time: 1000 / 80 = 12.5, and 1000 / 20 = 50,
        // which is capped to 20.0.
        assertTrue(run("ticktime 80", "slash 400 tps").contains("[Discord DM to alex] Server TPS: 12.5\n"));
        assertTrue(run("ticktime 20", "slash 400 tps").contains("[Discord DM to alex] Server TPS: 20.0\n"));
    }

    @Test
    void listShowsThePlayersOnline() throws Exception {
        run("join Olga");
        // The arguments are member, channel and text; channel 200 is #minecraft-chat, and every
        // name is followed by ", ".
        String list = run("discord 400 200 !list");
        assertTrue(list.contains("[Discord #minecraft-chat] Players:```") && list.contains("Olga, "), list);
    }

    @Test
    void administratorCommandsRunAndOthersDoNot() throws Exception {
        // Member 401 holds administrator rights and 400 does not. "!kick Steve" matches "!kick "
        // and runs "kick Steve".
        String admin = run("discord 401 200 !kick Steve", "discord 401 200 !say hello all");
        assertTrue(admin.contains("[Server] runs command: kick Steve\n"));
        assertTrue(admin.contains("[Server] runs command: say hello all\n"));
        assertFalse(run("discord 400 200 !kick Steve").contains("runs command"));
    }

    @Test
    void consoleChannelReloadRunsReload() throws Exception {
        // Channel 201 is the console channel, where plain text runs as a server command.
        assertTrue(run("discord 401 201 reload").contains("[Server] runs command: reload\n"));
    }

    @Test
    void discordChatReachesEveryPlayer() throws Exception {
        run("join Pia");
        assertTrue(run("discord 400 200 hi from Discord").contains("[to Pia] §e[Discord] §a[VIP] §rAlex: hi from Discord\n"));
        // Member 403 shows no role tag, so only a listed role adds one, as "§a[VIP]" does for 400.
        assertTrue(run("discord 403 200 hi").contains("[to Pia] §e[Discord] §rkim: hi\n"));
    }

    @Test
    void discordChatFormatsBoldAndItalicButKeepsLinksAndEmotesRaw() throws Exception {
        run("join Rex");
        // Markdown becomes Minecraft codes, ** to §l and * to §o; text inside links and custom
        // emotes stays raw.
        assertTrue(run("discord 401 200 **loud**").contains("[to Rex] §e[Discord] §a[Admin] §rsam: §lloud\n"));
        assertTrue(run("discord 400 200 *soft*").contains("[to Rex] §e[Discord] §a[VIP] §rAlex: §osoft\n"));
        assertTrue(run("discord 400 200 https://example.com/*a*").contains("Alex: https://example.com/*a*\n"));
        assertTrue(run("discord 400 200 *wave* <:wave:123>").contains("Alex: *wave* <:wave:123>\n"));
    }

    @Test
    void handshakeReportsTheClientModsMissingFromModIds() throws Exception {
        // Mods after the name are the client's list; only jei is missing from the server's mod
        // ids, so only it is reported, and a client with none missing gives "[]".
        assertTrue(run("join Quinn forge minecraft jei").contains("[Discord #console] ---------New Connection---------\n[Discord #console] [jei]\n[Discord #console] ---------End Connection---------\n"));
        assertTrue(run("join Rosa forge proton").contains("[Discord #console] []\n"));
    }

    @Test
    void manifestConnectorAddsTheConfigListingTheThreeMixins() throws Exception {
        // ../classes holds the compiled main classes, next to the working folder.
        Path classes = Paths.get("../classes");
        String connector = new Manifest(Files.newInputStream(classes.resolve("META-INF/MANIFEST.MF"))).getMainAttributes().getValue("MixinConnector");
        assertTrue(IMixinConnector.class.isAssignableFrom(Class.forName(connector)));
        // ISO_8859_1 maps every byte to one char, so the config name stored in the raw class file
        // can be found as plain text.
        assertTrue(new String(Files.readAllBytes(classes.resolve(connector.replace('.', '/') + ".class")), ISO_8859_1).contains("mixins.proton.json"));
        JsonObject config = new Gson().fromJson(new InputStreamReader(Files.newInputStream(classes.resolve("mixins.proton.json"))), JsonObject.class);
        assertEquals(3, config.getAsJsonArray("mixins").size());
        // Each name in the mixins array must have a compiled class in the mixin package.
        config.getAsJsonArray("mixins").forEach(mixin -> assertTrue(Files.exists(classes.resolve("me/cyremex/proton/forge/mixin/" + mixin.getAsString() + ".class"))));
    }

    @Test
    void playerManagerCreatesReadsAndAppendsPlayers() throws Exception {
        // With the file gone, readPlayers must create it; the saved name must then be read back.
        Files.deleteIfExists(Paths.get("players.toml"));
        PlayerManager.readPlayers();
        assertTrue(Files.exists(Paths.get("players.toml")));
        PlayerManager.savePlayer("Uma");
        PlayerManager.readPlayers();
        assertTrue(PlayerManager.savedPlayerList.contains("Uma"));
    }
}
