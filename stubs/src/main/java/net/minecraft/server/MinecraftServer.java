// Stand-in for Minecraft's MinecraftServer: its players, commands and average tick time in ms.
package net.minecraft.server;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.server.management.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final CommandSource source = new CommandSource();
    /**
     * Only DedicatedServer's ticktime command sets this, while Minecraft updates it every tick.
     */
    protected float averageTickTime;

    public PlayerList func_184103_al() {
        return playerList;
    }

    public Commands func_195571_aL() {
        return commands;
    }

    public CommandSource func_195573_aM() {
        return source;
    }

    public float func_211149_aT() {
        return averageTickTime;
    }
}
