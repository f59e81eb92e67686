/*
 * Tests the /marklocation command. When a Mark is loaded, the reply gives a rounded distance, a
 * compass direction and his block coordinates. Without a loaded Mark, the command reads the saved
 * position file and reports either the last-seen spot or a different dimension, an unreadable file
 * or a parse failure. The command refuses the console. The private cardinalDirection helper is
 * also called by reflection to check that its eight sectors are centred on the compass points.
 */
package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;

import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.mcreator.myguymark.init.MyGuyMarkModEntities;
import net.mcreator.myguymark.procedures.MarkCommandProcedure;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class MarkLocationTest extends MarkTestBase {
	/** Runs /marklocation as the player; gives the answer without colour codes. */
	private String markLocation(ServerPlayer player) {
		host.command(player, "marklocation");
		// The reply is the last message the player received; each section sign and the character
		// after it are removed.
		return player.received.get(player.received.size() - 1).getString().replaceAll("§.", "");
	}

	/** Writes the mark-position file and asks where Mark is. */
	private String markLocationFromFile(ServerPlayer player, String content) throws Exception {
		// The file is overwritten before each command, so every call sees only the given content.
		Files.writeString(config("myguymark_markpos.txt"), content);
		return markLocation(player);
	}

	@Test
	void markLocationGivesDistanceDirectionAndCoordinatesOfLoadedMark() {
		ServerPlayer player = host.join("Steve"); // at 0.5, 64, 0.5
		MarkCubeEntity mark = MyGuyMarkModEntities.MARK_CUBE.get().create(player.serverLevel());
		mark.moveTo(10.5, 64, 10.5, 0.0F, 0.0F);
		player.serverLevel().addFreshEntity(mark);
		// Mark is 10 blocks east and 10 south of the player, hence southeast; his 10.5 coordinates
		// are reported as blocks X=10 and Z=10.
		assertEquals("[Mark] Mark is about 13 blocks to the southeast — coordinates X=10 Y=64 Z=10.", markLocation(player));
	}

	@Test
	void withoutLoadedMarkTheSavedPositionIsUsedAndBadFilesOrConsoleAreReported() throws Exception {
		ServerPlayer player = host.join("Steve"); // sets the config path; no Mark loaded
		assertTrue(markLocation(player).contains("I don't know where Mark is yet"));
		// A negative Z puts the saved spot due north of the player.
		assertEquals("[Mark] Mark was last seen about 99 blocks to the north (around X=0 Y=64 Z=-99). He may have moved since then.",
				markLocationFromFile(player, "0,64,-99,minecraft:overworld"));
		// In another dimension no distance or direction is given, and the dimension is named
		// without its namespace.
		assertEquals("[Mark] Mark was last seen in the_nether at X=5 Y=70 Z=5 (you're in a different dimension).",
				markLocationFromFile(player, "5,70,5,minecraft:the_nether"));
		// Only three fields, with no dimension, make the file unreadable rather than a parse
		// error.
		assertEquals("[Mark] Mark's last position data is unreadable.", markLocationFromFile(player, "1,64,3"));
		// A non-numeric coordinate yields the number parser's own message inside the reply.
		assertEquals("[Mark] Couldn't find Mark's location: For input string: \"x\"",
				markLocationFromFile(player, "x,64,0,minecraft:overworld"));
		// A server command source has no player, so the refusal goes to the console.
		host.server.getCommands().execute("marklocation", host.server.createCommandSourceStack());
		assertTrue(host.server.console.stream().anyMatch(m -> m.getString().equals("This command can only be used by a player.")));
	}

	@Test
	void directionSectorsAreCentredOnTheEightCompassPoints() throws Exception {
		// The helper is private and static; it takes the X and Z offsets and is invoked with a
		// null receiver.
		Method m = MarkCommandProcedure.class.getDeclaredMethod("cardinalDirection", double.class, double.class);
		m.setAccessible(true);
		// +X is east, +Z is south
		assertEquals("north", m.invoke(null, 0.0, -10.0));
		assertEquals("northeast", m.invoke(null, 10.0, -10.0));
		assertEquals("east", m.invoke(null, 10.0, 0.0));
		assertEquals("southeast", m.invoke(null, 10.0, 10.0));
		assertEquals("south", m.invoke(null, 0.0, 10.0));
		assertEquals("southwest", m.invoke(null, -10.0, 10.0));
		assertEquals("northwest", m.invoke(null, -10.0, -10.0));
		// West on both sides of ±180°, and from its 157.5° edge; 67.5° is already south
		assertEquals("west", m.invoke(null, -10.0, 0.0));
		// Math.atan2 gives +π for (0.0, -10) and -π for (-0.0, -10), so these two calls sit on
		// either side of the wrap.
		assertEquals("west", m.invoke(null, -10.0, -0.0));
		// Sectors are 45° wide and centred on multiples of 45°, with angles measured from +X
		// toward +Z. At 157.5°, the southwest–west edge, the answer is west; at 67.5°, the
		// southeast–south edge, it is south. So an edge belongs to the sector with the larger
		// angle.
		assertEquals("west", m.invoke(null, Math.cos(Math.toRadians(157.5)), Math.sin(Math.toRadians(157.5))));
		assertEquals("south", m.invoke(null, Math.cos(Math.toRadians(67.5)), Math.sin(Math.toRadians(67.5))));
	}
}
