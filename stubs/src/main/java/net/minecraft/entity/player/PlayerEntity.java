// Stand-in for Minecraft's PlayerEntity: an offline-mode player, whose UUID comes from the name;
// messages sent to the player are printed.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.ITextComponent;

public class PlayerEntity extends LivingEntity {
    public PlayerEntity(String name) {
        super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public ITextComponent func_145748_c_() {
        return func_200200_C_();
    }

    public void func_145747_a(ITextComponent message, UUID sender) {
        System.out.println("[to " + func_200200_C_().getString() + "] " + message.getString());
    }
}
