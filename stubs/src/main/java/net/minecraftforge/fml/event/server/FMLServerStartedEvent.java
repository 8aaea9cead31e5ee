// Stand-in for Forge's FMLServerStartedEvent, posted by the stand-in server.
package net.minecraftforge.fml.event.server;

public class FMLServerStartedEvent {}
