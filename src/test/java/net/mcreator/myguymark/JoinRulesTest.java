package net.mcreator.myguymark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class JoinRulesTest extends MarkTestBase {
	@Test
	void configWrittenOnFirstJoinCountsAsNoKeyOnTheNext() throws Exception {
		host.leave(host.join("Steve"));
		// The player has not pasted a key into the file the mod wrote; its VOICE_ENABLED line is no key.
		ServerPlayer player = host.join("Steve");
		assertTrue(player.received.stream().anyMatch(m -> m.getString().contains("No API key found")), "received: " + player.received);
		assertNull(mark());
	}

	@Test
	void queuedServerWorkRunsAfterItsTicksAndWorkItQueuesWaits() {
		List<String> ran = new ArrayList<>();
		MyGuyMarkMod.queueServerWork(3, () -> {
			ran.add("first");
			MyGuyMarkMod.queueServerWork(1, () -> ran.add("second"));
		});
		host.tick(2);
		assertEquals(List.of(), ran);
		host.tick(1);
		assertEquals(List.of("first"), ran);
		host.tick(1);
		assertEquals(List.of("first", "second"), ran);
	}
}
