// Stand-in for Minecraft's CrashReport: the target of the mod's empty crash mixin.
package net.minecraft.crash;

public class CrashReport {}
