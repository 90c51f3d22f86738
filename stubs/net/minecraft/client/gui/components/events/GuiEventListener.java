// Stand-in for Minecraft 1.21.1's GuiEventListener: what takes mouse and keyboard input on a screen.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
    default boolean charTyped(char codePoint, int modifiers) { return false; }

    void setFocused(boolean focused);

    boolean isFocused();
}
