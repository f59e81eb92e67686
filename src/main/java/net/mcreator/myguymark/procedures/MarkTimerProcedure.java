/*
 * Runs a once-per-second server loop for the player cached in TestMessageProcedure. Each second it
 * counts down cooldowns, holds the player still during a freeze, and tracks how long the player
 * has been away from the Mark without carrying it. Otherwise it sends at most one unprompted
 * message, chosen from health, biome, dimension, cave, water, session-length and silence checks.
 * State is kept in static fields here and in public static fields of TestMessageProcedure, which
 * this loop both reads and rewrites. Abandonment leads to triggerJumpscare, either directly or
 * through triggerJumpscareFromDisk, and rageActive pauses the abandonment check until that
 * sequence ends.
 */
package net.mcreator.myguymark.procedures;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.mcreator.myguymark.MarkBaseDetector;
import net.mcreator.myguymark.MarkHelper;
import net.mcreator.myguymark.MyGuyMarkMod;
import net.mcreator.myguymark.entity.MarkCubeEntity;
import net.mcreator.myguymark.init.MyGuyMarkModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber
public class MarkTimerProcedure {

    /**
     * onTick resets this at 20, so its body runs once every 20 server ticks; every cooldown below
     * counts in those one-second steps.
     */
    private static int tickCounter              = 0;
    private static boolean followupSent         = false;
    private static boolean starterSent          = false;
    private static boolean checkinSent          = false;
    private static int healthCheckCooldown      = 0;
    private static int biomeChangeCooldown      = 0;
    private static int dimensionChangeCooldown  = 0;
    private static int caveCommentCooldown      = 0;
    private static int waterCommentCooldown     = 0;
    private static int deathCooldown            = 0;
    /**
     * Counts one-second steps, so an interval of 600 runs base detection every ten minutes.
     */
    private static int baseDetectionTimer       = 0;
    private static final int BASE_DETECTION_INTERVAL = 600;

    /**
     * Seconds spent without the Mark in hand or inventory while it is over 80 blocks away or not
     * loaded. Reaching ABANDONED_THRESHOLD_SECONDS (600, ten minutes) fires the jumpscare.
     */
    private static int abandonedSeconds        = 0;
    public static final int ABANDONED_THRESHOLD_SECONDS = 600;
    public static final int ABANDONED_CHUNK_DIST        = 5;
    /**
     * Counted in ticks but reduced by 20 per second, so 60 freezes for three steps (60, 40, 20,
     * then 0).
     */
    private static int freezeTicksRemaining    = 0;
    /**
     * Set when a jumpscare starts and cleared by every abort path, or 60 ticks after the rage
     * sequence is queued.
     */
    private static boolean rageActive          = false;

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Only player deaths count, and only on the server side.
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        // A second death within 30 seconds of a handled one is ignored.
        if (deathCooldown > 0) return;
        deathCooldown = 30;
        TestMessageProcedure.onPlayerDeath();
    }

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post event) {
        tickCounter++;
        if (tickCounter < 20) return;
        tickCounter = 0;

        if (healthCheckCooldown > 0) healthCheckCooldown--;
        if (biomeChangeCooldown > 0) biomeChangeCooldown--;
        if (dimensionChangeCooldown > 0) dimensionChangeCooldown--;
        if (caveCommentCooldown > 0) caveCommentCooldown--;
        if (waterCommentCooldown > 0) waterCommentCooldown--;
        if (deathCooldown > 0) deathCooldown--;

        // While frozen, cooldowns still tick down, but the abandonment and message checks are
        // skipped.
        if (freezeTicksRemaining > 0) {
            freezeTicksRemaining -= 20;
            ServerPlayer frozenPlayer = TestMessageProcedure.cachedPlayer;
            if (frozenPlayer != null && !frozenPlayer.hasDisconnected()) {
                frozenPlayer.setDeltaMovement(Vec3.ZERO);
                // hurtMarked flags the player so the zeroed velocity is sent to the client.
                frozenPlayer.hurtMarked = true;
            }
            if (freezeTicksRemaining <= 0) freezeTicksRemaining = 0;
            return;
        }

        ServerPlayer player = TestMessageProcedure.cachedPlayer;
        if (player == null) return;

        // An inactive player ends the session, and nothing else runs this second.
        if (!TestMessageProcedure.isPlayerActive(player)) {
            TestMessageProcedure.clearSession(player);
            return;
        }

        // ABANDONED CHECK
        if (!rageActive) {
            // The player counts as having the Mark if it is held or sits in any inventory slot.
            boolean playerHasMark = MarkHelper.isHoldingMark(player) || isMarkInInventory(player);
            MarkCubeEntity mark = MarkHelper.findAnyMark(player.serverLevel());

            // When the entity is loaded but not carried, time only accrues beyond 80 blocks,
            // measured as the square root of the squared distance. Coming back within range resets
            // the count.
            if (mark != null && !playerHasMark) {
                double dist = Math.sqrt(player.distanceToSqr(mark));
                if (dist > 80.0) {
                    abandonedSeconds++;
                    if (abandonedSeconds % 10 == 0)
                        System.out.println("[Mark] Abandoned: " + abandonedSeconds + "s / " + ABANDONED_THRESHOLD_SECONDS + "s  dist=" + (int)dist);
                } else {
                    if (abandonedSeconds > 0) System.out.println("[Mark] Timer reset (close enough)");
                    abandonedSeconds = 0;
                }
                // The counter is reset before firing, so the jumpscare cannot fire again next
                // second. The return skips every message check.
                if (abandonedSeconds >= ABANDONED_THRESHOLD_SECONDS) {
                    abandonedSeconds = 0;
                    System.out.println("[Mark] JUMPSCARE TRIGGERED");
                    triggerJumpscare(player, mark);
                    return;
                }
            } else if (mark == null && !playerHasMark) {
                // Mark entity not loaded — player walked far away
                abandonedSeconds++;
                if (abandonedSeconds % 10 == 0)
                    System.out.println("[Mark] Abandoned (unloaded): " + abandonedSeconds + "s / " + ABANDONED_THRESHOLD_SECONDS + "s");
                // With the entity unloaded, its position must come from the saved file instead.
                if (abandonedSeconds >= ABANDONED_THRESHOLD_SECONDS) {
                    abandonedSeconds = 0;
                    triggerJumpscareFromDisk(player);
                    return;
                }
            } else {
                // Holding or carrying the Mark clears any accrued time.
                if (abandonedSeconds > 0) System.out.println("[Mark] Timer reset (has mark)");
                abandonedSeconds = 0;
            }
        }

        TestMessageProcedure.checkActivityTimeout();

        baseDetectionTimer++;
        if (baseDetectionTimer >= BASE_DETECTION_INTERVAL) {
            baseDetectionTimer = 0;
            // Detection only runs while no base is known yet.
            if (!MarkBaseDetector.hasBase()) MarkBaseDetector.tick(player);
        }

        long now                  = System.currentTimeMillis();
        long sincePlayerMessage   = now - TestMessageProcedure.lastPlayerMessageTime;
        long sinceMarkMessage     = now - TestMessageProcedure.lastMarkMessageTime;
        BlockPos pos              = player.blockPosition();
        int currentHealth         = (int) player.getHealth();
        String currentBiome       = player.serverLevel().getBiome(pos)
                .unwrapKey().map(k -> k.location().getPath()).orElse("");
        String currentDimension   = player.level().dimension().location().getPath();
        // Underground simply means a block Y below 50.
        boolean currentlyUnderground = pos.getY() < 50;
        boolean currentlyInWater  = player.isInWater();

        // Each trigger below returns, so the order sets priority and only one message goes out per
        // second. Example: last health 15, now 10: 10 < 12 and 10 ≤ 10, so this fires if the
        // cooldown is 0 and the Mark has been quiet for 8 s.
        if (currentHealth < TestMessageProcedure.lastKnownHealth - 3 && currentHealth <= 10
                && healthCheckCooldown == 0 && sinceMarkMessage > 8000) {
            TestMessageProcedure.lastKnownHealth = currentHealth;
            healthCheckCooldown = 60;
            TestMessageProcedure.sendUnpromptedMessage("low_health");
            return;
        }
        // Health is stored every second, so the drop is measured against the previous second only.
        TestMessageProcedure.lastKnownHealth = currentHealth;

        // Because lastKnownBiome is not updated while this is blocked by cooldown or recent
        // speech, a biome change still fires once those clear. An empty stored biome is only
        // seeded (below) and never triggers.
        if (!currentBiome.equals(TestMessageProcedure.lastKnownBiome) && !TestMessageProcedure.lastKnownBiome.isEmpty()
                && biomeChangeCooldown == 0 && sinceMarkMessage > 10000) {
            TestMessageProcedure.lastKnownBiome = currentBiome;
            biomeChangeCooldown = 180;
            TestMessageProcedure.sendUnpromptedMessage("biome_change");
            return;
        }
        if (TestMessageProcedure.lastKnownBiome.isEmpty())
            TestMessageProcedure.lastKnownBiome = currentBiome;

        // Like the biome check, a blocked dimension change is remembered and fires later.
        if (!currentDimension.equals(TestMessageProcedure.lastKnownDimension) && dimensionChangeCooldown == 0
                && sinceMarkMessage > 5000) {
            TestMessageProcedure.lastKnownDimension = currentDimension;
            dimensionChangeCooldown = 300;
            TestMessageProcedure.sendUnpromptedMessage("dimension_change");
            return;
        }

        // Unlike biome, wasUnderground is overwritten right after this check. A cave entry blocked
        // by cooldown is therefore dropped, not deferred.
        if (currentlyUnderground && !TestMessageProcedure.wasUnderground && caveCommentCooldown == 0
                && sinceMarkMessage > 10000) {
            TestMessageProcedure.wasUnderground = true;
            caveCommentCooldown = 180;
            TestMessageProcedure.sendUnpromptedMessage("entered_cave");
            return;
        }
        TestMessageProcedure.wasUnderground = currentlyUnderground;

        // Water entry follows the same rule: a blocked entry is dropped.
        if (currentlyInWater && !TestMessageProcedure.lastKnownInWater && waterCommentCooldown == 0
                && sinceMarkMessage > 15000) {
            TestMessageProcedure.lastKnownInWater = true;
            waterCommentCooldown = 120;
            TestMessageProcedure.sendUnpromptedMessage("entered_water");
            return;
        }
        TestMessageProcedure.lastKnownInWater = currentlyInWater;

        long sessionMs = now - TestMessageProcedure.sessionStartTime;
        // 7,200,000 ms is two hours. The comment is sent once, guarded by its flag.
        if (sessionMs > 7_200_000L && !TestMessageProcedure.longSessionCommentSent && sinceMarkMessage > 60000) {
            TestMessageProcedure.longSessionCommentSent = true;
            TestMessageProcedure.sendUnpromptedMessage("long_session");
            return;
        }

        // A follow-up goes out after 40 s of silence on both sides while a reply is awaited.
        if (TestMessageProcedure.waitingForReply && sincePlayerMessage > 40000 && sinceMarkMessage > 40000 && !followupSent) {
            followupSent = true;
            TestMessageProcedure.sendUnpromptedMessage("followup");
            return;
        }

        // The starter needs 150 s (2.5 min) of silence and the check-in 360 s (6 min). Each fires
        // once until re-armed.
        if (sincePlayerMessage > 150000 && sinceMarkMessage > 150000 && !starterSent) {
            starterSent = true;
            TestMessageProcedure.sendUnpromptedMessage("starter");
            return;
        }

        if (sincePlayerMessage > 360000 && sinceMarkMessage > 360000 && !checkinSent) {
            checkinSent = true;
            TestMessageProcedure.sendUnpromptedMessage("checkin");
            return;
        }

        // A player message within the last 5 s re-arms all three silence triggers.
        if (sincePlayerMessage < 5000) {
            followupSent = false;
            starterSent  = false;
            checkinSent  = false;
        }
    }

    private static boolean isMarkInInventory(ServerPlayer player) {
        // Scans every container slot, not just the hotbar.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (player.getInventory().getItem(i).is(MyGuyMarkModItems.MARK.get()))
                return true;
        }
        return false;
    }

    private static void triggerJumpscare(ServerPlayer player, MarkCubeEntity mark) {
        rageActive = true;
        // Mark's level, which the disk branch may have found in another dimension than the player's.
        ServerLevel world = (ServerLevel) mark.level();
        // The work is run on the server thread. Player and Mark are checked again there because
        // either may be gone by then.
        world.getServer().execute(() -> {
            if (player.hasDisconnected() || mark.isRemoved()) {
                rageActive = false;
                return;
            }
            // The teleport may move the player across dimensions to the Mark's level.
            player.teleportTo(world, mark.getX(), mark.getY(), mark.getZ(), player.getYRot(), player.getXRot());
            // Freezes the player for three seconds after arriving.
            freezeTicksRemaining = 60;
            mark.triggerRageSequence(world, player);
            // Releases the abandonment check 60 ticks later.
            MyGuyMarkMod.queueServerWork(60, () -> rageActive = false);
        });
    }

    // Called when player has walked so far away that the Mark entity isn't loaded.
    // Force-loads the chunk at the saved position so Mark spawns,
    // then teleports after a short delay.
    private static void triggerJumpscareFromDisk(ServerPlayer player) {
        rageActive = true;
        try {
            String posPath = TestMessageProcedure.getMarkPosPath();
            Path p = Paths.get(posPath);
            if (!Files.exists(p)) { rageActive = false; return; }
            // The file is read as comma-separated x, y, z, dimension. The y value is never used.
            String[] parts = Files.readString(p).trim().split(",");
            if (parts.length < 4) { rageActive = false; return; }

            int bx = Integer.parseInt(parts[0].trim());
            int bz = Integer.parseInt(parts[2].trim());
            String dimStr = parts[3].trim();

            // An arithmetic shift converts block to chunk coordinates and rounds toward negative
            // infinity, so block -17 maps to chunk -2.
            int cx = bx >> 4;
            int cz = bz >> 4;

            // Find the correct level
            ServerLevel targetLevel = null;
            for (ServerLevel lvl : player.getServer().getAllLevels()) {
                // Matches the full resource-location string, namespace included.
                if (lvl.dimension().location().toString().equals(dimStr)) {
                    targetLevel = lvl;
                    break;
                }
            }
            if (targetLevel == null) { rageActive = false; return; }
            final ServerLevel world = targetLevel;

            // Force-load the chunk so the Mark entity spawns
            world.setChunkForced(cx, cz, true);

            // After ~2 seconds, check if Mark loaded and trigger jumpscare
            final int[] wait = {0};
            // The one-element array lets the lambda reschedule itself.
            Runnable[] retry = new Runnable[1];
            // The first attempt runs after 40 ticks, then one every 20 ticks. The tenth failed
            // attempt, at tick 220, gives up.
            retry[0] = () -> {
                wait[0]++;
                MarkCubeEntity mark = MarkHelper.findAnyMark(world);
                if (mark != null) {
                    // The chunk is un-forced as soon as the Mark is found, before the jumpscare is
                    // scheduled.
                    world.setChunkForced(cx, cz, false);
                    triggerJumpscare(player, mark);
                } else if (wait[0] < 10) {
                    MyGuyMarkMod.queueServerWork(20, retry[0]);
                } else {
                    System.out.println("[Mark] Could not find Mark after chunk load — aborting jumpscare");
                    world.setChunkForced(cx, cz, false);
                    rageActive = false;
                }
            };
            MyGuyMarkMod.queueServerWork(40, retry[0]);

        } catch (Exception e) {
            System.out.println("[Mark] triggerJumpscareFromDisk failed: " + e.getMessage());
            rageActive = false;
        }
    }
}
