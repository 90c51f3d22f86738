// Stand-in for Minecraft 1.21.1's KeyMapping: a named key binding that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();

    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        MAP.put(type.getOrCreate(keyCode), this);
    }

    /** A press of the key: the mapping bound to it counts one more click. */
    public static void click(InputConstants.Key key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) mapping.clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
