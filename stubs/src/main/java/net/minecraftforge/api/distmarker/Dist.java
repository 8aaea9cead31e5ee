// Stand-in for Forge's Dist: the sides an event subscriber is registered on.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
