// Stand-in for Forge's FMLHandshakeMessages: the client's reply with its mod ids.
package net.minecraftforge.fml.network;

import java.util.List;

public class FMLHandshakeMessages {
    public static class C2SModListReply {
        private final List<String> modList;

        public C2SModListReply(List<String> modList) {
            this.modList = modList;
        }

        public List<String> getModList() {
            return modList;
        }
    }
}
