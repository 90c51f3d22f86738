// Stand-in for Minecraft 1.21.1's EditBox: a one-line text field that takes typed text while focused,
// up to its max length, tells its responder of each change, and shows its hint while empty and
// unfocused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) { this.hint = hint; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!visible || !isFocused() || c < ' ') return false;
        // Appends at the end here; Minecraft inserts at the cursor, replacing any selection.
        setValue(value + c);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only backspace is handled here; Minecraft also handles delete, arrows, selection and
        // clipboard keys.
        if (!visible || !isFocused() || keyCode != 259 || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int y = getY() + (height - 8) / 2;
        if (value.isEmpty() && !isFocused() && hint != null) g.drawString(font, hint, getX() + 4, y, 0xFFFFFF);
        else if (!value.isEmpty()) g.drawString(font, value, getX() + 4, y, 0xE0E0E0);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}
}
