/*
 * Forge mod entry point. The constructor registers the common config spec and hooks setup onto the
 * mod event bus. setup then calls loadConfig, which builds the JDA client from config values and
 * loads the saved player list and command table. The static fields are shared state read by the
 * Discord listener: jda and chat_channel are set in loadConfig, and temp_codes holds pending link
 * codes. Connection failures are printed and swallowed, so the mod keeps loading even when no bot
 * is built.
 */
package me.cyremex.proton.forge;

import java.util.ArrayList;
import java.util.List;

import me.cyremex.proton.forge.commands.CommandManager;
import me.cyremex.proton.forge.common.PlayerManager;
import me.cyremex.proton.forge.config.Config;
import me.cyremex.proton.forge.discord.DiscordEvents;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.JDABuilder;
import net.dv8tion.jda.api.OnlineStatus;
import net.dv8tion.jda.api.entities.Activity;
import net.dv8tion.jda.api.requests.GatewayIntent;
import net.dv8tion.jda.api.utils.MemberCachePolicy;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(DiscordIntegration.MODID)
public class DiscordIntegration
{

    public static final String MODID = "proton";

    public static final Logger LOGGER = LogManager.getLogger();

    public static List<String> connected_players = new ArrayList<>();
    /**
     * Null until loadConfig builds the client.
     */
    public static JDA jda = null;
    public static String chat_channel = "";

    /**
     * Each inner list is read as code first, then player name, by the private-message link
     * handler, which removes an entry once it is used.
     */
    public static List<List<String>> temp_codes = new ArrayList<>();

    public DiscordIntegration()
    {
        // Registering in the constructor lets Forge load proton-common.toml before setup reads the
        // Config values in loadConfig.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC, "proton-common.toml");
        LOGGER.info("------------------------------------");
        LOGGER.info("Proton Discord Integration (Proton)");
        LOGGER.info("Made by ModAuthor, ModAuthor#0000");
        LOGGER.info("Is Loading...");
        LOGGER.info("Version: 1.0");
        LOGGER.info("------------------------------------");
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        MinecraftForge.EVENT_BUS.register(this);

    }

    public void setup(final FMLCommonSetupEvent event)
    {
        try {
            loadConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadConfig() {
        try {
            LOGGER.warn("Connecting using the configured token");
            JDABuilder builder = JDABuilder.createDefault(Config.TOKEN.get());
            builder.addEventListeners(new DiscordEvents());
            builder.setMemberCachePolicy(MemberCachePolicy.ALL);
            // MemberCachePolicy.ALL needs the GUILD_MEMBERS intent to fill the member cache, and
            // GUILD_MESSAGES delivers the guild messages that DiscordEvents handles.
            builder.enableIntents(GatewayIntent.GUILD_MEMBERS, GatewayIntent.GUILD_MESSAGES);
            builder.setActivity(Activity.competing(Config.SERVER_NAME.get()));
            builder.setStatus(OnlineStatus.IDLE);
            // build() returns before the gateway connection is ready, and the onReady callback in
            // DiscordEvents fires once it is.
            jda = builder.build();
            chat_channel = Config.CHAT_CHANNEL.get();
            // Registers the global slash command handled by onSlashCommand, and queue() sends the
            // request asynchronously.
            jda.upsertCommand("tps", "Shows the server's TPS").queue();
            // These run only after the client is built, so an exception while building skips
            // loading both the player file and the command table.
            PlayerManager.readPlayers();
            CommandManager.addDefaults();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
