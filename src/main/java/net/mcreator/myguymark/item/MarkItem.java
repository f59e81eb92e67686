package net.mcreator.myguymark.item;

import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.mcreator.myguymark.init.MyGuyMarkModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Mark's item form. Right-clicking a block places Mark back on the clicked face and uses the item up.
 */
public class MarkItem extends Item {
	public MarkItem() {
		super(new Item.Properties());
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		if (level.isClientSide)
			return InteractionResult.SUCCESS;
		MarkCubeEntity mark = MyGuyMarkModEntities.MARK_CUBE.get().create(level);
		if (mark == null)
			return InteractionResult.FAIL;
		BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
		Player player = context.getPlayer();
		// Centred on the block and facing away from the player, as when Mark first spawns.
		mark.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player == null ? 0.0F : player.getYRot() + 180.0F, 0.0F);
		level.addFreshEntity(mark);
		context.getItemInHand().shrink(1);
		return InteractionResult.sidedSuccess(level.isClientSide);
	}
}
