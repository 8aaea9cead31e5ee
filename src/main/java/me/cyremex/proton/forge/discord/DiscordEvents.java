/*
 * JDA listener that bridges Discord and the running Minecraft server. onReady posts a starting
 * embed to the chat channel, and the tps slash command replies in a DM. Private messages starting
 * with !link consume pending codes from DiscordIntegration.temp_codes. Guild messages go, in this
 * order, to the console reload trigger, the !list reply, admin command relays from CommandManager,
 * or chat forwarding to every online player. The server is fetched from ServerLifecycleHooks on
 * each event.
 */
package me.cyremex.proton.forge.discord;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import me.cyremex.proton.forge.DiscordIntegration;
import me.cyremex.proton.forge.commands.CommandManager;
import me.cyremex.proton.forge.config.Config;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.events.ReadyEvent;
import net.dv8tion.jda.api.events.interaction.SlashCommandEvent;
import net.dv8tion.jda.api.events.message.MessageReceivedEvent;
import net.dv8tion.jda.api.events.message.priv.PrivateMessageReceivedEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class DiscordEvents extends ListenerAdapter {

    /**
     * Posts to chat_channel. requireNonNull turns a missing channel into an exception, which the
     * catch prints.
     */
    @Override
    public void onReady(ReadyEvent event) {
        try {
            EmbedBuilder embedBuilder = new EmbedBuilder();
            embedBuilder.addField("Server Starting...", Config.SERVER_STARTING_MESSAGE.get(), true);
            embedBuilder.setColor(Color.GREEN);
            // An empty setting means the embed has no thumbnail.
            if (!Config.STARTING_IMAGE.get().equals("")) {
                embedBuilder.setThumbnail(Config.STARTING_IMAGE.get());
            }
            Objects.requireNonNull(DiscordIntegration.jda.getTextChannelById(DiscordIntegration.chat_channel)).sendMessage(embedBuilder.build()).queue();
            System.out.println("Proton Ready for Action!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSlashCommand(SlashCommandEvent event) {
        if (event.getName().equals("tps")) {
            MinecraftServer server  = ServerLifecycleHooks.getCurrentServer();
            // Divides 1000 by the server's value and caps the result at 20. For example, 40 gives
            // 25, which is capped to 20, and 100 gives 10.
            float tps = Math.min(20.0F, 1000.0F / server.func_211149_aT());
            // flatMap chains the send, so the reply is queued only after the DM channel opens.
            event.getUser().openPrivateChannel()
                .flatMap(channel -> channel.sendMessage("Server TPS: " + tps))
                .queue();
        }
    }

    @Override
    public void onPrivateMessageReceived(PrivateMessageReceivedEvent event) {
        String message = event.getMessage().getContentDisplay();
        DiscordIntegration.LOGGER.info("Player DMed Bot");
        if (message.startsWith("!link ")) {
            // replace removes every occurrence of the prefix, not just the leading one, and the
            // remainder is compared with each pending code.
            message = message.replace("!link ", "");
            for (List<String> list : DiscordIntegration.temp_codes) {
                if (list.get(0).equals(message)) {
                    File linkedFile = new File("linkedPlayers.toml");
                    try (FileWriter writer = new FileWriter(linkedFile, true)) {
                        // Appends, on a new line, the player name followed directly by the Discord
                        // user id, with no separator between them.
                        writer.write("\n" + list.get(1) + event.getAuthor().getId());
                        event.getMessage().reply("Successfully Linked to " + list.get(1)).queue();
                        Role linked_role = DiscordIntegration.jda.getRoleById(Config.LINKED_ROLE_ID.get());
                        DiscordIntegration.jda.getGuildById(Config.GUILD_ID.get()).addRoleToMember(event.getAuthor().getId(), linked_role).queue();
                        // Removing during iteration works here only because the return follows
                        // before the loop advances again.
                        DiscordIntegration.temp_codes.remove(list);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Returns after the first match, even if writing failed, so the invalid-code
                    // reply below is skipped.
                    return;
                }
            }
            event.getMessage().reply("This is not a valid Code!").queue();
        }
    }

    @Override
    public void onMessageReceived(MessageReceivedEvent event) {

        // The console channel is checked first, so messages there never reach the !list, command
        // or chat branches.
        if (!event.getAuthor().isBot() && event.getChannel().getId().equals(Config.CONSOLE_CHANNEL.get())) {
            if (event.getMessage().getContentDisplay().startsWith("reload")) {
                MinecraftServer server  = ServerLifecycleHooks.getCurrentServer();
                try {
                    // Runs reload through the server's command handling. A CommandSyntaxException
                    // is printed and not reported back to Discord.
                    server.func_195571_aL().func_197054_a().execute("reload", server.func_195573_aM());
                } catch (CommandSyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else if (!event.getAuthor().isBot() && event.isFromGuild()) {
            if (event.getMessage().getContentDisplay().startsWith("!list")) {
                TextChannel channel = event.getTextChannel();
                String sendingMessage = "";
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                PlayerList playerlist = server.func_184103_al();
                StringBuilder players = new StringBuilder();
                // Each name is followed by a comma and a space, so the list ends with a trailing
                // separator.
                for (ServerPlayerEntity player : playerlist.func_181057_v()) {
                    players.append(player.func_200200_C_().getString()).append(", ");
                }
                // An empty builder means no players are online.
                if (!players.toString().equals("")) {
                    sendingMessage = "Players:" + "```" + players + "```";
                } else {
                    sendingMessage = "No Players online!";
                }
                channel.sendMessage(sendingMessage).queue();
            } else if (!event.getAuthor().isBot() && event.getMember().hasPermission(Permission.ADMINISTRATOR) && event.getMessage().getContentDisplay().contains("!")) {
                for (List<String> list : CommandManager.command_register) {
                    // Every entry whose prefix matches is run, not only the first, so overlapping
                    // prefixes run several commands.
                    if (event.getMessage().getContentDisplay().startsWith(list.get(0))) {
                        MinecraftServer server  = ServerLifecycleHooks.getCurrentServer();
                        try {
                            String command = list.get(1);
                            if (list.get(1).contains("%a")) {
                                // With the default entry, "!kick Steve" loses "!kick " and leaves
                                // "Steve", giving the command "kick Steve". Every occurrence of
                                // the prefix in the message is removed.
                                command = command.replace("%a", event.getMessage().getContentDisplay().replace(list.get(0), ""));
                            }
                            server.func_195571_aL().func_197054_a().execute(command, server.func_195573_aM());
                        } catch (CommandSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (!event.getAuthor().isBot() && event.getChannel().getId().equals(DiscordIntegration.chat_channel)) {

                // Uses the name of the member's first role as a green chat rank, and a member with
                // no roles gets an empty prefix.
                String rank = Objects.requireNonNull(event.getMember()).getRoles().isEmpty() ? "" : TextFormatting.GREEN + "[" + event.getMember().getRoles().get(0).getName() + "] ";

                if (!event.getMessage().getAuthor().isBot() && event.getMessage().getChannel().getId().equalsIgnoreCase(DiscordIntegration.chat_channel)) {
                    try {
                        String message = event.getMessage().getContentDisplay();

                        StringTextComponent component;
                        // The ** check comes first because such text also starts with *. For
                        // example, "**hi**" becomes bold "hi", and "*hi*" becomes italic "hi".
                        if (message.startsWith("**")) {
                            message = TextFormatting.BOLD + message;
                            message = message.replace("**", "");
                        } else if (message.startsWith("*")) {
                            message = TextFormatting.ITALIC + message;
                            message = message.replace("*", "");
                        }
                        // Falls back to the account name when the member has no server nickname.
                        String nickname = Objects.requireNonNull(event.getMessage().getMember()).getNickname();
                        if (nickname == null) {
                            nickname = event.getMessage().getAuthor().getName();
                        }
                        // Links and messages with custom emotes are sent as raw content, so the
                        // bold or italic handling above does not apply to them.
                        if (event.getMessage().getContentDisplay().startsWith("https:")) {
                            component = new StringTextComponent(TextFormatting.YELLOW + "[Discord] " + rank + TextFormatting.RESET + nickname + ": " + event.getMessage().getContentRaw());
                        } else {
                            if (event.getMessage().getEmotes().size() > 0) {
                                component = new StringTextComponent(TextFormatting.YELLOW + "[Discord] " + rank + TextFormatting.RESET + nickname + ": " + event.getMessage().getContentRaw());
                            } else {
                                component = new StringTextComponent(TextFormatting.YELLOW + "[Discord] " + rank + TextFormatting.RESET + nickname + ": " + message);
                            }

                        }
                        PlayerList players = ServerLifecycleHooks.getCurrentServer().func_184103_al();
                        for (PlayerEntity player : players.func_181057_v()) {
                            // Each online player receives the same component, passed with a new
                            // random UUID.
                            player.func_145747_a(component, UUID.randomUUID());
                        }
                        // Logs the display content, not the formatted component sent to players.
                        DiscordIntegration.LOGGER.info(event.getAuthor().getName() + " sent the following message to minecraft: " + event.getMessage().getContentDisplay());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
