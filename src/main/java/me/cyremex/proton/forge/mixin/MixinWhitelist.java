/*
 * Targets PlayerList but adds no fields, methods or injections.
 */
package me.cyremex.proton.forge.mixin;

import net.minecraft.server.management.PlayerList;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(PlayerList.class)
public class MixinWhitelist {}
