package net.mcreator.myguymark.procedures;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber
public class MarkBlockTrackerProcedure {

	@SubscribeEvent
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayer)) return;
		BlockState state = event.getState();
		// A descriptor id such as "block.minecraft.oak_log" becomes "oak_log", the form the activity
		// rules match. Blocks from other namespaces keep their "block.<namespace>." prefix.
		String blockName = state.getBlock().getDescriptionId()
				.replace("block.minecraft.", "");
		TestMessageProcedure.trackBlockBreak(blockName);
	}
}
