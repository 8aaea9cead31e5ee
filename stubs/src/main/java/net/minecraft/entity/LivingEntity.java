// Stand-in for Minecraft's LivingEntity: a mob or a player, with its name and UUID.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class LivingEntity {
    private final String name;
    private final UUID uuid;

    public LivingEntity(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public ITextComponent func_200200_C_() {
        return new StringTextComponent(name);
    }

    public UUID func_110124_au() {
        return uuid;
    }
}
