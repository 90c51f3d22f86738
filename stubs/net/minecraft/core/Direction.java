// Stand-in for Minecraft 1.21.1's Direction: a capability's side context (the mod passes none).
package net.minecraft.core;

public enum Direction {}
