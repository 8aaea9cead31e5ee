package me.cyremex.proton.forge.commands;

import java.util.ArrayList;
import java.util.List;

import me.cyremex.proton.forge.config.Config;

public class CommandManager {

    // Each entry: Discord prefix, then the server command; "%a" is replaced by the text after the prefix
    public static List<List<String>> command_register = new ArrayList<>();

    public static void addDefaults() {
        List<String> kickCommand = new ArrayList<>();
        kickCommand.add("!kick ");
        kickCommand.add("kick %a");
        command_register.add(kickCommand);
        command_register.addAll(Config.CUSTOM_COMMANDS.get());
    }
}
