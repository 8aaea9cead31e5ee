// Stand-in for JDA 4's ReadyEvent: the bot is ready.
package net.dv8tion.jda.api.events;

public class ReadyEvent {}
