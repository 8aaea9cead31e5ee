// Stand-in for JDA 4's GatewayIntent.
package net.dv8tion.jda.api.requests;

public enum GatewayIntent { GUILD_MEMBERS, GUILD_MESSAGES }
