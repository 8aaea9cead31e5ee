// Stand-in for Forge's FMLServerStoppedEvent, posted by the stand-in server.
package net.minecraftforge.fml.event.server;

public class FMLServerStoppedEvent {}
