// Stand-in for the host's net.minecraft.world.entity.ai.goal.GoalSelector: each tick, stops the
// goals that cannot go on, starts those that can by priority (a lower number wins a shared flag),
// then ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class GoalSelector {
	private final List<WrappedGoal> goals = new CopyOnWriteArrayList<>();

	private static final class WrappedGoal {
		final int priority;
		final Goal goal;
		boolean running;

		WrappedGoal(int priority, Goal goal) {
			this.priority = priority;
			this.goal = goal;
		}

		void stop() {
			if (running) {
				running = false;
				goal.stop();
			}
		}
	}

	public void addGoal(int priority, Goal goal) {
		goals.add(new WrappedGoal(priority, goal));
	}

	public void removeAllGoals(Predicate<Goal> filter) {
		for (WrappedGoal w : goals) {
			if (filter.test(w.goal)) {
				w.stop();
				goals.remove(w);
			}
		}
	}

	public void tick() {
		for (WrappedGoal w : goals)
			if (w.running && !w.goal.canContinueToUse())
				w.stop();
		List<WrappedGoal> byPriority = new ArrayList<>(goals);
		byPriority.sort(Comparator.comparingInt(w -> w.priority));
		for (WrappedGoal w : byPriority) {
			if (w.running || !goals.contains(w))
				continue;
			// Preemption here ignores interruptibility and disabled flags, which Minecraft's
			// selector checks.
			boolean blocked = goals.stream().anyMatch(r -> r.running && r.priority <= w.priority
					&& !Collections.disjoint(r.goal.getFlags(), w.goal.getFlags()));
			if (blocked || !w.goal.canUse())
				continue;
			for (WrappedGoal r : goals)
				if (r.running && !Collections.disjoint(r.goal.getFlags(), w.goal.getFlags()))
					r.stop();
			w.running = true;
			w.goal.start();
		}
		for (WrappedGoal w : goals)
			if (w.running)
				w.goal.tick();
	}
}
