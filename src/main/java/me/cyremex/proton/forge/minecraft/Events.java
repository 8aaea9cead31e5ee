/*
 * Relays dedicated-server events to a Discord text channel through the shared JDA client in
 * DiscordIntegration, and controls which in-game chat reaches Discord. Each handler builds an
 * embed or plain message and queues it to DiscordIntegration.chat_channel. The join and chat
 * handlers read linkedPlayers.toml, where each line is a player UUID followed directly by a
 * Discord ID. They then find that ID among the configured guild's members to choose a rank or chat
 * role. The join handler adds the name to DiscordIntegration.connected_players, the leave handler
 * removes it, and the !link chat command stores [pin, uuid] pairs in
 * DiscordIntegration.temp_codes.
 */
package me.cyremex.proton.forge.minecraft;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import me.cyremex.proton.forge.DiscordIntegration;
import me.cyremex.proton.forge.config.Config;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.entities.TextChannel;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppedEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Registered on the Forge event bus only for the dedicated-server distribution, so none of these
 * static handlers run on a client; every one of them uses DiscordIntegration.jda without checking
 * that it was set up first.
 */
@Mod.EventBusSubscriber(modid = DiscordIntegration.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.DEDICATED_SERVER)
@SuppressWarnings("ConstantConditions")
public class Events {
    /**
     * Posts a green embed with the configured start message; the thumbnail is added only when
     * START_IMAGE is not the empty string, so an empty setting means no image.
     */
    @SubscribeEvent
    public static void onServerStarted(FMLServerStartedEvent event){
        EmbedBuilder embedBuilder = new EmbedBuilder();
        embedBuilder.addField("Server Started!", Config.SERVER_STARTED_MESSAGE.get(), true);
        embedBuilder.setColor(Color.GREEN);
        if (!Config.START_IMAGE.get().equals("")){
            embedBuilder.setThumbnail(Config.START_IMAGE.get());
        }
        DiscordIntegration.jda.getTextChannelById(DiscordIntegration.chat_channel).sendMessage(embedBuilder.build()).queue();
    }

    /**
     * Posts the red stop embed and then shuts the JDA client down, which makes this the last
     * Discord call in the server's life.
     */
    @SubscribeEvent
    public static void onServerStopped(FMLServerStoppedEvent event){
        EmbedBuilder embedBuilder = new EmbedBuilder();
        embedBuilder.addField("Server Stopped!", Config.SERVER_STOPPED_MESSAGE.get(), true);
        embedBuilder.setColor(Color.RED);
        if (!Config.STOP_IMAGE.get().equals("")){
            embedBuilder.setThumbnail(Config.STOP_IMAGE.get());
        }
        Objects.requireNonNull(DiscordIntegration.jda.getTextChannelById(DiscordIntegration.chat_channel)).sendMessage(embedBuilder.build()).queue();
        // Runs right after queue(), so the stop embed is only handed to JDA's request queue, not
        // confirmed sent, before shutdown begins.
        DiscordIntegration.jda.shutdown();
    }

    /**
     * Fires for every living death, but only deaths whose entity is a PlayerEntity produce a
     * message.
     */
    @SubscribeEvent
    public static void onPlayerKilled(LivingDeathEvent event) {
        if (event.getEntity() instanceof PlayerEntity) {
            TextChannel workingChannel = Objects.requireNonNull(DiscordIntegration.jda.getTextChannelById(DiscordIntegration.chat_channel));
            EmbedBuilder embedBuilder = new EmbedBuilder();
            embedBuilder.setColor(Color.darkGray);
            // The field title is the entity's func_200200_C_() text plus " died!", and the body is
            // the text the damage source returns for the dying entity.
            embedBuilder.addField(event.getEntity().func_200200_C_().getString() + " died!", event.getSource().func_151519_b(event.getEntityLiving()).getString(), true);
            // The thumbnail URL is built from the entity's func_110124_au() value with a size=16
            // query, so it depends on an outside avatar service rather than game data.
            embedBuilder.setThumbnail("https://crafatar.com/avatars/" + event.getEntity().func_110124_au() + ".png?size=16");
            workingChannel.sendMessage(embedBuilder.build()).queue();
        }
    }

    /**
     * Any NullPointerException in the body, for example from requireNonNull when func_192068_c()
     * returns null, is swallowed, so that advancement is silently not posted.
     */
    @SubscribeEvent
    public static void onPlayerAdvancement(AdvancementEvent event) {
        String name = Objects.requireNonNull(event.getPlayer().func_145748_c_().getString());
        try {
            String advancement = Objects.requireNonNull(event.getAdvancement().func_192068_c()).func_192297_a().getString();
            String advancementdetails = Objects.requireNonNull(event.getAdvancement().func_192068_c()).func_193222_b().getString();
            // REPLACE_ADVANCEMENTS works as an exclusion list: when it is empty every advancement
            // is posted, otherwise titles found in it are skipped. Both branches build the same
            // orange embed.
            if (Config.REPLACE_ADVANCEMENTS.get().size() > 0) {
                if (!Config.REPLACE_ADVANCEMENTS.get().contains(advancement)) {
                    DiscordIntegration.LOGGER.info("Pushing Advancement " + advancement + " by Player " + name);
                    EmbedBuilder embedBuilder = new EmbedBuilder();
                    embedBuilder.setDescription(name + Config.PLAYER_ADVANCEMENT_MESSAGE.get());
                    embedBuilder.setColor(Color.orange);
                    // The advancement title is wrapped in ** so Discord renders it bold, and the
                    // detail text becomes the field body.
                    embedBuilder.addField("**" + advancement + "**", advancementdetails, true);
                    embedBuilder.setThumbnail("https://crafatar.com/avatars/" + event.getPlayer().func_110124_au() + ".png?size=16");
                    Objects.requireNonNull(DiscordIntegration.jda.getTextChannelById(DiscordIntegration.chat_channel)).sendMessage(embedBuilder.build()).queue();
                }
            } else {
                DiscordIntegration.LOGGER.info("Pushing Advancement " + advancement + " by Player " + name);
                EmbedBuilder embedBuilder = new EmbedBuilder();
                embedBuilder.setDescription(name + Config.PLAYER_ADVANCEMENT_MESSAGE.get());
                embedBuilder.setColor(Color.orange);
                embedBuilder.addField("**" + advancement + "**", advancementdetails, true);
                embedBuilder.setThumbnail("https://crafatar.com/avatars/" + event.getPlayer().func_110124_au() + ".png?size=16");
                Objects.requireNonNull(DiscordIntegration.jda.getTextChannelById(DiscordIntegration.chat_channel)).sendMessage(embedBuilder.build()).queue();
            }
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Sends a modlist header to the console channel, then announces the join, after taking one of
     * three paths: names in BYPASS_NAMES skip the link lookup, linked guild members get ranks
     * applied, and everyone else gets a link reminder.
     */
    @SubscribeEvent
    public static void onPlayerJoined(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();
        assert player != null;
        String name = player.func_200200_C_().getString();
        DiscordIntegration.jda.getTextChannelById(Config.CONSOLE_CHANNEL.get()).sendMessage("Modlist of Player: " + name).queue();
        try {
            String uuid = event.getPlayer().func_110124_au().toString();
            try {
                // awaitReady blocks this server thread until JDA has finished connecting; an
                // interrupt is only printed and the handler carries on.
                DiscordIntegration.jda.awaitReady();
            } catch (InterruptedException e){
                e.printStackTrace();
            }
            if (!Config.BYPASS_NAMES.get().contains(name)) {
                try {
                    DiscordIntegration.jda.getRoleById(Config.LINKED_ROLE_ID.get());
                    // The file path is relative to the server's working directory, and chat
                    // handling reads the same file by the same name.
                    File linkedFile = new File("linkedPlayers.toml");
                    // createNewFile makes the file when it is missing; a newly created file is
                    // read like an existing, empty one.
                    linkedFile.createNewFile();
                    try (FileInputStream fstream = new FileInputStream(linkedFile)) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
                        String strLine;
                        while ((strLine = br.readLine()) != null) {
                            // A line matches when it starts with the UUID string, and the Discord
                            // ID is whatever remains after removing it; for example a line made of
                            // "<uuid>" + "123456" yields discordID "123456".
                            if (strLine.startsWith(uuid)) {
                                String discordID = strLine.replace(uuid, "");
                                //Apply role to nickname on ftbranks
                                List<Member> members = DiscordIntegration.jda.getGuildById(Config.GUILD_ID.get()).loadMembers().get();
                                try {
                                    DiscordIntegration.jda.awaitReady();
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                for (Member member : members) {
                                    if (member.getId().equals(discordID)) {
                                        // FTB_RANKS entries are [discordRoleId, rankName]; entries
                                        // are tried in config order and the break means only the
                                        // first role the member holds is applied.
                                        for (List<String> rank: Config.FTB_RANKS.get()) {
                                            if (member.getRoles().contains(DiscordIntegration.jda.getRoleById(rank.get(0)))){
                                                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                                                try {
                                                    // Runs an add command built from the player name and
                                                    // rank.get(1), with func_195573_aM() as the command
                                                    // source; a failure is printed and the join
                                                    // announcement still goes out.
                                                    server.func_195571_aL().func_197054_a().execute("ftbranks add " + name + " " + rank.get(1), server.func_195573_aM());
                                                } catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                break;
                                            }
                                        }
                                        EmbedBuilder embedBuilder = new EmbedBuilder();
                                        embedBuilder.setDescription(name + " joined the server");
                                        embedBuilder.setColor(Color.green);
                                        embedBuilder.setThumbnail("https://crafatar.com/avatars/" + event.getPlayer().func_110124_au() + ".png?size=16");
                                        Objects.requireNonNull(DiscordIntegration.jda.getTextChannelById(DiscordIntegration.chat_channel)).sendMessage(embedBuilder.build()).queue();
                                        // This path returns early, so the name is added here and
                                        // the shared add below is not reached a second time.
                                        DiscordIntegration.connected_players.add(name);
                                        return;
                                    }
                                }
                            }
                        }
                        //Not linked: announce the join and tell the player to link
                        EmbedBuilder embedBuilder = new EmbedBuilder();
                        embedBuilder.setDescription(name + " joined the server");
                        embedBuilder.setColor(Color.green);
                        embedBuilder.setThumbnail("https://crafatar.com/avatars/" + event.getPlayer().func_110124_au() + ".png?size=16");
                        Objects.requireNonNull(DiscordIntegration.jda.getTextChannelById(DiscordIntegration.chat_channel)).sendMessage(embedBuilder.build()).queue();
                        // The two chat lines go only to the joining player; each call is given a
                        // fresh random UUID as its sender id.
                        event.getPlayer().func_145747_a(new TranslationTextComponent(TextFormatting.RED + "Your account isn't linked, Your messages will not be sent to discord!\nPlease Link Your Account! Send as Chat Message: !link in game."), UUID.randomUUID());
                        event.getPlayer().func_145747_a(new TranslationTextComponent(TextFormatting.GREEN + "Welcome " + event.getPlayer().func_200200_C_().getString() + "!"), UUID.randomUUID());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                EmbedBuilder embedBuilder = new EmbedBuilder();
                embedBuilder.setDescription(name + " joined the server");
                embedBuilder.setColor(Color.green);
                embedBuilder.setThumbnail("https://crafatar.com/avatars/" + event.getPlayer().func_110124_au() + ".png?size=16");
                Objects.requireNonNull(DiscordIntegration.jda.getTextChannelById(DiscordIntegration.chat_channel)).sendMessage(embedBuilder.build()).queue();
            }
            // Adds the name for the bypass path and the unlinked path; if an exception escapes
            // earlier, the name is never recorded.
            DiscordIntegration.connected_players.add(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Announces the leave and removes the name, using func_145748_c_() rather than the
     * func_200200_C_() value the join handler stored, so removal only works when both give the
     * same text.
     */
    @SubscribeEvent
    public static void onPlayerLeft(PlayerEvent.PlayerLoggedOutEvent event) {
        String name = event.getPlayer().func_145748_c_().getString();
        EmbedBuilder embedBuilder = new EmbedBuilder();
        embedBuilder.setDescription(name + " left the server");
        embedBuilder.setColor(Color.red);
        embedBuilder.setThumbnail("https://crafatar.com/avatars/" + event.getPlayer().func_110124_au() + ".png?size=16");
        Objects.requireNonNull(DiscordIntegration.jda.getTextChannelById(DiscordIntegration.chat_channel)).sendMessage(embedBuilder.build()).queue();
        DiscordIntegration.connected_players.remove(name);
    }

    /**
     * Handles chat in this order: mention strings are blocked, "!link" issues a code, blacklisted
     * words are stripped, then linked players' messages are forwarded with their role label. Any
     * exception is printed, and the in-game message is then left uncancelled.
     */
    @SubscribeEvent
    public static void onChatMessage(ServerChatEvent event) {
        try {
            String message = event.getMessage();
            // A message containing @everyone, @here or @test anywhere is cancelled in game as well
            // as kept off Discord.
            if (message.contains("@everyone") || message.contains("@here") || message.contains("@test")) {
                event.getPlayer().func_145747_a(new TranslationTextComponent(TextFormatting.RED + "Nice try, This won't work!"), UUID.randomUUID());
                event.setCanceled(true);
                return;
            } else if (message.startsWith("!link")) {
                FileInputStream fstream = new FileInputStream("linkedPlayers.toml");
                BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
                String strLine;
                while ((strLine = br.readLine()) != null) {
                    if (strLine.startsWith(event.getPlayer().func_110124_au().toString())) {
                        event.getPlayer().func_145747_a(new TranslationTextComponent(TextFormatting.RED + "You are already Linked."), UUID.randomUUID());
                        fstream.close();
                        return;
                    }
                }
                fstream.close();
                String uuid = event.getPlayer().func_110124_au().toString();
                // temp_codes holds [pin, uuid] pairs; a player who already has a pending code is
                // shown that same code again instead of a new one.
                for (List<String> codes : DiscordIntegration.temp_codes) {
                    if (codes.get(1).equals(uuid)) {
                        event.getPlayer().func_145747_a(new TranslationTextComponent(TextFormatting.RED + "You already created a link code!\nYour Link Code " + TextFormatting.WHITE + codes.get(0)), UUID.randomUUID());
                        event.setCanceled(true);
                        return;
                    }
                }
                SecureRandom random = new SecureRandom();
                // nextInt gives 0 to 9,999,999 and % 10000 keeps the last four digits, which %04d
                // pads; for example 1234567 gives "4567" and 42 gives "0042".
                String pin = String.format("%04d", random.nextInt(10000000) % 10000);
                List<String> tempData = new ArrayList<>();
                tempData.add(pin);
                tempData.add(uuid);
                DiscordIntegration.temp_codes.add(tempData);
                event.getPlayer().func_145747_a(new TranslationTextComponent(TextFormatting.GOLD + "Your Link Key: " + pin + "\nDirect Message the Discord Bot with command !link <key>"), UUID.randomUUID());
                event.setCanceled(true);
                return;
            }
            // Each blacklisted word is removed wherever it occurs, not masked; for example "hello
            // bad" with "bad" listed becomes "hello ".
            for (String blacklistedWord : Config.BLACKLISTED_WORDS.get()) {
                if (message.contains(blacklistedWord)) {
                    message = message.replace(blacklistedWord, "");
                }
            }
            String name = event.getPlayer().func_145748_c_().getString();
            String uuid = event.getPlayer().func_110124_au().toString();
            TextChannel workingChannel = DiscordIntegration.jda.getTextChannelById(DiscordIntegration.chat_channel);
            assert workingChannel != null;

            // ROLE_IDS entries are [discordRoleId, displayName] with an optional third prefix;
            // their order sets priority, because the first role the member holds decides the
            // label.
            List<List<String>> role_data = Config.ROLE_IDS.get();
            Role mute_role = DiscordIntegration.jda.getRoleById(Config.MUTE_ROLE_ID.get());

            FileInputStream fstream = new FileInputStream("linkedPlayers.toml");
            BufferedReader br = new BufferedReader(new InputStreamReader(fstream));

            // Players in BYPASS_NAMES skip this block entirely, so their message stays in game and
            // nothing is sent to Discord for it.
            if (!Config.BYPASS_NAMES.get().contains(name)) {
                String strLine;
                while ((strLine = br.readLine()) != null) {
                    if (strLine.startsWith(uuid)) {
                        String discordID = strLine.replace(event.getPlayer().func_110124_au().toString(), "");
                        List<Member> members = DiscordIntegration.jda.getGuildById(Config.GUILD_ID.get()).loadMembers().get();
                        try {
                            DiscordIntegration.jda.awaitReady();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        for (Member member : members) {
                            if (member.getId().equals(discordID)) {
                                //Check Roles by hierarchy of roles
                                for (List<String> role_datum : role_data) {
                                    // The mute role is tested inside the role loop, so it is
                                    // checked on the first pass before any role match, and never
                                    // when ROLE_IDS is empty.
                                    if (member.getRoles().contains(mute_role)){
                                        event.getPlayer().func_145747_a(new TranslationTextComponent("Your Muted! You cannot send messages."), UUID.randomUUID());
                                        event.setCanceled(true);
                                        fstream.close();
                                        return;
                                    }
                                    if (member.getRoles().contains(DiscordIntegration.jda.getRoleById(role_datum.get(0)))) {
                                        String role_display = role_datum.get(1);
                                        String role_prefix = "";
                                        // A two-element entry throws IndexOutOfBoundsException
                                        // here, which leaves the prefix as the empty string.
                                        try {
                                            role_prefix = role_datum.get(2);
                                        } catch (IndexOutOfBoundsException ignored){}
                                        //Send the message
                                        workingChannel.sendMessage(role_prefix + "**" + role_display + "** " + name + ": " + message).queue();
                                        fstream.close();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                System.out.println(strLine);
                // Reached when no linked line leads to a role match, which covers unlinked
                // players, IDs not found in the guild, and members holding none of the ROLE_IDS
                // roles; the message is cancelled in game too.
                event.getPlayer().func_145747_a(new TranslationTextComponent(TextFormatting.RED + "You are not linked,\nLink using !link command in game."), UUID.randomUUID());
                event.setCanceled(true);
                fstream.close();
                return;
            }
            fstream.close();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
