/*
 * Keeps a server-side picture of the surroundings of the one player held in
 * TestMessageProcedure.cachedPlayer and turns it into short text summaries kept in public static
 * fields. Three event handlers share static state. Damage and attack events set the combat and
 * damage text and restart combatCooldown, while the server tick counts every cooldown down and
 * runs an entity scan every 40 ticks and a block scan every 100 ticks. Scan results carry a
 * millisecond timestamp for isDataFresh. Damage, very close lava and diamond ore can each start a
 * thread that sends an unprompted message, gated by their own cooldowns and a shared
 * globalWarningCooldown.
 */
package net.mcreator.myguymark.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber
public class MarkWorldScannerProcedure {

    // -----------------------------------------------------------------------
    // Timers - how often we do each scan (in ticks, 20 ticks = 1 second)
    // -----------------------------------------------------------------------
    private static int blockScanTimer = 0;
    /**
     * Both timers count up by one per server tick in onTick and reset to zero on reaching their
     * interval, so the first entity scan runs on the 40th tick and the first block scan on the
     * 100th.
     */
    private static int entityScanTimer = 0;

    private static final int BLOCK_SCAN_INTERVAL = 100; // every 5 seconds
    private static final int ENTITY_SCAN_INTERVAL = 40; // every 2 seconds

    /**
     * The block scan takes x and z from -16 to 16 in steps of 2 (17 values each, 289 columns) and
     * 17 y levels, which is 4913 block reads per scan.
     */
    private static final int BLOCK_RADIUS = 16; // scan within 16 blocks
    private static final int BLOCK_Y_RADIUS = 8; // 8 blocks up and down
    /**
     * The entity box is a cube 48 blocks across centred on the player's block, so its corners
     * reach further than 24 blocks in straight-line distance.
     */
    private static final int ENTITY_RADIUS = 24; // scan within 24 blocks

    // Staleness threshold in milliseconds
    private static final long STALE_MS = 10000; // 10 seconds - data older than this is ignored

    /**
     * Zero means a result was never written, so it is always stale; otherwise the age must be
     * strictly under 10,000 ms, e.g. 9,999 ms old is fresh and 10,000 ms old is not.
     */
    public static boolean isDataFresh(long updatedAt) {
        return updatedAt > 0 && System.currentTimeMillis() - updatedAt < STALE_MS;
    }

    // -----------------------------------------------------------------------
    // Cached scan results
    // -----------------------------------------------------------------------
    public static String nearbyOres = "none detected";
    /**
     * These texts stay until the first event or scan overwrites them; note that a scan with no
     * ores writes "none in range", not this starting text.
     */
    public static String nearbyHazards = "none";
    public static String nearbyMobs = "none nearby";
    public static String combatStatus = "not in combat";
    public static String damageInfo = "not taking damage";

    // Timestamps for staleness checking
    public static long nearbyOresUpdatedAt = 0;
    /**
     * Only the three scan results carry timestamps; combatStatus and damageInfo are reset through
     * combatCooldown and lastDamageTime in onTick instead.
     */
    public static long nearbyHazardsUpdatedAt = 0;
    public static long nearbyMobsUpdatedAt = 0;

    // -----------------------------------------------------------------------
    // Damage event tracking
    // -----------------------------------------------------------------------
    private static long lastDamageTime = 0;
    /**
     * lastDamageTime, set on every hit, drives the 3-second damageInfo reset in onTick.
     */
    private static String lastDamageSource = "unknown";
    private static String lastAttackedMob = "unknown";
    /**
     * All three cooldowns count ticks, drop by one per tick in onTick and stop at zero, and each
     * gated reaction needs its counter at zero before it may fire.
     */
    private static int combatCooldown = 0; // ticks until combat status clears
    private static int lavaNearCooldown = 0; // ticks until lava warning resets
    private static int damageCooldown = 0; // ticks between damage reactions

    // Global cooldown to prevent multiple unprompted messages firing at once
    private static int globalWarningCooldown = 0;

    // -----------------------------------------------------------------------
    // Player takes damage - fire a reaction immediately
    // -----------------------------------------------------------------------
    @SubscribeEvent
    public static void onPlayerDamaged(LivingDamageEvent.Post event) {
        // Only the player object held as cachedPlayer is tracked, compared by reference; damage to
        // any other entity returns here.
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;
        if (player != TestMessageProcedure.cachedPlayer)
            return;

        // getNewDamage is the final amount the event reports, and it is this value that is shown
        // in damageInfo and tested against the 4.0 threshold.
        float amount = event.getNewDamage();
        DamageSource source = event.getSource();

        // Any hit, however small, puts the player in combat for 100 ticks and restarts the
        // 3-second damageInfo window.
        lastDamageTime = System.currentTimeMillis();
        combatCooldown = 100;

        // Work out a human readable source
        String sourceName = "something";
        // When the source has an attributed entity it is named from its type; only when it has
        // none is the damage type's message id turned into a phrase.
        Entity sourceEntity = source.getEntity();
        if (sourceEntity != null) {
            sourceName = getFriendlyEntityName(sourceEntity);
        } else {
            // Environmental damage
            String typeKey = source.type().msgId();
            // Ids not listed fall to the default, which only swaps underscores for spaces, e.g.
            // "hot_floor" becomes "hot floor".
            sourceName = switch (typeKey) {
                case "fall" -> "falling";
                case "drown" -> "drowning";
                // The shared case keeps "lava" for lava and reports both fire ids as "fire".
                case "lava", "inFire", "onFire" -> typeKey.equals("lava") ? "lava" : "fire";
                case "starve" -> "starvation";
                case "cactus" -> "a cactus";
                case "wither" -> "wither effect";
                case "lightningBolt" -> "lightning";
                case "magic" -> "magic";
                case "cramming" -> "being crushed";
                case "flyIntoWall" -> "flying into a wall";
                default -> typeKey.replace("_", " ");
            };
        }

        lastDamageSource = sourceName;
        // Captured here so the delayed thread can measure how old the event is when it wakes.
        final long damageEventTime = System.currentTimeMillis();

        // Update cached damageInfo
        damageInfo = "Taking " + String.format("%.1f", amount) + " damage from " + sourceName;

        // Only trigger Mark's reaction for noticeable damage
        // Threshold: 4 damage (2 hearts) or more
        if (amount >= 4.0f) {
            // Both the 30-tick damage cooldown and the shared cooldown must be clear, and they are
            // set before the thread starts, so a second 5-damage hit 20 ticks later only updates
            // damageInfo.
            if (damageCooldown == 0 && globalWarningCooldown == 0) {
                damageCooldown = 30; // 1.5 seconds between reactions
                globalWarningCooldown = 60; // 3 seconds before another warning can fire
                final String finalSourceName = sourceName;
                // The reaction runs off the server thread and waits 500 ms before reading health;
                // an interrupted sleep is ignored and the reaction carries on.
                new Thread(() -> {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }

                    // Check the event is still recent - don't react to stale events
                    if (System.currentTimeMillis() - damageEventTime > 10000)
                        return;

                    // Health is truncated to an int and shown out of 20, e.g. 7.5 becomes 7, which
                    // is serious (above 4, at most 8); at 6 or below the extra danger sentence is
                    // added.
                    int currentHealth = (int) player.getHealth();
                    String severity = currentHealth <= 4 ? "critical"
                            : currentHealth <= 8 ? "serious"
                                    : "moderate";

                    String situation = "The player just took " + String.format("%.1f", amount)
                            + " damage from " + finalSourceName
                            + ". Their health is now " + currentHealth + "/20 which is " + severity + ". "
                            + (currentHealth <= 6 ? "They are in real danger. " : "")
                            + "React with genuine care \u2014"
                            + " you can say you're worried if you are."
                            + " Brief and honest. One sentence. No asterisks. No dots.";

                    TestMessageProcedure.sendUnpromptedMessage("damage_reaction:" + situation);
                }).start();
            }
        }
    }

    // -----------------------------------------------------------------------
    // Player attacks something - track combat status
    // -----------------------------------------------------------------------
    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;
        if (player != TestMessageProcedure.cachedPlayer)
            return;
        Entity target = event.getTarget();
        lastAttackedMob = getFriendlyEntityName(target);
        // Attacks only set combat state; leaving combat happens solely through the countdown in
        // onTick, 100 ticks after the latest attack or hit.
        combatCooldown = 100; // stay in combat for 5 seconds after last attack
        combatStatus = "fighting a " + lastAttackedMob;
    }

    // -----------------------------------------------------------------------
    // Tick - drive all scanning and cooldowns
    // -----------------------------------------------------------------------
    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post event) {
        // Nothing runs until a player is cached; once that player is no longer active the session
        // is cleared and this tick skips all countdowns and scans.
        ServerPlayer player = TestMessageProcedure.cachedPlayer;
        if (player == null)
            return;
        if (!TestMessageProcedure.isPlayerActive(player)) {
            TestMessageProcedure.clearSession(player);
            return;
        }

        // Count down combat cooldown - clear combat status when out of combat
        if (combatCooldown > 0) {
            // Reaching zero on this tick resets both texts; any new hit or attack before then
            // restarts the count at 100.
            combatCooldown--;
            if (combatCooldown == 0) {
                combatStatus = "not in combat";
                damageInfo = "not taking damage";
            }
        }

        // Also clear damageInfo if no damage recently even if combatCooldown not hit
        if (System.currentTimeMillis() - lastDamageTime > 3000 && combatCooldown == 0) {
            // Holds on every out-of-combat tick, including when lastDamageTime is still 0 because
            // no hit has happened.
            damageInfo = "not taking damage";
        }

        // Count down warning cooldowns
        if (lavaNearCooldown > 0)
            lavaNearCooldown--;
        if (damageCooldown > 0)
            damageCooldown--;
        if (globalWarningCooldown > 0)
            globalWarningCooldown--;

        // Entity scan every 2 seconds
        entityScanTimer++;
        // Each counter uses >= and resets to zero, and the two are independent, so both scans land
        // on the same tick once every 200 ticks.
        if (entityScanTimer >= ENTITY_SCAN_INTERVAL) {
            entityScanTimer = 0;
            scanNearbyEntities(player);
        }

        // Block scan every 5 seconds
        blockScanTimer++;
        if (blockScanTimer >= BLOCK_SCAN_INTERVAL) {
            blockScanTimer = 0;
            scanNearbyBlocks(player);
        }
    }

    // -----------------------------------------------------------------------
    // Entity scanner - finds mobs near the player
    // -----------------------------------------------------------------------
    private static void scanNearbyEntities(ServerPlayer player) {
        try {
            ServerLevel level = player.serverLevel();
            BlockPos pos = player.blockPosition();

            // Bounds come from the block position, so the box spans 24 below to 24 above the
            // player's block on each axis.
            AABB searchBox = new AABB(
                    pos.getX() - ENTITY_RADIUS, pos.getY() - ENTITY_RADIUS, pos.getZ() - ENTITY_RADIUS,
                    pos.getX() + ENTITY_RADIUS, pos.getY() + ENTITY_RADIUS, pos.getZ() + ENTITY_RADIUS);

            // Passing the player as the excluded entity keeps the player out of the results.
            List<Entity> entities = level.getEntities(player, searchBox);

            List<String> hostiles = new ArrayList<>();
            List<String> passives = new ArrayList<>();

            // Only living entities that are not dead or dying are sorted, and names are
            // deduplicated within each list, so three zombies appear once as "zombie"; living
            // entities that are neither hostile nor animal nor villager are dropped.
            for (Entity entity : entities) {
                if (!(entity instanceof LivingEntity living))
                    continue;
                if (living.isDeadOrDying())
                    continue;

                String name = getFriendlyEntityName(entity);

                // The dragon and the wither are tested first so they always land in hostiles
                // whether or not they implement Enemy.
                if (entity instanceof EnderDragon || entity instanceof WitherBoss) {
                    if (!hostiles.contains(name))
                        hostiles.add(name);
                } else if (entity instanceof Enemy) {
                    if (!hostiles.contains(name))
                        hostiles.add(name);
                } else if (entity instanceof Animal || entity instanceof Villager) {
                    if (!passives.contains(name))
                        passives.add(name);
                }
            }

            // E.g. two hostiles and one passive give "Hostile: zombie, skeleton | Passive: cow";
            // with both lists empty the result is "none nearby".
            StringBuilder entitySummary = new StringBuilder();
            if (!hostiles.isEmpty()) {
                entitySummary.append("Hostile: ").append(String.join(", ", hostiles));
            }
            if (!passives.isEmpty()) {
                if (entitySummary.length() > 0)
                    entitySummary.append(" | ");
                entitySummary.append("Passive: ").append(String.join(", ", passives));
            }

            nearbyMobs = entitySummary.length() > 0 ? entitySummary.toString() : "none nearby";
            // The timestamp is set on every completed scan, so an empty "none nearby" result also
            // counts as fresh.
            nearbyMobsUpdatedAt = System.currentTimeMillis();

        } catch (Exception e) {
            // A failed scan keeps the previous nearbyMobs and its timestamp, so that result turns
            // stale after 10 s if scans keep failing.
            System.out.println("[AI Scanner] Entity scan error: " + e.getMessage());
        }
    }

    // -----------------------------------------------------------------------
    // Block scanner - finds ores, hazards near the player
    // -----------------------------------------------------------------------
    private static void scanNearbyBlocks(ServerPlayer player) {
        try {
            ServerLevel level = player.serverLevel();
            BlockPos playerPos = player.blockPosition();

            int playerY = playerPos.getY();
            int yMin = playerY - BLOCK_Y_RADIUS;
            int yMax = playerY + BLOCK_Y_RADIUS;

            int diamondCount = 0;
            int ironCount = 0;
            int goldCount = 0;
            int coalCount = 0;
            int redstoneCount = 0;
            int lapisCount = 0;
            int emeraldCount = 0;
            int copperCount = 0;
            int ancientDebrisCount = 0;
            boolean lavaClose = false; // within 5 blocks - dangerous
            boolean lavaNear = false; // within 16 blocks - just informational
            List<String> hazardsFound = new ArrayList<>();

            // x and z advance by 2, so only every other column is read while every y level is;
            // ores in skipped columns are not counted.
            for (int x = -BLOCK_RADIUS; x <= BLOCK_RADIUS; x += 2) {
                for (int z = -BLOCK_RADIUS; z <= BLOCK_RADIUS; z += 2) {
                    for (int y = yMin; y <= yMax; y++) {
                        // The loop runs over absolute heights, so y - playerY converts back to an
                        // offset from the player's position.
                        BlockPos checkPos = playerPos.offset(x, y - playerY, z);
                        BlockState state = level.getBlockState(checkPos);

                        // After air is skipped, a block goes through one else-if ore chain, so it
                        // counts toward at most one ore, then through the separate lava and hazard
                        // tests.
                        if (state.isAir())
                            continue;

                        // Ore detection
                        if (state.is(Blocks.DIAMOND_ORE) || state.is(Blocks.DEEPSLATE_DIAMOND_ORE)) {
                            diamondCount++;
                        } else if (state.is(Blocks.IRON_ORE) || state.is(Blocks.DEEPSLATE_IRON_ORE)) {
                            ironCount++;
                        } else if (state.is(Blocks.GOLD_ORE) || state.is(Blocks.DEEPSLATE_GOLD_ORE)
                                || state.is(Blocks.NETHER_GOLD_ORE)) {
                            // Nether gold ore is counted together with ordinary gold ore.
                            goldCount++;
                        } else if (state.is(Blocks.COAL_ORE) || state.is(Blocks.DEEPSLATE_COAL_ORE)) {
                            coalCount++;
                        } else if (state.is(Blocks.REDSTONE_ORE) || state.is(Blocks.DEEPSLATE_REDSTONE_ORE)) {
                            redstoneCount++;
                        } else if (state.is(Blocks.LAPIS_ORE) || state.is(Blocks.DEEPSLATE_LAPIS_ORE)) {
                            lapisCount++;
                        } else if (state.is(Blocks.EMERALD_ORE) || state.is(Blocks.DEEPSLATE_EMERALD_ORE)) {
                            emeraldCount++;
                        } else if (state.is(Blocks.COPPER_ORE) || state.is(Blocks.DEEPSLATE_COPPER_ORE)) {
                            copperCount++;
                        } else if (state.is(Blocks.ANCIENT_DEBRIS)) {
                            ancientDebrisCount++;
                        }

                        // Lava detection - split by danger level
                        if (state.getFluidState().is(Fluids.LAVA)) {
                            // Distance is the sum of absolute offsets, e.g. lava at (3, -2, 0)
                            // gives 5 and sets lavaClose, while (4, -2, 0) gives 6 and sets only
                            // lavaNear; close lava wins later if both are set.
                            int dist = Math.abs(x) + Math.abs(y - playerY) + Math.abs(z);
                            if (dist <= 5)
                                lavaClose = true;
                            else
                                lavaNear = true;
                        }

                        // Other hazard detection
                        if (state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE)) {
                            // Hazard texts are added once per matching block with no
                            // deduplication, so five fire blocks put "fire nearby" five times in
                            // the summary.
                            hazardsFound.add("fire nearby");
                        }
                        if (state.is(Blocks.SCULK_SHRIEKER)) {
                            hazardsFound.add("sculk shrieker nearby (warden risk!)");
                        }
                        if (state.is(Blocks.SCULK_SENSOR)) {
                            hazardsFound.add("sculk sensor nearby");
                        }
                    }
                }
            }

            // Build ore summary
            List<String> oreList = new ArrayList<>();
            // Entries follow this fixed order and a count of 1 stays singular, e.g. 1 diamond and
            // 3 iron give "1 diamond ore, 3 iron ores"; ancient debris never takes an s.
            if (diamondCount > 0)
                oreList.add(diamondCount + " diamond ore" + (diamondCount > 1 ? "s" : ""));
            if (ancientDebrisCount > 0)
                oreList.add(ancientDebrisCount + " ancient debris");
            if (ironCount > 0)
                oreList.add(ironCount + " iron ore" + (ironCount > 1 ? "s" : ""));
            if (goldCount > 0)
                oreList.add(goldCount + " gold ore" + (goldCount > 1 ? "s" : ""));
            if (redstoneCount > 0)
                oreList.add(redstoneCount + " redstone ore" + (redstoneCount > 1 ? "s" : ""));
            if (lapisCount > 0)
                oreList.add(lapisCount + " lapis ore" + (lapisCount > 1 ? "s" : ""));
            if (emeraldCount > 0)
                oreList.add(emeraldCount + " emerald ore" + (emeraldCount > 1 ? "s" : ""));
            if (copperCount > 0)
                oreList.add(copperCount + " copper ore" + (copperCount > 1 ? "s" : ""));
            if (coalCount > 0)
                oreList.add(coalCount + " coal ore" + (coalCount > 1 ? "s" : ""));

            nearbyOres = oreList.isEmpty() ? "none in range" : String.join(", ", oreList);
            nearbyOresUpdatedAt = System.currentTimeMillis();

            // Build hazard summary - lava proximity matters for message content
            if (lavaClose)
                hazardsFound.add(0, "LAVA very close (within 5 blocks)");
            else if (lavaNear)
                hazardsFound.add(0, "lava nearby (within 16 blocks)");
            // Lava goes in at index 0 so it leads the summary, and only one lava entry is added,
            // e.g. close lava plus one fire gives "LAVA very close (within 5 blocks), fire
            // nearby".
            nearbyHazards = hazardsFound.isEmpty() ? "none" : String.join(", ", hazardsFound);
            nearbyHazardsUpdatedAt = System.currentTimeMillis();

            // Unprompted lava warning - only for very close lava
            if (lavaClose && isDataFresh(nearbyHazardsUpdatedAt) && lavaNearCooldown == 0 && globalWarningCooldown == 0
                    && System.currentTimeMillis()
                            - TestMessageProcedure.lastMarkMessageTime > 10000) {
                // A warning also needs 10 s since lastMarkMessageTime; setting these counters
                // blocks another lava warning for 200 ticks and any damage or diamond reaction for
                // 100 ticks.
                lavaNearCooldown = 200;
                globalWarningCooldown = 100;
                // Unlike the damage reaction, this thread sends straight away with no delay or age
                // check.
                new Thread(() -> {
                    String situation = "There is lava VERY close to the player \u2014"
                            + " within 5 blocks. Warn them with genuine worry,"
                            + " not a robotic alert. One sentence.";
                    TestMessageProcedure.sendUnpromptedMessage("world_event:" + situation);
                }).start();
            }

            // Unprompted diamond ore message - cooldown of 30 seconds, only if not
            // recently chatted
            if (diamondCount > 0
                    && isDataFresh(nearbyOresUpdatedAt)
                    && globalWarningCooldown == 0
                    && System.currentTimeMillis()
                            - TestMessageProcedure.lastDiamondTime > 30000
                    && System.currentTimeMillis()
                            - TestMessageProcedure.lastMarkMessageTime > 10000) {
                // The lava check runs first in the same scan, so if it fired, its
                // globalWarningCooldown of 100 stops a diamond message this scan; lastDiamondTime
                // is stamped before the thread starts, so the 30 s gap counts from here.
                TestMessageProcedure.lastDiamondTime = System.currentTimeMillis();
                globalWarningCooldown = 100;
                final int finalDiamondCount = diamondCount;

                new Thread(() -> {
                    String situation = "There are " + finalDiamondCount
                            + " diamond ore(s) within 16 blocks of the player. "
                            + "You can sense them somehow. "
                            + "React with genuine excitement \u2014 you're allowed to be happy about this. "
                            + "One sentence.";

                    TestMessageProcedure.sendUnpromptedMessage("world_event:" + situation);
                }).start();
            }

        } catch (Exception e) {
            System.out.println("[AI Scanner] Block scan error: " + e.getMessage());
        }
    }

    // -----------------------------------------------------------------------
    // Helper - converts Minecraft internal entity names into readable names
    // e.g. "entity.minecraft.husk" becomes "husk"
    // -----------------------------------------------------------------------
    private static String getFriendlyEntityName(Entity entity) {
        // Strips the "entity.minecraft." prefix and swaps underscores, e.g.
        // "entity.minecraft.cave_spider" becomes "cave spider"; ids from other namespaces keep
        // their dotted form.
        return entity.getType().getDescriptionId()
                .replace("entity.minecraft.", "")
                .replace("_", " ");
    }
}
