// Stand-in for the loader's net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent, posted
// on the mod bus at load (natural spawning is not part of this stand-in).
package net.neoforged.neoforge.event.entity;

import net.neoforged.bus.api.Event;

public class RegisterSpawnPlacementsEvent extends Event {
}
