// Stand-in for Minecraft's DamageSource: it carries the death message it gives.
package net.minecraft.util;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class DamageSource {
    private final String deathMessage;

    public DamageSource(String deathMessage) {
        this.deathMessage = deathMessage;
    }

    public ITextComponent func_151519_b(LivingEntity entity) {
        return new StringTextComponent(deathMessage);
    }
}
