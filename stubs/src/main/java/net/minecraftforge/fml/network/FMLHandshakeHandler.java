// Stand-in for Forge's FMLHandshakeHandler: the target of the mod's handshake mixin. The
// stand-in server runs the mixin's handlers at its head; the stand-in accepts every client.
package net.minecraftforge.fml.network;

import java.util.function.Supplier;

public class FMLHandshakeHandler {
    public void handleClientModListOnServer(FMLHandshakeMessages.C2SModListReply clientModList, Supplier<NetworkEvent.Context> c) {}
}
