// Stand-in for NeoForge's ServerStoppedEvent.
package net.neoforged.neoforge.event.server;

public class ServerStoppedEvent extends ServerLifecycleEvent {}
