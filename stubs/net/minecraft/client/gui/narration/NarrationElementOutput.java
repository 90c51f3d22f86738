// Stand-in for Minecraft 1.21.1's NarrationElementOutput: where a widget says what it is for the
// narrator; the stand-in client has no narrator.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {}
