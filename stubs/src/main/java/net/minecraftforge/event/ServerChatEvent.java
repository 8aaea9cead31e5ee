// Stand-in for Forge's ServerChatEvent: a player's chat line; a cancelled one is not shown.
package net.minecraftforge.event;

import net.minecraft.entity.player.ServerPlayerEntity;

public class ServerChatEvent {
    private final ServerPlayerEntity player;
    private final String message;
    private boolean canceled;

    public ServerChatEvent(ServerPlayerEntity player, String message) {
        this.player = player;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public ServerPlayerEntity getPlayer() {
        return player;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
