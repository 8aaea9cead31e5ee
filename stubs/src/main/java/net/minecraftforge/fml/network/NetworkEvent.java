// Stand-in for Forge's NetworkEvent: the context of a handshake message.
package net.minecraftforge.fml.network;

public class NetworkEvent {
    public static class Context {}
}
