// Stand-in for JDA 4's OnlineStatus.
package net.dv8tion.jda.api;

public enum OnlineStatus { IDLE }
