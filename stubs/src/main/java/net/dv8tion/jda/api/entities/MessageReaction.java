// Stand-in for JDA 4's MessageReaction, named only by ForgeServerInterface.
package net.dv8tion.jda.api.entities;

public class MessageReaction {
    public static class ReactionEmote {}
}
