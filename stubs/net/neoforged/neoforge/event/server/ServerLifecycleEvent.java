// Stand-in for NeoForge's ServerLifecycleEvent: a step in the server's start or stop.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public abstract class ServerLifecycleEvent extends Event {}
