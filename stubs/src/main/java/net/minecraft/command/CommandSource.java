// Stand-in for Minecraft's CommandSource: who runs a command; here always the server.
package net.minecraft.command;

public class CommandSource {}
