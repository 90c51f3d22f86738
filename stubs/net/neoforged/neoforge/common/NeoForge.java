// Stand-in for NeoForge's NeoForge class: the game event bus (a real net.neoforged.bus bus). Not
// final here, so that each boot of the stand-in host starts on a fresh bus, as a new game would.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    private NeoForge() {}

    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
