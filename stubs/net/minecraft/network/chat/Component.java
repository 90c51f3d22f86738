// Stand-in for Minecraft 1.21.1's Component: chat and screen text.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    MutableComponent copy();
}
