/*
 * Mod entry point. The constructor registers the item and entity registries on the mod bus and
 * this instance on the game bus, so `tick` receives every server tick. `queueServerWork` stores an
 * action with a tick count. Each tick lowers every stored count by one and runs the actions whose
 * count has reached zero. Actions run on the server thread, in queue order, after the pass over
 * the queue ends.
 */
package net.mcreator.myguymark;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.mcreator.myguymark.init.MyGuyMarkModEntities;
import net.mcreator.myguymark.init.MyGuyMarkModItems;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod("my_guy_mark")
public class MyGuyMarkMod {
	public static final String MODID = "my_guy_mark";

	public MyGuyMarkMod(IEventBus modEventBus) {
		MyGuyMarkModItems.REGISTRY.register(modEventBus);
		MyGuyMarkModEntities.REGISTRY.register(modEventBus);
		NeoForge.EVENT_BUS.register(this);
	}

	/**
	 * Each entry is an action and the server ticks left before it runs.
	 */
	private static final Queue<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ConcurrentLinkedQueue<>();

	/**
	 * A count of 1, 0 or less runs at the end of the next server tick, because the count is
	 * lowered before it is checked. A count of 3 runs on the third tick after queueing.
	 */
	public static void queueServerWork(int tick, Runnable action) {
		workQueue.add(new AbstractMap.SimpleEntry<>(action, tick));
	}

	@SubscribeEvent
	public void tick(ServerTickEvent.Post event) {
		// Due actions are collected first and run only after the loop. This keeps their own
		// `queueServerWork` calls out of this pass.
		List<Runnable> due = new ArrayList<>();
		for (Iterator<AbstractMap.SimpleEntry<Runnable, Integer>> it = workQueue.iterator(); it.hasNext();) {
			AbstractMap.SimpleEntry<Runnable, Integer> work = it.next();
			// The value is changed in place on the queued entry, so the lowered count carries over
			// to the next tick.
			work.setValue(work.getValue() - 1);
			if (work.getValue() <= 0) {
				it.remove();
				due.add(work.getKey());
			}
		}
		// Work queued by these actions waits for the following ticks.
		due.forEach(Runnable::run);
	}
}
