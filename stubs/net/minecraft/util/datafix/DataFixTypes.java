// Stand-in for Minecraft 1.21.1's DataFixTypes: which data fixer a saved file goes through.
package net.minecraft.util.datafix;

public enum DataFixTypes { LEVEL }
