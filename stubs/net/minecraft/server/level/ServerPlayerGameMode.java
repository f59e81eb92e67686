// Stand-in for the host's net.minecraft.server.level.ServerPlayerGameMode: the game mode, and breaking
// and right-clicking blocks as the game does it.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
	private final ServerPlayer player;
	private GameType gameType = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	public GameType getGameModeForPlayer() {
		return gameType;
	}

	public void changeGameModeForPlayer(GameType type) {
		this.gameType = type;
	}

	/** Posts BlockEvent.BreakEvent, then leaves air. */
	public boolean destroyBlock(BlockPos pos) {
		BlockState state = player.level().getBlockState(pos);
		NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.level(), pos, state, player));
		return player.level().setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
	}

	/** Right-clicking a block's face with the stack in hand. */
	public InteractionResult useItemOn(ServerPlayer player, ItemStack stack, InteractionHand hand, BlockPos pos, Direction face) {
		if (stack.isEmpty())
			return InteractionResult.PASS;
		return stack.getItem().useOn(new UseOnContext(player, hand, pos, face));
	}
}
