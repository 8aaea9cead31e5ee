// Stand-in for JDA 4's InteractionHook, named only by ForgeServerInterface.
package net.dv8tion.jda.api.interactions;

public interface InteractionHook {}
