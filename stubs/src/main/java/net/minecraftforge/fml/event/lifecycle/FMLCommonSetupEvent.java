// Stand-in for Forge's FMLCommonSetupEvent, posted by the stand-in server.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {}
