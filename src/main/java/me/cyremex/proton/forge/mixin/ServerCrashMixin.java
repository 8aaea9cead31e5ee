/*
 * Targets CrashReport but adds no fields, methods or injections.
 */
package me.cyremex.proton.forge.mixin;

import net.minecraft.crash.CrashReport;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(CrashReport.class)
public class ServerCrashMixin {}
