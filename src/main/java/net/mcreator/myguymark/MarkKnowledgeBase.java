/*
 * Builds a block of game reference text from one chat message by testing the lowercased message
 * against lists of substring triggers and appending every topic section whose list matches.
 * Control runs once through a fixed sequence of independent if blocks in the single static method,
 * all writing into one StringBuilder. There is no else chain, so one message can pull in many
 * sections, and they always come back in code order, whatever order the words had in the message.
 * Matching is raw substring search, so triggers also fire inside longer words, and many words feed
 * more than one section. No state is kept between calls.
 */
package net.mcreator.myguymark;

/**
 * Keyword-triggered Minecraft reference text for Mark.
 * 
 * Each topic section is appended when the lowercased message contains
 * one of its trigger words: mobs, enchanting, nether, end, PvP,
 * boss fights, crafting, mining, redstone, farms, strategies, lore and more.
 */
public class MarkKnowledgeBase {

    // ==========================================
    // FULL MINECRAFT KNOWLEDGE DATABASE
    // ==========================================
    public static String getRelevantKnowledge(String message, String gameContext) {
        // Every trigger word in this method is written in lowercase, so this one lowercasing is
        // what makes matching case-insensitive. A trigger added with any uppercase letter could
        // never match. A null message throws here, before any section is built. Case is folded
        // with the root locale, so an I becomes i whatever the JVM default locale is.
        String msg = message.toLowerCase(java.util.Locale.ROOT);
        // Every section below appends into this one builder and nothing is ever removed or reset,
        // so the result is the plain concatenation of each block whose condition held. Every
        // appended string ends in a newline, so a section heading always starts on a fresh line
        // even though no separator is written between blocks. Every section appends at least its
        // heading, so the result is empty only when no trigger matched. In that case the method
        // returns an empty string, not null.
        StringBuilder knowledge = new StringBuilder();

        // ===== CRAFTING =====
        if (msg.contains("craft") || msg.contains("recipe") || msg.contains("make") ||
            msg.contains("how do i") || msg.contains("how to") || msg.contains("ingredients")) {
            // Two of the six crafting triggers, "how do i" and "how to", are general question
            // openers, so almost any how-to question gets this whole recipe list. "craft" also
            // sits inside "minecraft", so any message naming the game pulls this block in. Worked
            // example: "how do i make an iron sword?" matches "how do i" and "make" here and
            // "iron" in the mining test, so the result is this block followed by the mining block
            // and nothing else.
            knowledge.append("CRAFTING KNOWLEDGE:\n");
            // Recipes are grouped under plain sub-headings ending in a colon, with each item as a
            // "- " bullet. Most other sections keep this two-level shape, and a few use numbered
            // steps instead, so text added here should follow the same pattern to read like its
            // neighbours.
            knowledge.append("Tools & Weapons:\n");
            knowledge.append("- Wooden/Stone/Iron/Gold/Diamond pickaxe: 3 material on top row + 2 sticks in middle column\n");
            knowledge.append("- Sword: 2 material stacked vertically + 1 stick below\n");
            knowledge.append("- Axe: 2 material on right + 1 on top-left + 2 sticks below\n");
            knowledge.append("- Shovel: 1 material on top + 2 sticks below\n");
            knowledge.append("- Hoe: 2 material on top + 2 sticks below\n");
            knowledge.append("- Mace: heavy core + breeze rod (smithing table). Heavy core from trial vault.\n");
            knowledge.append("- Netherite upgrade: smithing table + diamond tool + netherite ingot + netherite upgrade smithing template\n");
            knowledge.append("- Netherite ingot: 4 netherite scraps + 4 gold ingots\n");
            knowledge.append("- Netherite scrap: smelt ancient debris in furnace\n");
            knowledge.append("Utility blocks:\n");
            knowledge.append("- Crafting table: 4 planks in 2x2\n");
            knowledge.append("- Furnace: 8 cobblestone in ring\n");
            knowledge.append("- Blast furnace: 5 iron ingots + 3 smooth stone + 1 furnace\n");
            knowledge.append("- Smoker: 4 logs around a furnace\n");
            knowledge.append("- Anvil: 3 iron blocks on top + 4 iron ingots on bottom rows\n");
            knowledge.append("- Grindstone: 2 sticks + 1 stone slab + 2 planks\n");
            knowledge.append("- Enchanting table: 4 obsidian + 2 diamonds + 1 book\n");
            knowledge.append("- Brewing stand: 3 cobblestone + 1 blaze rod\n");
            knowledge.append("- Smithing table: 2 iron ingots + 4 planks\n");
            knowledge.append("- Cartography table: 2 paper + 4 planks\n");
            knowledge.append("- Loom: 2 string + 2 planks\n");
            knowledge.append("- Stonecutter: 1 iron ingot + 3 stone\n");
            knowledge.append("- Composter: 7 any slabs in U shape\n");
            knowledge.append("- Barrel: 6 planks + 2 slabs in column pattern\n");
            knowledge.append("Storage:\n");
            knowledge.append("- Chest: 8 planks in ring\n");
            knowledge.append("- Trapped chest: chest + tripwire hook\n");
            knowledge.append("- Shulker box: 2 shulker shells + chest\n");
            knowledge.append("- Ender chest: 8 obsidian + 1 ender eye\n");
            knowledge.append("Combat:\n");
            knowledge.append("- Shield: 1 iron ingot top-center + 6 planks in Y shape\n");
            knowledge.append("- Bow: 3 sticks + 3 strings in alternating pattern\n");
            knowledge.append("- Crossbow: 3 sticks + 2 string + 1 iron ingot + 1 tripwire hook\n");
            knowledge.append("- Arrow: 1 flint + 1 stick + 1 feather\n");
            knowledge.append("- Tipped arrow: 8 arrows + 1 lingering potion\n");
            knowledge.append("- Wind charge: cannot be crafted. Dropped by breeze or found in trial vaults.\n");
            knowledge.append("Armor:\n");
            knowledge.append("- Helmet: 5 material (top 2 rows, U shape missing middle-top)\n");
            knowledge.append("- Chestplate: 8 material in ring (no top-center slot)\n");
            knowledge.append("- Leggings: 7 material in H shape\n");
            knowledge.append("- Boots: 4 material in U shape (bottom rows)\n");
            // Uncraftable items sit inside the crafting block, so a question about where to get
            // one only reaches these lines if it also carries a crafting trigger. "where do i get
            // elytra" matches none of the six crafting words and returns only THE END and
            // TRANSPORTATION. "how do i get elytra" adds this block in front of those two.
            knowledge.append("Special/uncraftable:\n");
            knowledge.append("- Beacon: 3 obsidian on bottom + 5 glass surrounding + 1 nether star in middle\n");
            knowledge.append("- Conduit: 8 nautilus shells + 1 heart of the sea\n");
            knowledge.append("- Spyglass: 2 copper ingots (vertical) + 1 amethyst shard on top\n");
            knowledge.append("- Lodestone: 8 chiseled stone bricks + 1 netherite ingot\n");
            knowledge.append("- Elytra: cannot be crafted — end city ships only\n");
            knowledge.append("- Trident: cannot be crafted — drowned drop (rare)\n");
            knowledge.append("- Saddle: cannot be crafted — chests, fishing, villager trading\n");
            knowledge.append("- Name tag: cannot be crafted — chests, fishing, librarian villager\n");
            knowledge.append("- Bell: cannot be crafted — villages\n");
            knowledge.append("- Mace: heavy core (trial vault) + breeze rod on smithing table\n");
        }

        // ===== MINING =====
        if (msg.contains("mine") || msg.contains("ore") || msg.contains("diamond") ||
            msg.contains("iron") || msg.contains("gold") || msg.contains("ancient debris") ||
            msg.contains("y level") || msg.contains("y-level") || msg.contains("where to find") ||
            msg.contains("depth") || msg.contains("branch mine")) {
            // "ore" is the broadest trigger here. It occurs inside "more", "before", "store",
            // "explore", "core", "lore" and "hardcore", so many messages with no mining intent
            // still get this block, and "mine" occurs inside "minecraft" and "examine". Worked
            // example: "tell me more" matches only "ore" and returns this block alone. "y level"
            // and "y-level" are both listed because contains() compares exact characters, so a
            // space never matches a hyphen.
            knowledge.append("MINING KNOWLEDGE:\n");
            knowledge.append("Ore Y-levels (best depths):\n");
            // The ore bullets give a range and a best level as Y=n values. Every diamond, gold,
            // iron and ancient debris question reaches them through its own trigger, but "coal",
            // "copper", "emerald" and "redstone" are not mining triggers. So "where is copper"
            // returns an empty string, while "where to find copper" reaches this block through
            // "where to find".
            knowledge.append("- Diamonds: best at Y=-58. Need iron pickaxe or better. Branch mine at Y=-57.\n");
            knowledge.append("- Ancient debris: nether Y=8-22, most common at Y=15. Fully blast resistant. Use beds.\n");
            knowledge.append("- Iron: Y=15 to Y=232. Most abundant at Y=15 and Y=232 (mountain peaks).\n");
            knowledge.append("- Gold: Y=-64 to Y=32, most common at Y=-16. Badlands: any height, much more common.\n");
            knowledge.append("- Coal: Y=0 to Y=320, most common at Y=96. Very common, rarely worth mining.\n");
            knowledge.append("- Copper: Y=-16 to Y=112, most common at Y=48. Large blobs.\n");
            knowledge.append("- Emerald: only mountain biomes (jagged peaks, meadow, grove, etc.), Y=-16 to Y=320.\n");
            knowledge.append("- Lapis: Y=-64 to Y=64, most common at Y=0.\n");
            knowledge.append("- Redstone: Y=-64 to Y=16, most common at Y=-58.\n");
            knowledge.append("- Amethyst: geodes near Y=50-70 and below, surrounded by smooth basalt shell.\n");
            knowledge.append("- Quartz: nether only, extremely common throughout all nether biomes.\n");
            knowledge.append("Mining tips:\n");
            knowledge.append("- Branch mining at Y=-57: 2-wide tunnels every 3 blocks exposes all diamonds.\n");
            knowledge.append("- Fortune III on pickaxe multiplies drops: diamonds can give up to 4 per ore.\n");
            knowledge.append("- Silk touch picks up the block (useful for glass, ice, grass, spawners visually).\n");
            knowledge.append("- Efficiency V + Haste II beacon = near-instant stone mining.\n");
            knowledge.append("- Deepslate ores appear below Y=0 — same resources, much harder block.\n");
            knowledge.append("- Noodle caves (thin) and cheese caves (huge chambers) common below Y=-30.\n");
            knowledge.append("- Aquifers (underground water pockets) common near Y=-50. Bring bucket.\n");
            knowledge.append("- Lava lakes near Y=-55 are the main death source at diamond level. Watch for orange glow.\n");
            knowledge.append("- Strip mining is less efficient than branch mining for diamonds specifically.\n");
            // The last mining tip also appears, reworded, in the NETHER block. "ancient debris in
            // the nether" matches "ancient debris" here and "nether" there, so the returned text
            // carries the bed-mining advice once in each block, mining first.
            knowledge.append("- Ancient debris: beds placed in nether at Y=15 explode and expose large areas fast.\n");
        }

        // ===== MOBS (COMPLETE) =====
        if (msg.contains("mob") || msg.contains("spawn") || msg.contains("drops") ||
            msg.contains("drop") || msg.contains("fight") || msg.contains("kill") ||
            msg.contains("attack") || msg.contains("zombie") || msg.contains("skeleton") ||
            msg.contains("creeper") || msg.contains("enderman") || msg.contains("spider") ||
            msg.contains("witch") || msg.contains("phantom") || msg.contains("drowned") ||
            msg.contains("husk") || msg.contains("stray") || msg.contains("blaze") ||
            msg.contains("ghast") || msg.contains("wither skeleton") || msg.contains("piglin") ||
            msg.contains("hoglin") || msg.contains("slime") || msg.contains("magma cube") ||
            msg.contains("guardian") || msg.contains("elder guardian") || msg.contains("vindicator") ||
            msg.contains("evoker") || msg.contains("pillager") || msg.contains("ravager") ||
            msg.contains("warden") || msg.contains("breeze") || msg.contains("shulker") ||
            msg.contains("bat") || msg.contains("wolf") || msg.contains("bee") ||
            msg.contains("fox") || msg.contains("goat") || msg.contains("axolotl") ||
            msg.contains("frog") || msg.contains("allay") || msg.contains("hostile") ||
            msg.contains("passive") || msg.contains("neutral") || msg.contains("boss") ||
            msg.contains("dragon") || msg.contains("wither") || msg.contains("raid") ||
            msg.contains("bogged") || msg.contains("armadillo") || msg.contains("wolf armor")) {

            // Any single mob word appends the whole encyclopedia, all of the hostile, neutral,
            // passive and boss entries below. It never appends just the one entry asked about.
            // "wolf armor", "elder guardian", "wither skeleton" and "drops" each already contain
            // an earlier or shorter trigger ("wolf", "guardian", "wither", "drop"), so with
            // short-circuit || they never change the outcome. Substring hits also come from
            // ordinary words: "bat" in "combat" and "battle", "bee" in "been", "raid" in "afraid",
            // "kill" in "skill", "spawn" in "respawn", "mob" in "mobile".
            knowledge.append("COMPLETE MOB ENCYCLOPEDIA:\n");

            // HOSTILE MOBS
            knowledge.append("\nHOSTILE MOBS:\n");

            // Each hostile entry has the same shape: a name line with a colon, then "- " bullets
            // for spawns, drops, behaviour and tips. Variants are folded in as bullets of their
            // parent: drowned and husk here, stray and bogged under Skeleton. So the text has no
            // "Husk:" or "Drowned:" heading for a reader of the output to search for.
            knowledge.append("Zombie:\n");
            knowledge.append("- Spawns: darkness (light 0), underground, surface at night\n");
            knowledge.append("- Drops: rotten flesh (0-2), rarely iron ingot/carrot/potato/iron shovel/armor\n");
            knowledge.append("- Behavior: slow walk toward player, can break doors on Hard, calls nearby zombies\n");
            knowledge.append("- Burns in sunlight unless wearing a helmet\n");
            knowledge.append("- Baby zombies: faster, smaller, more dangerous, don't burn in sun\n");
            knowledge.append("- Zombie villager: can be cured with weakness + golden apple (valuable!)\n");
            knowledge.append("- Drowned: underwater zombie, can hold tridents (8.5% drop), can throw tridents\n");
            knowledge.append("- Husk: desert variant, no sun burn, inflicts Hunger effect on hit\n");

            // "stray" and "bogged" are mob triggers, and "bogged" is also a TRIAL CHAMBERS
            // trigger. So a bogged question returns this encyclopedia, with this entry, followed
            // by the trial-chamber guide further down.
            knowledge.append("Skeleton:\n");
            knowledge.append("- Spawns: darkness everywhere, nether fortresses (wither skeleton variant)\n");
            knowledge.append("- Drops: bones (0-2), arrows (0-2), rarely bow (may be enchanted)\n");
            knowledge.append("- Behavior: ranged, backs away from melee, very accurate aim, strafe-shoots\n");
            knowledge.append("- Burns in sunlight unless helmeted. Picks up armor dropped by players\n");
            knowledge.append("- Stray: snowy biome variant, shoots slowness-tipped arrows\n");
            knowledge.append("- Bogged: swamp/trial chamber variant, shoots poison arrows, slower than skeleton\n");

            // "creeper" is a trigger but "creep" is not. "creepers" still matches because
            // "creeper" is a prefix of it, while "creepypasta" does not, so that word returns only
            // the legends block.
            knowledge.append("Creeper:\n");
            knowledge.append("- Spawns: darkness everywhere on surface and underground\n");
            knowledge.append("- Drops: gunpowder (0-2), music disc if killed by skeleton arrow\n");
            knowledge.append("- Behavior: silent approach, hissing 1.5s fuse when within 3 blocks, explodes\n");
            knowledge.append("- Charged creeper (from lightning): massive explosion, mob head drops\n");
            knowledge.append("- Cats and ocelots scare creepers away\n");
            knowledge.append("- Shield blocks explosion knockback/damage. Back away during fuse to cancel.\n");

            knowledge.append("Spider:\n");
            knowledge.append("- Spawns: darkness, can climb walls, fits in 1-wide gaps\n");
            knowledge.append("- Drops: string (0-2), spider eye (rarely)\n");
            knowledge.append("- Behavior: hostile at night and in dark, neutral in daylight\n");
            knowledge.append("- Cave spider: smaller (fits 1x0.5 gaps), faster, inflicts Poison II briefly\n");
            knowledge.append("- Spawns from cave spider spawners in mineshafts\n");

            // "enderman" does not occur inside the plural "endermen", so a plural question can
            // miss this block. Worked example: "why do endermen teleport" matches no mob trigger,
            // but "end" inside "endermen" triggers THE END and "teleport" triggers TRANSPORTATION,
            // so those two blocks come back without this entry.
            knowledge.append("Enderman:\n");
            knowledge.append("- Spawns: any biome at night, End dimension very commonly\n");
            knowledge.append("- Drops: ender pearl (1, always). Zero if player is too far at death.\n");
            knowledge.append("- Behavior: passive until eye contact, teleports when attacked, picks up blocks\n");
            knowledge.append("- Pumpkin helmet or looking at their feet prevents aggro\n");
            knowledge.append("- Water, rain, and splash potions damage/teleport them away\n");
            knowledge.append("- Teleports frequently when taking damage — trap them in a 2-high space\n");

            // "witch" also occurs inside "switch" and "witch hut". A redstone question about a
            // switch therefore returns this whole encyclopedia, because "switch" is not a REDSTONE
            // trigger. "witch hut" returns this block followed by STRUCTURES, where "witch hut" is
            // listed.
            knowledge.append("Witch:\n");
            knowledge.append("- Spawns: darkness, swamp huts always spawn one, raids\n");
            knowledge.append("- Drops: glass bottle, gunpowder, redstone, sugar, spider eye, stick, glowstone\n");
            knowledge.append("- Behavior: throws splash potions (harming, slowness, poison, weakness), drinks healing/speed\n");
            knowledge.append("- Hard to kill: heals herself. Use bow from distance. Fire resistance negates fire potion.\n");

            knowledge.append("Phantom:\n");
            knowledge.append("- Spawns: when player hasn't slept for 3+ in-game days, above Y=64 at night\n");
            knowledge.append("- Drops: phantom membrane (0-1). Needed for slow falling potion.\n");
            knowledge.append("- Behavior: swoops from above, burns in sunlight, repelled by cats\n");
            knowledge.append("- Membrane used for repairing elytra in anvil\n");

            // "slime" is a mob trigger, so "slime block" questions get the encyclopedia. Worked
            // example: "slime block flying machine" matches "slime" here, "flying machine" in
            // REDSTONE and "fly" in TRANSPORTATION, so three blocks come back in the order mobs,
            // redstone, transportation.
            knowledge.append("Slime:\n");
            knowledge.append("- Spawns: slime chunks below Y=40, swamps at night Y=51-69 during full moon\n");
            knowledge.append("- Drops: slimeballs (from small slimes only)\n");
            knowledge.append("- Splits into smaller slimes until tiny, tiny ones drop slimeballs\n");
            knowledge.append("- Slimeballs used for leads, pistons, sticky pistons, slime blocks\n");

            // "silverfish" is not a mob trigger, but it contains "fish", a FARMING trigger. Worked
            // example: the message "silverfish" alone returns only the FARMING AND AUTOMATION
            // block, and this entry appears only if some other mob word is present.
            knowledge.append("Silverfish:\n");
            knowledge.append("- Spawns: from infested stone blocks in strongholds, mountain biomes, igloo basements\n");
            knowledge.append("- Drops: nothing\n");
            knowledge.append("- Behavior: alerts nearby silverfish in stone when hit. Very annoying in groups.\n");
            knowledge.append("- Don't hit infested stone more than once — use a pickaxe quickly\n");

            // "blaze" is a trigger of both this test and NETHER, and "blaze powder" is a POTIONS
            // trigger. So "blaze powder" returns three blocks in code order: the mob encyclopedia,
            // NETHER and BREWING.
            knowledge.append("Blaze:\n");
            knowledge.append("- Spawns: nether fortress blaze spawners\n");
            knowledge.append("- Drops: blaze rod (0-1 per kill). Essential for brewing and going to End.\n");
            knowledge.append("- Behavior: floats up, fires 3-shot fireball burst, briefly retreats\n");
            knowledge.append("- Snowballs and water damage blazes. Each snowball does 3 damage.\n");

            // "ghast" triggers this block and NETHER. "ghast tear" has no further trigger of its
            // own, so it returns exactly those two blocks, mob first.
            knowledge.append("Ghast:\n");
            knowledge.append("- Spawns: nether, large open areas\n");
            knowledge.append("- Drops: ghast tear (0-1), gunpowder (0-2)\n");
            knowledge.append("- Behavior: shoots explosive fireballs when it has line of sight\n");
            knowledge.append("- Deflect fireballs: hit with sword/fist/arrow/any projectile back at them\n");
            knowledge.append("- Very large (4x4x4 blocks), cries before shooting, vulnerable during cry\n");

            // "wither" alone is a mob trigger, so every WITHER PREPARATION phrase that contains it
            // ("wither prep", "prepare for wither", "wither skull", "wither boss") also returns
            // this whole encyclopedia ahead of the preparation block.
            knowledge.append("Wither Skeleton:\n");
            knowledge.append("- Spawns: nether fortress corridors\n");
            knowledge.append("- Drops: coal, bones, stone sword (rarely), wither skeleton skull (2.5% chance)\n");
            knowledge.append("- Behavior: melee, inflicts Wither II (drains health over time, turns hearts black)\n");
            knowledge.append("- Need 3 skulls to summon the Wither boss. Looting III helps skull drop rate slightly.\n");

            // "piglin" contains "pig", a FARMING trigger, and is also a NETHER and lore trigger.
            // Worked example: "where do piglins live?" matches "piglin" in the mob, nether and
            // lore tests and "pig" in the farming test, so it returns four blocks: mobs, NETHER,
            // FARMING AND AUTOMATION, MINECRAFT LORE.
            knowledge.append("Piglin:\n");
            knowledge.append("- Spawns: nether wastes and crimson forest\n");
            knowledge.append("- Drops: gold nuggets, leather, gravel, obsidian, crying obsidian, other barter loot\n");
            knowledge.append("- Behavior: hostile without gold armor, neutral with gold armor\n");
            knowledge.append("- Barter: throw gold ingots at them for random loot including fire res potions\n");
            knowledge.append("- Zombify in overworld/end within ~15 seconds — bring them back before that\n");

            knowledge.append("Piglin Brute:\n");
            knowledge.append("- Spawns: bastion remnants only\n");
            knowledge.append("- Drops: gold axe (rarely)\n");
            knowledge.append("- Behavior: ALWAYS hostile, gold armor does nothing, very high damage (19 on normal)\n");
            knowledge.append("- Cannot be bartered with. Guards treasure rooms. Most dangerous nether mob.\n");

            // "hoglin" triggers this block and NETHER, but "zoglin" is not a trigger and contains
            // none. So "what is a zoglin" returns an empty string even though the Zoglin entry
            // below answers it.
            knowledge.append("Hoglin:\n");
            knowledge.append("- Spawns: crimson forest\n");
            knowledge.append("- Drops: raw porkchop (2-4), leather (0-1)\n");
            knowledge.append("- Behavior: charges and launches player into air, scared of warped fungi/nether portals\n");
            knowledge.append("- Breed with crimson fungi. Baby hoglins don't attack.\n");

            knowledge.append("Zoglin:\n");
            knowledge.append("- Spawns: when hoglin enters overworld or end (zombifies)\n");
            knowledge.append("- Drops: rotten flesh\n");
            knowledge.append("- Behavior: attacks everything including piglins and villagers, cannot be bred or bartered\n");

            // "magma cube" is a mob trigger and contains "magma", a NETHER trigger, so a magma
            // cube question always gets both blocks. "magma cream" lacks "cube" and returns NETHER
            // only.
            knowledge.append("Magma Cube:\n");
            knowledge.append("- Spawns: nether, especially basalt deltas\n");
            knowledge.append("- Drops: magma cream (small sizes only). Used for fire resistance potion.\n");
            knowledge.append("- Splits like slimes. Immune to fire and lava.\n");

            // "guardian farm" matches "guardian" here and "farm" in FARMING, so it returns the
            // encyclopedia then the farming block. "elder guardian" adds BOSS FIGHT TACTICS as
            // well, where it is listed by its full phrase.
            knowledge.append("Guardian:\n");
            knowledge.append("- Spawns: ocean monuments\n");
            knowledge.append("- Drops: prismarine shard, prismarine crystals, raw fish, rarely sponge\n");
            knowledge.append("- Behavior: charges laser beam, fires when beam locks on (don't look away!)\n");
            knowledge.append("- Has thorns — close melee damages attacker. Ranged or hit while laser charging.\n");

            knowledge.append("Elder Guardian:\n");
            knowledge.append("- Spawns: 3 per ocean monument (specific rooms)\n");
            knowledge.append("- Drops: sponge (1, guaranteed!), wet sponge, fish\n");
            knowledge.append("- Behavior: same as guardian but inflicts Mining Fatigue III on players within 50 blocks\n");
            knowledge.append("- Kill all 3 to remove Mining Fatigue permanently for that session\n");
            knowledge.append("- Very tanky. Milk removes Mining Fatigue temporarily.\n");

            // "illager" is only a lore trigger, and "vindicator" and "evoker" are the illager
            // words this test knows. So "illager" alone returns MINECRAFT LORE without these
            // entries, while "vindicator" returns the encyclopedia only.
            knowledge.append("Vindicator:\n");
            knowledge.append("- Spawns: woodland mansions, raids (wave 2+)\n");
            knowledge.append("- Drops: emerald (rarely), iron axe (rarely)\n");
            knowledge.append("- Behavior: melee axe attack, very high damage (13 on normal), fast\n");
            knowledge.append("- If named 'Johnny' it attacks ALL mobs and animals. Dangerous.\n");

            knowledge.append("Evoker:\n");
            knowledge.append("- Spawns: woodland mansion (2 guaranteed), raids (final waves)\n");
            knowledge.append("- Drops: totem of undying (ALWAYS), emerald\n");
            knowledge.append("- Behavior: summons vexes (phase through walls), summons fang lines on ground\n");
            knowledge.append("- Most valuable mob to kill. Totems are essential for hardcore.\n");

            // "vex" is not a trigger anywhere, so the Vex entry is only returned when another mob
            // word, such as "evoker", is in the message.
            knowledge.append("Vex:\n");
            knowledge.append("- Spawns: summoned by evoker\n");
            knowledge.append("- Drops: iron sword (rarely)\n");
            knowledge.append("- Behavior: flies through walls and blocks, attacks with sword, takes damage over time\n");
            knowledge.append("- Becomes hostile to all mobs if the summoning evoker dies\n");

            // "pillager" is a trigger of this test and of STRUCTURES, and it contains "illager", a
            // lore trigger. "pillager raid" also matches "raid" in this test and the RAID test.
            // Worked example: "pillager raid" returns mobs, STRUCTURES, RAID and lore, in that
            // order.
            knowledge.append("Pillager:\n");
            knowledge.append("- Spawns: patrols, outposts, raids\n");
            knowledge.append("- Drops: crossbow, arrows, emerald (rarely)\n");
            knowledge.append("- Behavior: ranged crossbow. Patrol captains have ominous banner on head.\n");
            knowledge.append("- Killing captain gives Bad Omen — entering village triggers raid!\n");

            knowledge.append("Ravager:\n");
            knowledge.append("- Spawns: raids (wave 3+)\n");
            knowledge.append("- Drops: saddle (1, always)\n");
            knowledge.append("- Behavior: massive melee, destroys most plants/crops, stuns on hit (5 ticks)\n");
            knowledge.append("- Immune to arrows (barely any damage). Use melee. Shield blocks its knockback.\n");

            // "warden" is a trigger of three blocks: this one, ANCIENT CITY — STEALTH GUIDE and
            // MINECRAFT LORE. Any warden question returns all three in that order, so warden
            // advice reaches the reader from both this entry and the stealth guide.
            knowledge.append("Warden:\n");
            knowledge.append("- Spawns: ancient cities when sculk shrieker activates 3+ times\n");
            knowledge.append("- Drops: sculk catalyst (1)\n");
            knowledge.append("- Behavior: blind, navigates by smell/vibration/heartbeat, charges toward sound\n");
            knowledge.append("- Sonic boom: ranged attack, goes through walls, ignores armor. 10 damage.\n");
            knowledge.append("- Health: 500HP. Can kill in full netherite in 2-3 hits. DO NOT FIGHT IT.\n");
            knowledge.append("- Despawns after 60 seconds of no target. Crouch and avoid making noise.\n");
            knowledge.append("- Wool and carpet absorb vibrations. Place wool to walk silently.\n");

            // "breeze rod" is a TRIAL CHAMBERS trigger that contains "breeze", so it returns this
            // encyclopedia followed by the trial-chamber guide. "wind charge" is not a mob
            // trigger, so it reaches the PvP block without this entry.
            knowledge.append("Breeze:\n");
            knowledge.append("- Spawns: trial chambers\n");
            knowledge.append("- Drops: breeze rod (0-2), wind charge (1-3)\n");
            knowledge.append("- Behavior: leaps constantly, shoots wind bursts that knock back and activate redstone\n");
            knowledge.append("- Immune to arrows, cannot be slowed. Must use melee or wind charges back.\n");
            knowledge.append("- Wind charges can be deflected back like ghast fireballs.\n");

            // "shulker" triggers this block and THE END. "shulker box" adds nothing more, so the
            // shulker box recipe in CRAFTING only appears when a crafting word such as "make" or
            // "craft" is also present.
            knowledge.append("Shulker:\n");
            knowledge.append("- Spawns: end cities\n");
            knowledge.append("- Drops: shulker shell (0-1, Looting helps). 2 shells = shulker box.\n");
            knowledge.append("- Behavior: fires homing bullets that inflict Levitation 10s. Stays in shell when hit.\n");
            knowledge.append("- Levitation near void edges = death. Shield + elytra + fall prevention essential.\n");
            knowledge.append("- Can be moved with pistons. Two-tall space = fire at you constantly.\n");

            // NEUTRAL MOBS
            knowledge.append("\nNEUTRAL MOBS:\n");
            // Neutral mobs are single bullets, with a two-space indented continuation line where
            // an entry runs on, not headed entries like the hostile list. Enderman appears here
            // again as a one-line reminder because this list is read apart from the hostile
            // entries above.
            knowledge.append("- Wolf: attacks if hit. Tame with bones (3-10 needed). Domesticated attacks hostile mobs.\n");
            knowledge.append("  Wolf armor (from armadillo scutes) protects tamed wolves. Diamond wolf armor max.\n");
            // "bee" also occurs inside "beef" and "beetroot". Worked example: "how do i cook beef"
            // matches "how do i" in CRAFTING and "bee" here, so it returns the recipe list and
            // this whole encyclopedia and no food block.
            knowledge.append("- Bee: attacks if hive disturbed or bee hit. Inflicts poison. 1 day to die after stinging.\n");
            knowledge.append("  Honey from hive (with campfire below prevents aggro). Breed with flowers.\n");
            knowledge.append("- Polar bear: attacks if cubs nearby. Otherwise ignores.\n");
            knowledge.append("- Panda: attacks if hit. Rare ones (brown) have special personalities.\n");
            knowledge.append("- Llama: spits if hit (not much damage). Trader llamas always spit.\n");
            knowledge.append("- Iron golem: attacks if reputation < -100 or you attack villagers.\n");
            knowledge.append("- Zombie Piglin: neutral until hit. Whole group turns hostile. 20+ seconds to calm.\n");
            knowledge.append("- Dolphin: neutral, will lead player to nearest shipwreck/ocean ruins if fed raw fish.\n");
            knowledge.append("- Enderman: neutral until eye contact.\n");

            // PASSIVE MOBS AND THEIR USES
            knowledge.append("\nPASSIVE MOBS AND THEIR USES:\n");
            // The farm animals listed here are not mob triggers; "cow", "pig", "sheep" and
            // "chicken" are FARMING triggers. So "how do i breed sheep" returns CRAFTING and
            // FARMING but not this block, and these bullets reach the reader only through some
            // other mob word.
            knowledge.append("- Cow: drops raw beef (cook it!) and leather. Breed: wheat. Milk with bucket.\n");
            knowledge.append("- Pig: drops raw porkchop. Breed: carrot/potato/beetroot. Ride with carrot on stick.\n");
            knowledge.append("- Sheep: drops raw mutton + wool. Shear for wool (more efficient). Breed: wheat.\n");
            knowledge.append("- Chicken: drops raw chicken + feathers + eggs. Breed: seeds. Egg spam = free chickens.\n");
            knowledge.append("- Rabbit: drops raw rabbit + rabbit hide + rabbit's foot (for jump boost potion).\n");
            knowledge.append("- Horse: tame by riding repeatedly until hearts. Saddle + armor. Fastest land travel.\n");
            knowledge.append("- Donkey/Mule: slower than horse but can carry a chest. Mule from horse + donkey.\n");
            // "cat" is not a trigger in any test, so "tame a cat" returns an empty string. This
            // bullet is only seen when a listed mob word brings in the encyclopedia.
            knowledge.append("- Cat: scares creepers and phantoms. Tame with raw fish. Sleeps on beds.\n");
            knowledge.append("- Ocelot: not tameable (only trust) but also scares creepers.\n");
            // The pointer to VILLAGER TRADING only resolves when that block's own condition also
            // holds, since "villager" is not a mob trigger. Worked example: "zombie villager"
            // matches "zombie" here, "village" inside "villager" in STRUCTURES, "villager" in
            // VILLAGER TRADING and "illager" in lore, giving four blocks.
            knowledge.append("- Villager: trading, curing, sleep triggers. See VILLAGER TRADING section.\n");
            knowledge.append("- Bat: no drops, passive, summons echolocation visual.\n");
            knowledge.append("- Squid: drops ink sac. Used for black dye, writing books, signs.\n");
            knowledge.append("- Glow Squid: drops glow ink sac. Makes glowing text on signs and frames.\n");
            knowledge.append("- Axolotl: fights guardians and drowned, gives Regeneration when fight ends.\n");
            knowledge.append("  Carry in bucket. Breeds with tropical fish bucket. Rare blue variant.\n");
            knowledge.append("- Turtle: drops seagrass occasionally. Breed: seagrass. Scute when baby grows.\n");
            knowledge.append("  5 scutes = turtle shell helmet (water breathing).\n");
            knowledge.append("- Frog: eats small slimes and magma cubes. 3 variants by biome temperature.\n");
            knowledge.append("  Drops froglight (type depends on frog color) when eating magma cube.\n");
            knowledge.append("- Allay: picks up items matching what it holds. Brings to note block it dances at.\n");
            knowledge.append("  Duplicates when given amethyst shard (1.20+). Great for item collection automation.\n");
            knowledge.append("- Fox: nocturnal, holds items in mouth. Breed: sweet berries. Baby trusts you.\n");
            knowledge.append("- Goat: rams into things, spawns on mountains. Drops 2 goat horns when ramming hard blocks.\n");
            knowledge.append("  Screaming goats have extra ram attempts. Horns used for sound effects.\n");
            knowledge.append("- Strider: passive in lava nether mob. Ride with saddle + warped fungus on stick.\n");
            knowledge.append("- Mooshroom: mushroom cow. Shear for mushrooms (destroys it). Milk with bowl = mushroom stew.\n");
            knowledge.append("  Brown mooshroom: rare, feed flowers then bowl = suspicious stew with that flower's effect.\n");
            knowledge.append("- Armadillo (1.21+): spawns in savanna. Drops scute when scared. Used for wolf armor.\n");
            knowledge.append("  Roll up when scared by sprinting players or undead. Feed spiders eye to breed.\n");

            // BOSS MOBS
            knowledge.append("\nBOSS MOBS:\n");
            // "dragon" is a trigger of this test and THE END, so dragon questions return both
            // blocks. Worked example: "kill the dragon" matches "kill" and "dragon" here, "dragon"
            // in THE END and the whole phrase in BOSS FIGHT TACTICS, giving mobs, THE END and boss
            // tactics in that order.
            knowledge.append("Ender Dragon:\n");
            knowledge.append("- Health: 200HP (100 hearts). Immune to fire, explosions, most status effects.\n");
            knowledge.append("- Phase 1 (flying): flies in circles, occasionally dives. Bow only.\n");
            knowledge.append("- Crystals heal dragon — destroy all before engaging dragon.\n");
            knowledge.append("  Crystals on bars: shoot the iron bars. Crystals in open: any projectile.\n");
            knowledge.append("- Phase 2 (perching): lands on portal, breathes dragon breath. Melee hits.\n");
            knowledge.append("  Dragon breath deals 6 damage/sec. Stand behind pillar. Arrow deflects.\n");
            knowledge.append("- Drops 12,000 XP, opens end exit portal, dragon egg appears.\n");
            knowledge.append("- Dragon egg: teleports if mined. Use piston to push it, or fall into it.\n");

            // "wither boss" matches "wither" and "boss" here, "boss" in BOSS FIGHT TACTICS and the
            // full phrase in WITHER PREPARATION. So it returns three blocks, each with its own
            // wither text, in the order mobs, boss tactics, preparation.
            knowledge.append("Wither:\n");
            knowledge.append("- Health: 300HP (150 hearts). Immune to fire, drowning, poison, void.\n");
            knowledge.append("- Spawn: soul sand/soil T-shape + 3 wither skeleton skulls on top.\n");
            knowledge.append("- Phase 1: shoots wither skulls (Wither II effect, kills pets/animals too).\n");
            knowledge.append("  Blue skulls destroy blocks. Black skulls don't but inflict Wither II.\n");
            knowledge.append("- Phase 2 (below half HP): wither armor, IMMUNE TO ARROWS. Melee only.\n");
            knowledge.append("  Summons wither skeletons and smaller wither skulls.\n");
            knowledge.append("- Best strategy: spawn underground, use Smite V sword. Beds deal massive damage.\n");
            knowledge.append("  Milk to cure Wither effect. Totem of undying just in case.\n");
            knowledge.append("- Drops: nether star (1, always). Required for beacon.\n");

            knowledge.append("Elder Guardian:\n");
            knowledge.append("- 3 per monument. Inflicts Mining Fatigue III on nearby players.\n");
            knowledge.append("- Kill all 3 to clear the curse. Milk temporarily removes it.\n");
            knowledge.append("- Drops guaranteed sponge. Important for draining the monument.\n");
        }

        // ===== PVP & ADVANCED COMBAT =====
        if (msg.contains("pvp") || msg.contains("player vs") || msg.contains("crystal") ||
            msg.contains("anchor") || msg.contains("mace") || msg.contains("wind charge") ||
            msg.contains("shield") || msg.contains("combat") || msg.contains("duel") ||
            msg.contains("fight player") || msg.contains("sword technique") ||
            msg.contains("axe fight") || msg.contains("crit") || msg.contains("critical")) {
            // "crit" already matches every message containing "critical", and "combat" matches
            // "combative". "crystal" fires for end crystals and any other crystal alike. Worked
            // example: "how to beat someone in pvp" matches "how to" in CRAFTING, "pvp" here,
            // "eat" inside "beat" in FARMING and "how to beat" in BOSS FIGHT TACTICS, giving four
            // blocks in that order.
            knowledge.append("PVP & ADVANCED COMBAT:\n");
            knowledge.append("Fundamentals:\n");
            knowledge.append("- Weapon cooldown shown by attack indicator (sword icon fills up). Full = max damage.\n");
            knowledge.append("- Critical hit: jump then attack at apex of fall = 1.5x damage. Works on both sword and axe.\n");
            knowledge.append("- Sword: faster cooldown (0.6s), Sweeping Edge hits multiple, Sharpness best general.\n");
            knowledge.append("- Axe: higher per-hit damage (1.0s cooldown), disables shields for 5 seconds on hit.\n");
            knowledge.append("  Axe beats shield — swing on their block to disable it.\n");
            knowledge.append("- Knockback enchantment: pushes enemies back, useful for cliff edges.\n");
            knowledge.append("- Thorns III on armor reflects 1-4 damage per hit (2 avg), wears armor faster.\n");
            knowledge.append("Shielding:\n");
            knowledge.append("- Shield blocks frontal projectiles, melee, explosions. Hold right-click.\n");
            knowledge.append("- Shield does NOT block axe hits — axe disables shield for 5s on successful hit.\n");
            knowledge.append("- Crouch + shield = narrower hitbox + full shield coverage. Harder to hit.\n");
            knowledge.append("- Shield can be enchanted with Unbreaking and Mending.\n");
            knowledge.append("- Banner on shield (craft together): cosmetic only, no function change.\n");
            // "end crystal" matches "crystal" here and "end" and "end crystal" in THE END, so it
            // returns this block and THE END, PvP first.
            knowledge.append("Crystal PvP (End Crystals):\n");
            knowledge.append("- End crystals explode when hit, dealing massive area damage (up to 97 at epicenter).\n");
            knowledge.append("- Place on obsidian or bedrock only. Destroying one near a player = instant kill potential.\n");
            knowledge.append("- Crystal PvP: place crystal near enemy, shoot it. Extremely high-risk high-reward.\n");
            knowledge.append("- Resist potions (Turtle Master) reduce crystal damage significantly.\n");
            knowledge.append("- Totem of undying is required to safely play crystal PvP.\n");
            knowledge.append("- Blast Protection IV armor reduces explosion damage by ~80%.\n");
            knowledge.append("- Crystal PvP is common in end-game PvP servers — 1 totem 1 crystal can 1-shot.\n");
            // "anchor" brings in this block. "respawn anchor" also contains "spawn", a mob
            // trigger, and "respawn" and "spawn", GAME MECHANICS triggers, so it returns mobs, PvP
            // and GAME MECHANICS in that order.
            knowledge.append("Respawn Anchor Combat:\n");
            knowledge.append("- Respawn anchors charged with glowstone EXPLODE in overworld and end.\n");
            knowledge.append("- Explosion is large (similar to end crystal), used as throwable bomb in PvP.\n");
            knowledge.append("- Requires a charged anchor (glowstone) — 4 charges max.\n");
            knowledge.append("- Less common than crystal PvP but same principle: place + break = boom.\n");
            // "mace" is a trigger of this block and of TRIAL CHAMBERS, so mace questions return
            // both. The mace recipe lines in CRAFTING are added only when a crafting word is
            // present as well.
            knowledge.append("Mace (1.21+):\n");
            knowledge.append("- Crafted from heavy core (trial vault) + breeze rod on smithing table.\n");
            knowledge.append("- Unique mechanic: fall damage bonus. Each block fallen = 4 extra damage.\n");
            knowledge.append("- Resets fall damage for the player after hitting a mob — safe to fall.\n");
            knowledge.append("- 150 block fall = ~600 extra damage. One-shots virtually anything.\n");
            knowledge.append("- Best enchants: Density (increases fall damage bonus), Breach (ignores armor),\n");
            knowledge.append("  Wind Burst (bounce upward after hitting), Smite (vs undead).\n");
            knowledge.append("- Density V + Breach IV + Smite/Sharpness = endgame weapon.\n");
            knowledge.append("- Wind Burst launches you upward — combine with Feather Falling and elytra.\n");
            knowledge.append("Wind Charges (1.21+):\n");
            knowledge.append("- Dropped by breeze or found in trial vaults.\n");
            knowledge.append("- Throw to knock enemies back, activate redstone, boost yourself.\n");
            knowledge.append("- Wind charge launched into ground = massive knockback in all directions.\n");
            knowledge.append("- Can be used to dodge attacks (throw at ground to leap).\n");
            knowledge.append("- Crossbow with Wind Charge ammo: fires wind bursts rapidly.\n");
            // These potion lines come only with the PvP block. The full BREWING block has its own
            // triggers, so "splash harming" matches "splash" there and returns BREWING without
            // this part.
            knowledge.append("Potion PvP:\n");
            knowledge.append("- Splash Strength II + Swiftness II = significant DPS boost.\n");
            knowledge.append("- Splash Harming II: 6 instant damage, affected by armor.\n");
            knowledge.append("- Splash Poison II: 14 damage over time, does NOT kill (leaves 1HP).\n");
            knowledge.append("- Invisibility: removes nametag, harder to track. Armor still visible.\n");
            knowledge.append("- Fire resistance: negates fire/lava damage entirely.\n");
            knowledge.append("- Turtle Master: huge damage reduction but slows you — tank strategy.\n");
            // "bow" and "crossbow" are not triggers in any test, so "best crossbow" returns an
            // empty string. These bullets need a PvP word such as "pvp", "combat" or "duel" to
            // appear.
            knowledge.append("Bow & Crossbow:\n");
            knowledge.append("- Bow fully charged (hold 1s): 9 damage. Critical arrow: 10+ damage.\n");
            knowledge.append("- Power V bow + crit = 12.5 damage per arrow. Punch II for knockback control.\n");
            knowledge.append("- Crossbow: fires instantly, higher base damage (11), can load fireworks for AoE.\n");
            knowledge.append("- Multishot: 3 arrows per bolt, great in narrow corridors.\n");
            knowledge.append("- Quick Charge III reduces crossbow reload to ~0.5s.\n");
            knowledge.append("General PvP tips:\n");
            knowledge.append("- High ground advantage: knockback sends enemies down, gravity helps arrows.\n");
            knowledge.append("- Strafe left/right while attacking to avoid arrows and counterattacks.\n");
            knowledge.append("- Pearling (ender pearl teleport) to close distance or escape instantly.\n");
            knowledge.append("- Chorus fruit: random teleport if cornered. Cancels fall damage.\n");
            knowledge.append("- Lava bucket: place under enemy's feet for fire damage.\n");
            knowledge.append("- Fishing rod: pulls enemies toward you or staggers them.\n");
        }

        // ===== ENCHANTING =====
        if (msg.contains("enchant") || msg.contains("xp") || msg.contains("experience") ||
            msg.contains("anvil") || msg.contains("grindstone") || msg.contains("mending") ||
            msg.contains("fortune") || msg.contains("silk touch") || msg.contains("looting") ||
            msg.contains("bookshelf") || msg.contains("lapis") || msg.contains("enchantment")) {
            // "xp" and "experience" are shared with GAME MECHANICS, so XP questions bring both
            // blocks. Worked example: "best xp farm" matches "xp" here, "farm" and "xp farm" in
            // FARMING, and "xp" in GAME MECHANICS, returning enchanting, farming and mechanics in
            // that order. "enchantment" already contains "enchant", so it never changes the
            // outcome.
            knowledge.append("ENCHANTING KNOWLEDGE:\n");
            knowledge.append("Setup:\n");
            knowledge.append("- Max level 30 enchanting needs exactly 15 bookshelves placed 1 block from table.\n");
            knowledge.append("- Air gap required between bookshelf and table (no blocks between them).\n");
            knowledge.append("- Bookshelves in ring: 1 layer, 2 blocks away horizontally, same Y or 1 above.\n");
            knowledge.append("- Lapis required: 1/2/3 for tier 1/2/3 enchants.\n");
            knowledge.append("Key enchantments by category:\n");
            knowledge.append("Swords: Sharpness V, Smite V (vs undead), Looting III, Sweeping Edge III, Fire Aspect II, Knockback II\n");
            knowledge.append("Axes: Sharpness V or Smite V, Efficiency V, Silk Touch or Fortune, Mending\n");
            knowledge.append("Pickaxes: Efficiency V, Fortune III or Silk Touch, Unbreaking III, Mending\n");
            knowledge.append("Bows: Power V, Infinity or Mending (pick one), Flame I, Punch II, Unbreaking III\n");
            knowledge.append("Crossbows: Multishot or Piercing IV, Quick Charge III, Unbreaking III, Mending\n");
            knowledge.append("Tridents: Loyalty III or Riptide III (not both), Channeling (thunderstorm), Impaling V, Unbreaking III\n");
            knowledge.append("Mace: Density V, Breach IV, Wind Burst III, Smite V or Sharpness V\n");
            knowledge.append("Helmets: Protection IV, Respiration III, Aqua Affinity, Unbreaking III, Mending\n");
            knowledge.append("Chestplate: Protection IV, Thorns III, Unbreaking III, Mending\n");
            knowledge.append("Leggings: Protection IV, Swift Sneak III (ancient city only!), Unbreaking III, Mending\n");
            knowledge.append("Boots: Protection IV, Feather Falling IV, Depth Strider III or Frost Walker, Soul Speed III, Unbreaking III, Mending\n");
            knowledge.append("Shield: Unbreaking III, Mending\n");
            knowledge.append("Incompatibilities:\n");
            knowledge.append("- Silk Touch + Fortune: cannot combine\n");
            knowledge.append("- Mending + Infinity: cannot combine\n");
            knowledge.append("- Protection + Fire/Blast/Projectile Protection: cannot combine\n");
            knowledge.append("- Riptide + Loyalty or Channeling: cannot combine\n");
            knowledge.append("- Depth Strider + Frost Walker: cannot combine\n");
            knowledge.append("Anvil strategy:\n");
            knowledge.append("- Each anvil operation increases the 'work penalty' of an item.\n");
            knowledge.append("- Cheapest combinations first: book+book, then apply combined book to item.\n");
            knowledge.append("- Rename on anvil: costs 1 level regardless of item state.\n");
            knowledge.append("- 'Too Expensive' = work penalty > 39 levels. Cannot be fixed without commands.\n");
            knowledge.append("- Enchant books from librarian villagers to bypass RNG (set trade via workstation).\n");
            // "grindstone" and "anvil" are triggers of this block only. The grindstone and anvil
            // recipes in CRAFTING need a crafting word, so "anvil" alone returns only this
            // strategy text.
            knowledge.append("Grindstone: removes all non-curse enchants, returns some XP. Use to 'reset' bad items.\n");
            knowledge.append("Curses:\n");
            knowledge.append("- Curse of Vanishing: item deleted on death. Only put on things you can replace.\n");
            knowledge.append("- Curse of Binding: cannot remove from armor slot. Drops on death.\n");
            knowledge.append("- Neither curse can be removed by grindstone.\n");
        }

        // ===== NETHER =====
        if (msg.contains("nether") || msg.contains("fortress") || msg.contains("bastion") ||
            msg.contains("blaze") || msg.contains("piglin") || msg.contains("ghast") ||
            msg.contains("strider") || msg.contains("hoglin") || msg.contains("magma") ||
            msg.contains("soul sand") || msg.contains("nether wart") || msg.contains("netherite")) {
            // "nether" occurs inside "netherite", "netherrack", "nether star", "nether wart",
            // "nether highway" and "nether fortress", several of which trigger other blocks too.
            // Worked example: "nether star" returns NETHER and WITHER PREPARATION, and "nether
            // highway" returns NETHER and TRANSPORTATION. "soul sand" is a trigger of this block
            // only.
            knowledge.append("NETHER KNOWLEDGE:\n");
            knowledge.append("Survival basics:\n");
            knowledge.append("- Fire resistance potion: ESSENTIAL. Lava everywhere and fire damage is constant.\n");
            knowledge.append("- Water evaporates instantly. No swimming, no bucket tricks. Cauldrons hold water.\n");
            knowledge.append("- 1 nether block = 8 overworld blocks. Build highways at Y=120 (above ghasts).\n");
            knowledge.append("- Beds explode — use to mine ancient debris at Y=15. Massive blast radius.\n");
            knowledge.append("- Gold armor prevents piglin aggro. Even 1 piece of gold armor works.\n");
            knowledge.append("- Nether ceiling (bedrock) at Y=128. Build highways on top for safety.\n");
            knowledge.append("Biomes:\n");
            knowledge.append("- Nether Wastes: most common. Netherrack, quartz, zombie piglins, ghasts.\n");
            knowledge.append("- Soul Sand Valley: soul sand/soil slows movement. Skeletons, ghasts, blue fire.\n");
            knowledge.append("  Soul Speed III boots counteract soul sand slowdown.\n");
            knowledge.append("- Crimson Forest: dense red trees. Hoglins, piglins, lots of crimson fungi.\n");
            knowledge.append("- Warped Forest: blue-green trees. Endermen only, few other mobs. Safest biome.\n");
            knowledge.append("  Endermen are plentiful here — best place for ender pearl farming.\n");
            knowledge.append("- Basalt Deltas: rough black terrain, magma cubes, blackstone, basalt.\n");
            knowledge.append("  Most difficult to navigate. Striders don't spawn here.\n");
            // "fortress" and "bastion" are also STRUCTURES triggers, and "nether fortress" and
            // "bastion" are lore triggers. Worked example: "nether fortress" returns NETHER,
            // STRUCTURES and lore, and the STRUCTURES block in that result carries a pointer back
            // to this section.
            knowledge.append("Structures:\n");
            knowledge.append("- Nether Fortress: essential for progression. Blaze spawners, wither skeleton halls.\n");
            knowledge.append("  Always has nether wart garden (needed for all potions). Chests with good loot.\n");
            knowledge.append("  Follow the path: fortresses span huge distances.\n");
            knowledge.append("- Bastion Remnant: 4 types — treasure room, hoglin stables, housing units, bridge.\n");
            knowledge.append("  Treasure room: best loot including netherite, ancient debris, lodestones.\n");
            knowledge.append("  Piglin brutes guard treasure — kill first or they follow you forever.\n");
            knowledge.append("  Don't break gold blocks near piglins unless ready to fight everything.\n");
            knowledge.append("  Piglin bartering tip: bring 64+ gold ingots and throw on ground while wearing gold.\n");
            knowledge.append("- Ruined Portal: damaged portals in overworld and nether. Chest nearby with gold/obsidian.\n");
            knowledge.append("Resources unique to nether:\n");
            knowledge.append("- Ancient Debris: Y=15 best. Fully blast resistant. Bed-mine or TNT to expose.\n");
            knowledge.append("  4 ancient debris -> 4 netherite scraps + 4 gold ingots -> 1 netherite ingot.\n");
            knowledge.append("- Blackstone: cobblestone substitute. Tools, furnace, brewing stand.\n");
            knowledge.append("- Soul Sand: wither construction, soul speed, bubble columns (+ water).\n");
            knowledge.append("- Glowstone: brilliant light source. Mined into dust (4 per block). Lvl2 potions.\n");
            knowledge.append("- Nether Wart: grows on soul sand. Essential for all potion brewing.\n");
            knowledge.append("- Quartz: daylight sensor, comparator, observer, pure quartz building blocks.\n");
            knowledge.append("- Crying Obsidian: decorative, piglin barter loot. Used in respawn anchor recipe.\n");
            knowledge.append("  Respawn Anchor: 6 crying obsidian + 3 glowstone. Set respawn in nether.\n");
        }

        // ===== THE END =====
        if (msg.contains("end") || msg.contains("dragon") || msg.contains("elytra") ||
            msg.contains("shulker") || msg.contains("end city") || msg.contains("chorus") ||
            msg.contains("end portal") || msg.contains("ender eye") || msg.contains("end crystal")) {
            // "end" is the loosest trigger in the method. It matches inside "friend", "send",
            // "spend", "depend", "legend", "ender" and "recommend", so this block is added to many
            // messages with no End topic. The longer phrases in this condition all contain "end"
            // and never change the result. Worked example: "thanks my friend" matches only "end"
            // and returns this block alone.
            knowledge.append("THE END KNOWLEDGE:\n");
            knowledge.append("Getting there:\n");
            knowledge.append("- Find stronghold: throw ender eyes, they fly toward it. Follow the arc.\n");
            knowledge.append("- Most eyes return (can collect), ~20% break per throw.\n");
            knowledge.append("- End portal: 12 frame blocks. Some may already have eyes (random 0-12 per world).\n");
            knowledge.append("- Bring: bed (for re-summoning), bow + arrows, sword, food, golden apples.\n");
            // These dragon steps are separate from the numbered ENDER DRAGON plan in BOSS FIGHT
            // TACTICS. "dragon fight" matches both conditions, plus "fight" and "dragon" in the
            // mob test, so it returns mobs, THE END and boss tactics, each with its own dragon
            // text.
            knowledge.append("Dragon fight strategy:\n");
            knowledge.append("- Step 1: Destroy all end crystals first! Dragon heals from them.\n");
            knowledge.append("  Open-air crystals: one bow shot. Caged crystals: shoot iron bars.\n");
            knowledge.append("- Step 2: Damage dragon with bow when it flies and hovers over fountain.\n");
            knowledge.append("- Step 3: When it perches on exit portal, melee it in the head for full damage.\n");
            knowledge.append("- Dragon breath: purple cloud. Stands on portal while perching. Dodge it.\n");
            knowledge.append("- End crystals can be re-placed for re-summon: 1 eye + 1 glass + 1 ghast tear x4.\n");
            knowledge.append("After the dragon:\n");
            knowledge.append("- Dragon egg appears. Teleports when mined. Use piston to pop it.\n");
            knowledge.append("- End exit portal opens. Throw ender pearl into gateway portal to reach outer islands.\n");
            knowledge.append("- End cities: explore outer islands. Contains elytra (in end ships) and shulker boxes.\n");
            knowledge.append("- End ship: floating ship attached to end city. Elytra in item frame. Two chests.\n");
            knowledge.append("  Shulker guards the elytra — kill before grabbing or it shoots you into void.\n");
            knowledge.append("- Chorus fruit: random teleport up to 8 blocks in any direction. Cancels fall damage.\n");
            knowledge.append("  Good for escaping shulker shots in void-adjacent areas.\n");
            knowledge.append("- Endermen: extremely common. Pumpkin helmet prevents all aggro.\n");
            knowledge.append("- Re-summon dragon: place 4 end crystals on portal corners. Heals and respawns.\n");
        }

        // ===== STRUCTURES (COMPLETE) =====
        if (msg.contains("village") || msg.contains("stronghold") || msg.contains("monument") ||
            msg.contains("mansion") || msg.contains("temple") || msg.contains("outpost") ||
            msg.contains("ancient city") || msg.contains("bastion") || msg.contains("treasure") ||
            msg.contains("trial chamber") || msg.contains("shipwreck") || msg.contains("structure") ||
            msg.contains("dungeon") || msg.contains("mineshaft") || msg.contains("igloo") ||
            msg.contains("witch hut") || msg.contains("pillager") || msg.contains("fortress") ||
            msg.contains("end city") || msg.contains("amethyst") || msg.contains("geode") ||
            msg.contains("ruined portal") || msg.contains("ocean ruin") || msg.contains("loot")) {
            // This test has 24 trigger words and shares many with other blocks: "bastion" and
            // "fortress" with NETHER, "pillager" with mobs, "end city" with THE END, "ancient
            // city" with the stealth guide and lore. "village" occurs inside "villager", so every
            // villager question carries this whole guide. "loot" and "treasure" are generic, so
            // "best loot" returns this block alone.
            knowledge.append("STRUCTURES — COMPLETE GUIDE:\n");

            // OVERWORLD STRUCTURES
            knowledge.append("\nOVERWORLD STRUCTURES:\n");

            knowledge.append("Village:\n");
            knowledge.append("- Biomes: plains, desert, savanna, taiga, snowy taiga, snowy plains\n");
            knowledge.append("- Loot: beds, food, trades, iron from golems, armor/tools from chests\n");
            knowledge.append("- Danger: none normally. Raids if you have Bad Omen.\n");
            knowledge.append("- Strategy: sleep immediately (sets respawn + skips first night), trade early\n");
            knowledge.append("  Cure zombie villagers for permanently discounted trades (best long-term investment)\n");

            // "stronghold" triggers this guide and lore but not THE END. So "find a stronghold"
            // returns STRUCTURES and lore without the ender-eye steps in THE END block.
            knowledge.append("Stronghold:\n");
            knowledge.append("- Location: use ender eyes. Found underground, often under villages.\n");
            knowledge.append("- Loot: enchanted books, ender pearls, iron, gold, armor, food\n");
            knowledge.append("- Danger: silverfish from infested stone, zombies, spiders, skeleton\n");
            knowledge.append("- Key rooms: end portal room, library (2 chests with books), prison cells\n");
            knowledge.append("- Strategy: clear the area around portal frame before activating\n");

            // "spawner" is not a trigger, but it contains "spawn", a trigger of both the mob test
            // and GAME MECHANICS. Worked example: "dungeon spawner" returns the mob encyclopedia,
            // this guide and GAME MECHANICS in that order.
            knowledge.append("Dungeon:\n");
            knowledge.append("- Biomes: underground everywhere\n");
            knowledge.append("- Loot: music disc, saddle, golden apple, enchanted book, name tag, wheat, cocoa\n");
            knowledge.append("- Danger: spawner makes constant mobs. Light it up or break the spawner first.\n");
            knowledge.append("- Strategy: keep spawner for XP/loot farm. Add water + hoppers + chest = automatic.\n");

            // "mineshaft" contains "mine", so it returns MINING ahead of this guide.
            knowledge.append("Mineshaft:\n");
            knowledge.append("- Biomes: underground everywhere, badlands have exposed surface mines\n");
            knowledge.append("- Loot: chest minecarts with rails, gold, iron, melon seeds, rails, torches\n");
            knowledge.append("- Danger: cave spider spawners (poison!), mobs in dark tunnels, getting lost\n");
            knowledge.append("- Strategy: take a map or leave torches on one side consistently. Silk touch cave spider spawner for XP farm.\n");

            // "monument" triggers this guide, and "ocean monument" is also a lore trigger, so it
            // returns STRUCTURES then lore.
            knowledge.append("Ocean Monument:\n");
            knowledge.append("- Biomes: deep ocean\n");
            knowledge.append("- Loot: 8 gold blocks (core room), sponge room (wet sponge), prismarine, guardians drop fish\n");
            knowledge.append("- Danger: 3 elder guardians give Mining Fatigue III, can't mine until killed\n");
            knowledge.append("- Strategy: milk before entering to temp-clear fatigue. Kill elder guardians in order.\n");
            knowledge.append("  Drain water with sponges after clearing — makes mob spawn easier to control.\n");
            knowledge.append("  Conduit power: place conduit in 5x5x5 water frame near monument for massive buffs.\n");

            knowledge.append("Woodland Mansion:\n");
            knowledge.append("- Biomes: dark forest. Found via explorer map from cartographer villager.\n");
            knowledge.append("- Loot: totem of undying (from evokers), enchanted golden apple (rare), good chests\n");
            knowledge.append("- Danger: vindicators (high melee), evokers (summon vexes), vexes (phase walls)\n");
            knowledge.append("- Strategy: clear floor by floor. Evokers drop totems — highest priority kill.\n");
            knowledge.append("  Fire aspect sets vindicators on fire. Shield blocks evoker fang lines.\n");

            knowledge.append("Ancient City:\n");
            knowledge.append("- Biomes: deep dark, Y=-51\n");
            knowledge.append("- Loot: Swift Sneak III (ONLY source), echo shards (recovery compass), disc fragments,\n");
            knowledge.append("  enchanted books, golden apples, diamond gear, sculk blocks\n");
            knowledge.append("- Danger: WARDEN. One shrieker activation = warning, 3 = warden spawns. Despawns in 60s.\n");
            knowledge.append("- Strategy: ALWAYS crouch. Never sprint. Place wool before walking on sculk.\n");
            knowledge.append("  Throw snowballs/arrows to distract warden away from you.\n");
            knowledge.append("  If warden spawns: stop moving, stop everything, wait for it to walk away, then leave.\n");

            // "temple" triggers both temple entries. "jungle temple" also matches "jungle" in
            // BIOMES and the full phrase in lore, returning STRUCTURES, BIOMES and lore; "desert
            // temple" returns STRUCTURES and lore.
            knowledge.append("Desert Temple (Pyramid):\n");
            knowledge.append("- Biomes: desert\n");
            knowledge.append("- Loot: 4 chests (diamonds, gold, iron, emerald, enchanted books, rotten flesh, bones)\n");
            knowledge.append("- Danger: TNT trap under center blue terracotta floor. Step on it = 9 TNT explodes.\n");
            knowledge.append("- Strategy: dig down from outside, find the 4 chests below, disarm TNT with floor button.\n");

            knowledge.append("Jungle Temple:\n");
            knowledge.append("- Biomes: jungle\n");
            knowledge.append("- Loot: 2 chests (diamonds, iron, gold, enchanted book, bones, rotten flesh)\n");
            knowledge.append("- Danger: 2 dispenser traps (arrows) triggered by tripwires. Lever puzzle.\n");
            knowledge.append("- Strategy: cut tripwires with shears to safely disable. Lever puzzle: LRL, RLL, RRL.\n");
            knowledge.append("  (Left, Right positions on 3 levers — varies slightly per temple, experiment.)\n");

            // "igloo" triggers only this block. The igloo curing tip in VILLAGER TRADING needs a
            // villager word, so "igloo basement" returns this guide alone.
            knowledge.append("Igloo:\n");
            knowledge.append("- Biomes: snowy plains, snowy taiga\n");
            knowledge.append("- Loot: some have secret basement with zombie villager + golden apple + weakness splash potion!\n");
            knowledge.append("- Strategy: check under the carpet for trap door. If present, basement exists. Free cure!\n");

            // "outpost" triggers only this block. The Pillager mob entry and the raid tactics come
            // with it only when the message also says "pillager" or "raid".
            knowledge.append("Pillager Outpost:\n");
            knowledge.append("- Biomes: most overworld biomes\n");
            knowledge.append("- Loot: crossbow, arrows, emeralds, iron, dark oak logs from cages\n");
            knowledge.append("- Danger: constant pillager respawns including captains (Bad Omen!). Iron golem cage.\n");
            knowledge.append("- Strategy: free the iron golem — it stays and kills pillagers for you.\n");
            knowledge.append("  Don't kill captains if you're about to enter a village.\n");

            // "treasure" makes "treasure map" and "buried treasure" triggers of this guide as
            // well, so shipwreck and treasure-map questions both land here.
            knowledge.append("Shipwreck:\n");
            knowledge.append("- Biomes: ocean floor, beaches, sometimes on land\n");
            knowledge.append("- Loot: 3 chest types: supply (food, materials), treasure (gold/iron/lapis/diamonds/emeralds),\n");
            knowledge.append("  map chest (buried treasure map + compass)\n");
            knowledge.append("- Strategy: always check for treasure map. Follow it to find heart of the sea.\n");

            knowledge.append("Buried Treasure:\n");
            knowledge.append("- Location: beaches, marked by treasure maps from shipwrecks\n");
            knowledge.append("- Loot: heart of the sea (conduit ingredient), iron/gold/diamonds, fish, TNT\n");
            knowledge.append("- Always at chunk position X=9, Y=~64, Z=9. Find the X on the map, dig there.\n");

            // "portal" contains "rta", a SPEEDRUNNING trigger. So "ruined portal" returns
            // STRUCTURES and SPEEDRUNNING, and "end portal" returns THE END, SPEEDRUNNING and lore
            // in the same way.
            knowledge.append("Ruined Portal:\n");
            knowledge.append("- Biomes: overworld and nether, various biomes\n");
            knowledge.append("- Loot: chest with gold blocks, obsidian, gold armor, enchanted golden apple (rare!), flint+steel\n");
            knowledge.append("- Strategy: good early source of obsidian and gold. Repair with more obsidian.\n");

            knowledge.append("Amethyst Geode:\n");
            knowledge.append("- Location: underground, Y=50-70 and below, often found in caves\n");
            knowledge.append("- Resources: amethyst shards (clusters), smooth basalt, calcite\n");
            knowledge.append("- Budding amethyst: cannot be moved, produces new clusters over time\n");
            knowledge.append("- Shards used for: spyglass, tinted glass, calibrated sculk sensor, amethyst block\n");

            // "ocean ruin" also matches "ocean ruins". "archaeology" matches no trigger and
            // returns an empty string, even though this entry and the version notes mention it.
            knowledge.append("Ocean Ruins:\n");
            knowledge.append("- Biomes: warm ocean (sandstone), cold ocean (stone)\n");
            knowledge.append("- Loot: buried chests (suspicious gravel/sand for pottery sherds), emeralds, stone tools\n");
            knowledge.append("- Brush suspicious blocks for pottery sherds and other loot (archaeology)\n");

            // "trial chamber" is a trigger both here and in TRIAL CHAMBERS, so "trial chambers"
            // returns this short entry inside STRUCTURES and the full guide further down.
            knowledge.append("Trial Chambers (1.21+):\n");
            knowledge.append("- Location: underground, found commonly below Y=20\n");
            knowledge.append("- Loot: trial keys (from trial spawners), ominous trial keys, wind charges, mace components,\n");
            knowledge.append("  heavy core, breeze rod, enchanted books, various equipment\n");
            knowledge.append("- Danger: trial spawners scale with player count and level, breezes, bogged\n");
            knowledge.append("- Vault blocks: open with trial keys. Ominous vaults need ominous keys (better loot).\n");
            knowledge.append("- Ominous Trial: drink ominous bottle = Bad Omen effect. Activates ominous spawners.\n");
            knowledge.append("  Ominous spawners are harder but drop ominous keys for better vault loot.\n");
            knowledge.append("- Strategy: clear breezes first (melee only). Breeze wind bursts can activate pressure\n");
            knowledge.append("  plates and buttons — check for traps. Mace + Wind Burst = incredible in chambers.\n");

            // NETHER STRUCTURES
            knowledge.append("\nNETHER STRUCTURES: (see NETHER section)\n");

            // END STRUCTURES
            knowledge.append("\nEND STRUCTURES: (see THE END section)\n");

            // STRUCTURE FINDING STRATEGY
            knowledge.append("\nFINDING STRUCTURES:\n");
            // The two pointer headings above are emitted whenever this block is, while NETHER and
            // THE END depend on their own tests. "dungeon" returns the pointers with neither
            // block. "fortress" returns this block with NETHER but without THE END.
            knowledge.append("- Cartographer villager: sells woodland mansion map and ocean monument map\n");
            knowledge.append("- F3 screen: shows biome name — helps find biome-specific structures\n");
            knowledge.append("- /locate structure <name> (if cheats on)\n");
            knowledge.append("- Shipwrecks visible in clear water. Swim along ocean floor.\n");
            knowledge.append("- Villages visible from high ground in most biomes.\n");
            knowledge.append("- Pillager outposts visible from a distance (tall tower).\n");
        }

        // ===== VILLAGER TRADING =====
        if (msg.contains("villager") || msg.contains("trade") || msg.contains("trading") ||
            msg.contains("librarian") || msg.contains("cure") || msg.contains("zombie villager") ||
            msg.contains("profession") || msg.contains("workstation") || msg.contains("reputation")) {
            // "cure" matches inside "secure" and "procure", and "trade" inside "trades" and
            // "trader". Villager questions return at least three blocks, because "villager"
            // contains "village" (STRUCTURES) and "illager" (lore). Worked example: "best
            // librarian trades" matches "librarian" and "trade" here and nothing elsewhere, so it
            // returns this block alone.
            knowledge.append("VILLAGER TRADING OPTIMIZATION:\n");
            knowledge.append("Core concept:\n");
            knowledge.append("- Villagers need a workstation to have a profession. They 'claim' nearby stations.\n");
            knowledge.append("- Resetting trades: remove and replace workstation. If no trade done yet, resets trades.\n");
            knowledge.append("- Lock in good trades: trade once to lock the villager to that workstation.\n");
            knowledge.append("Best professions:\n");
            knowledge.append("- Librarian (lectern): sells enchanted books. BEST profession. Reset until you get desired book.\n");
            knowledge.append("  Target books: Mending, Silk Touch, Fortune III, Protection IV, Feather Falling IV.\n");
            knowledge.append("- Armorer (blast furnace): sells diamond armor at high levels.\n");
            knowledge.append("- Toolsmith (smithing table): sells diamond pickaxes/swords.\n");
            knowledge.append("- Weaponsmith (grindstone): sells enchanted diamond swords.\n");
            knowledge.append("- Farmer (composter): buys food, sells golden carrots, apples.\n");
            knowledge.append("- Cleric (brewing stand): sells ender pearls, bottles o' enchanting, redstone, lapis.\n");
            knowledge.append("- Fletcher (fletching table): sells bows, crossbows, arrows, flint.\n");
            knowledge.append("- Cartographer (cartography table): sells ocean monument + woodland mansion maps.\n");
            knowledge.append("- Butcher (smoker): buys raw meat, sells cooked food cheap.\n");
            knowledge.append("Zombie villager curing:\n");
            knowledge.append("- Splash potion of weakness + golden apple = turns zombie villager back in 2-5 min\n");
            knowledge.append("- After curing: ALL trades permanently discounted to 1 emerald (usually)\n");
            knowledge.append("- Best strategy: cure 2+ villagers in same building, they share reputation buff\n");
            knowledge.append("- Iron bars + bed nearby: speeds up curing process\n");
            knowledge.append("- Cure in igloos (already set up with weakness potion + golden apple chest!)\n");
            knowledge.append("Trading mechanics:\n");
            knowledge.append("- Trades restock when villager works at workstation (during day)\n");
            knowledge.append("- Max 2 restocks per in-game day\n");
            knowledge.append("- Leveling up (apprentice to master) unlocks better trades — must trade all lower tiers\n");
            knowledge.append("- Emerald farming: sell crops (wheat, carrots, potatoes), wood, coal, paper\n");
            knowledge.append("  Farmer villager accepts 20 wheat for 1 emerald. Easy with bone meal farm.\n");
            // "reputation" is a trigger of this block only. The iron golem reputation bullet in
            // the encyclopedia's neutral list needs a mob word, so "reputation" returns just this
            // text.
            knowledge.append("Reputation system:\n");
            knowledge.append("- Good reputation: curing villagers (+25), trading (+1 per trade), hero of village\n");
            knowledge.append("- Bad reputation: attacking villagers (-1), killing villagers (-2), killing iron golem (-5)\n");
            knowledge.append("- Low reputation: iron golems attack you, villagers run, trades more expensive\n");
            knowledge.append("- High reputation: iron golems protect you, gift items after sleep\n");
            knowledge.append("Hall of Fame trades to lock in:\n");
            knowledge.append("- Mending book from librarian: game-changing. Never lose tools again.\n");
            knowledge.append("- Silk Touch from toolsmith: one of the rarest enchants to get naturally.\n");
            knowledge.append("- Fortune III from librarian: doubles/triples ore and drop yields.\n");
            knowledge.append("- Feather Falling IV: prevents fall death. Essential for elytra use.\n");
            knowledge.append("- Swift Sneak III: technically only from ancient city, but librarians can sometimes have it.\n");
        }

        // ===== FARMS & AUTOMATION =====
        if (msg.contains("farm") || msg.contains("food") || msg.contains("hunger") ||
            msg.contains("breed") || msg.contains("crop") || msg.contains("wheat") ||
            msg.contains("cow") || msg.contains("chicken") || msg.contains("pig") ||
            msg.contains("sheep") || msg.contains("fish") || msg.contains("eat") ||
            msg.contains("saturation") || msg.contains("automat") || msg.contains("iron farm") ||
            msg.contains("gold farm") || msg.contains("xp farm") || msg.contains("mob farm") ||
            msg.contains("guardian farm") || msg.contains("sugarcane") || msg.contains("bamboo") ||
            msg.contains("kelp") || msg.contains("melon") || msg.contains("pumpkin")) {
            // "eat" and "fish" are the loosest words here. "eat" occurs in "great", "beat",
            // "defeat", "create" and "repeat", and "fish" in "silverfish", "pufferfish" and
            // "selfish". Worked example: "can you create a castle" matches "eat" inside "create"
            // here and "castle" in BUILDING, returning this block then BUILDING. "automat" matches
            // both "automatic" and "automation".
            knowledge.append("FARMING AND AUTOMATION:\n");
            knowledge.append("Food priority:\n");
            knowledge.append("- Golden carrot: best saturation. Gold nuggets + carrot. Long-lasting.\n");
            knowledge.append("- Cooked steak/porkchop: high fill + saturation. Easiest mass production.\n");
            knowledge.append("- Bread: 3 wheat in row. Cheap and efficient for early game.\n");
            knowledge.append("- Suspicious stew (brown mooshroom): random effect. Can give jump boost, speed, etc.\n");
            knowledge.append("Crop farming:\n");
            // "crop" matches "crops". "sugarcane", "bamboo", "kelp", "melon" and "pumpkin" each
            // add this block by name. "pumpkin" is not a mob trigger, so the pumpkin-helmet
            // enderman tip is not brought in by it.
            knowledge.append("- Water hydrates farmland within 4 blocks. One water block = 9x9 area.\n");
            knowledge.append("- Light level 8+ required for growth.\n");
            knowledge.append("- Bone meal speeds up: wheat, carrots, potatoes, beetroot, melon/pumpkin stems, trees.\n");
            knowledge.append("- Sugarcane: grows up to 3 tall. Place observer on middle block to auto-harvest.\n");
            knowledge.append("- Bamboo: fastest growing, up to 16 tall. Use piston + observer for auto-farm.\n");
            knowledge.append("- Cactus: grows on sand, no light needed. Auto-break when growing into block above.\n");
            knowledge.append("- Chorus fruit: replants itself in end. Weird growth pattern.\n");
            knowledge.append("- Kelp: grows underwater. Smelt dried kelp for fuel (20 items per block).\n");
            knowledge.append("- Nether wart: only grows on soul sand. No light needed. In any dimension.\n");
            knowledge.append("Animal breeding:\n");
            knowledge.append("- Cows/mooshrooms: wheat. Beef + leather production.\n");
            knowledge.append("- Sheep: wheat. Keep multiple colors for wool without dye.\n");
            knowledge.append("- Pigs: carrot, potato, or beetroot.\n");
            knowledge.append("- Chickens: seeds (any). Eggs hatch to babies — large-scale egg feeding machine.\n");
            knowledge.append("- Rabbits: dandelion, golden carrot, or carrots.\n");
            knowledge.append("- Horses/donkeys: golden apple or golden carrot.\n");
            knowledge.append("- Wolves: any meat including rotten flesh.\n");
            knowledge.append("- Cats: raw cod or raw salmon.\n");
            knowledge.append("- Turtles: seagrass. Babies grow and drop scute (5 = turtle shell).\n");
            knowledge.append("- Axolotls: bucket of tropical fish.\n");
            knowledge.append("- Frogs: slimeball. Biome determines frog color.\n");
            knowledge.append("- Bees: any flower. Pollinates crops when flying over (bonus growth tick).\n");
            knowledge.append("- Hoglins: crimson fungi. Breed in nether.\n");
            knowledge.append("- Armadillos: spider eye.\n");
            // "hopper" is a REDSTONE trigger, not a FARMING one, so "hopper" alone returns only
            // REDSTONE even though these bullets describe hoppers.
            knowledge.append("Automation basics:\n");
            knowledge.append("- Hopper: transfers items to adjacent containers downward. Place while sneaking on container.\n");
            knowledge.append("- Chest + hopper below mob farm = automatic item collection.\n");
            knowledge.append("- Dispenser + water bucket: flood farmland to harvest all crops. Hoppers below collect.\n");
            knowledge.append("- Observer + piston: detects block changes (crop growth, sugarcane growth) and triggers.\n");
            // "iron farm" and "gold farm" contain "iron" and "gold", MINING triggers, so those
            // phrases return MINING ahead of this block.
            knowledge.append("Key farms to build:\n");
            knowledge.append("- Iron farm: village setup with zombie + beds. Produces iron passively.\n");
            knowledge.append("  Basic: 3 villagers, 3 beds, zombie in soundproof box, platform 7+ blocks high.\n");
            knowledge.append("- Gold farm: piglin/zombie piglin spawning above nether roof or on lava trap.\n");
            knowledge.append("- XP farm: mob spawner + dark room + fall trap. AFK below, mobs fall, one-shot kill.\n");
            knowledge.append("- Mob farm: dark platform in sky (Y=200+) with water flush into kill chamber.\n");
            knowledge.append("  Only mobs spawn if no others nearby. Clear caves below for efficiency.\n");
            knowledge.append("- Guardian farm: drain ocean monument, build spawning platforms, kill chamber.\n");
            knowledge.append("  Best XP + prismarine + fish farm in the game.\n");
            knowledge.append("- Crop farm: observer on sugarcane middle block, piston top, hopper collection below.\n");
            knowledge.append("- Wither skeleton farm: nether fortress platform with cat to prevent non-skeleton spawns.\n");
            knowledge.append("- Allay item farm: note block + allay + item. Allays collect matching items.\n");
            // "fishing" reaches this block through "fish", but enchantment names such as "luck of
            // the sea" match no trigger, so that phrase returns an empty string.
            knowledge.append("Fishing:\n");
            knowledge.append("- Best rod: Luck of the Sea III + Lure III. Reduces junk, increases treasure.\n");
            knowledge.append("- AFK fish farm: note block, trap door, hopper chest below. Hold right click.\n");
            knowledge.append("- Treasure fish: mending books, name tags, saddles, bows, enchanted gear.\n");
            knowledge.append("- Requires open sky above bobber for treasure category.\n");
        }

        // ===== REDSTONE =====
        if (msg.contains("redstone") || msg.contains("piston") || msg.contains("hopper") ||
            msg.contains("dispenser") || msg.contains("dropper") || msg.contains("comparator") ||
            msg.contains("repeater") || msg.contains("observer") || msg.contains("circuit") ||
            msg.contains("automatic") || msg.contains("trap") || msg.contains("clock") ||
            msg.contains("flying machine") || msg.contains("door") || msg.contains("elevator") ||
            msg.contains("sorter") || msg.contains("timer") || msg.contains("pulse")) {
            // "door" matches "indoor", "outdoor" and "trapdoor", and "trap" matches "trapdoor" as
            // well. Worked example: "add trapdoors to my house" matches "trap" and "door" here and
            // "house" in BUILDING, returning REDSTONE then BUILDING. "automatic" also contains the
            // FARMING stem "automat", so it returns both blocks.
            knowledge.append("REDSTONE ENGINEERING:\n");
            knowledge.append("Core components:\n");
            knowledge.append("- Redstone dust: carries signal up to 15 blocks. Weakens by 1 per block.\n");
            knowledge.append("- Repeater: extends signal to full 15, adds 1-4 tick delay, locks signal direction.\n");
            knowledge.append("  Lock mode: power the side of a repeater to freeze its output.\n");
            knowledge.append("- Comparator: 3 modes. Compares signal strength. Measures container fill level.\n");
            knowledge.append("  Subtract mode: output = input minus side signal.\n");
            knowledge.append("- Observer: 1-tick pulse when block state in front changes (crop grow, block place/break).\n");
            knowledge.append("- Lever: persistent toggle signal. Button: brief pulse (stone=1 tick, wood=15 ticks).\n");
            knowledge.append("- Daylight sensor: signal scales with time of day. Right-click = night sensor.\n");
            knowledge.append("- Sculk sensor: detects vibrations in 8 block radius. Calibrated version is specific.\n");
            knowledge.append("- Target block: signal strength scales with how centered a projectile hits.\n");
            knowledge.append("Pistons:\n");
            knowledge.append("- Regular piston: extends 1 block. Pushes a chain of up to 12 blocks.\n");
            knowledge.append("- Sticky piston: extends and retracts with 1 attached block.\n");
            knowledge.append("- Slime/honey blocks: stick to adjacent blocks, pull multiple when piston retracts.\n");
            knowledge.append("  Flying machines use alternating slime+piston+observer chains.\n");
            knowledge.append("- Cannot push: obsidian, bedrock, enchanting table, chest, spawner, end portal frame.\n");
            knowledge.append("Item transport:\n");
            knowledge.append("- Hopper: 2.5 items/sec (8 game ticks per item). Points toward container it faces.\n");
            knowledge.append("  Disable hopper: power it with redstone (comparator preferred).\n");
            knowledge.append("- Dropper: ejects items 1 at a time when powered. Use for item launching.\n");
            knowledge.append("- Dispenser: activates items. Water bucket = place water. Arrow = shoot. Lava = place lava.\n");
            knowledge.append("- Minecart with hopper: picks up items on ground within 1 block. Faster than hopper.\n");
            // "clock" is a trigger, so questions about the clock item return this circuit block
            // too.
            knowledge.append("Useful circuits:\n");
            knowledge.append("- Clock: 2 repeaters facing each other (infinite loop). Observer-observer works too.\n");
            knowledge.append("  5-clock: 5 repeaters in loop. Adjust delay by changing repeater ticks.\n");
            knowledge.append("- T flip-flop: toggle circuit. Input pulse = change state. Dozens of designs.\n");
            knowledge.append("  Simple: repeater on 4-tick locked by repeater triggered by button.\n");
            knowledge.append("- Pulse extender: extend short pulses. Comparator + torch + repeater chain.\n");
            knowledge.append("- Pulse shortener: shorten long signals. Diode + torch.\n");
            knowledge.append("- Item sorter: hopper minecart, named item stacks, comparators. Sort by item type.\n");
            knowledge.append("  Each slot: 41 items + 1 filter item in named stack. Comparator reads fullness.\n");
            knowledge.append("- Piston door: 2x2 piston door needs 4 sticky pistons + slabs. 3x3 needs complex wiring.\n");
            knowledge.append("- Flying machine: slime block + piston + observer + honey block. Travels in 1 direction.\n");
            knowledge.append("  Bi-directional: use observer faces to trigger both directions.\n");
            knowledge.append("- TNT cannon: dispenser + water + TNT + timing. Range scales with TNT count.\n");
            knowledge.append("- BUD (Block Update Detector): detects block updates. Observer is simplest form.\n");
            // "rail" is a TRANSPORTATION trigger, not a REDSTONE one. So "powered rail" returns
            // TRANSPORTATION only, and these rail bullets appear only when another redstone word
            // is present.
            knowledge.append("Rails:\n");
            knowledge.append("- Powered rail: needs redstone signal to boost minecart. Gold ingot + redstone + stick.\n");
            knowledge.append("  Place every 32 blocks on flat, more on inclines.\n");
            knowledge.append("- Detector rail: emits signal when minecart passes. Use for automatic systems.\n");
            knowledge.append("- Activator rail: activates minecart contents (hopper on/off, TNT ignite, etc).\n");
            knowledge.append("- Minecart speed: max 8 blocks/sec. Boat on ice highway is faster.\n");
            knowledge.append("Tips:\n");
            knowledge.append("- Redstone torches: invert signal. Used for NOT gates.\n");
            knowledge.append("- Redstone lamp: powered = on. Use for indicators.\n");
            knowledge.append("- Note block: 25 instruments depending on block below. Music + triggers.\n");
            knowledge.append("- Tripwire hook: detects entities walking through string. For traps or doors.\n");
        }

        // ===== BOSS FIGHT STRATEGIES =====
        if (msg.contains("boss") || msg.contains("boss fight") || msg.contains("dragon fight") ||
            msg.contains("wither fight") || msg.contains("elder guardian") || msg.contains("ender dragon") ||
            msg.contains("how to beat") || msg.contains("kill the dragon") || msg.contains("kill the wither") ||
            msg.contains("defeat")) {
            // "boss" is also a mob trigger, and "boss fight", "dragon fight" and "wither fight"
            // contain "fight", another mob trigger, so boss questions usually return the
            // encyclopedia first. "defeat" and "how to beat" contain "eat", adding FARMING. Worked
            // example: "how to beat the wither" returns CRAFTING, the mob encyclopedia, FARMING
            // and this block in that order.
            knowledge.append("BOSS FIGHT TACTICS:\n");

            knowledge.append("\nENDER DRAGON - Full Strategy:\n");
            knowledge.append("Preparation:\n");
            knowledge.append("- Required: bow (Power V), 64+ arrows (or Infinity), sword (Sharpness V), food, golden apples\n");
            knowledge.append("- Optional: bed for re-summoning, elytra for escape, fire res potion\n");
            knowledge.append("- Armor: full Protection IV diamond or netherite minimum\n");
            knowledge.append("Fight flow:\n");
            knowledge.append("1. Land in the end. Immediately look for all crystals on pillars.\n");
            knowledge.append("2. Destroy crystals starting with lowest pillars. Save caged ones (iron bars) for last.\n");
            knowledge.append("   Caged crystal: climb pillar (use blocks) and smash with sword, or shoot bars.\n");
            knowledge.append("3. Once all crystals down: shoot dragon whenever it hovers over fountain.\n");
            knowledge.append("   Dragon is immune to arrows while circling at height. Wait for hover phase.\n");
            knowledge.append("4. Perch phase: dragon lands on portal. Rush and hit HEAD (not body) with sword.\n");
            knowledge.append("   Dragon breath cloud: don't stand in it. Move to portal edge.\n");
            knowledge.append("5. Repeat until dead. Should take 5-8 perch phases with sharp sword.\n");
            knowledge.append("Tips:\n");
            knowledge.append("- Endermen: don't look at them. Pumpkin helmet = ignore.\n");
            knowledge.append("- Pillars: you can place blocks to climb. Torch at bottom prevents hostile spawns.\n");
            knowledge.append("- Dragon beam (from crystal): destroys blocks and deals massive damage. Run.\n");

            // "wither fight" returns mobs then this block. It does not reach WITHER PREPARATION,
            // whose phrases are "wither prep", "prepare for wither", "wither skull", "nether
            // star", "beacon" and "wither boss".
            knowledge.append("\nWITHER - Full Strategy:\n");
            knowledge.append("Preparation:\n");
            knowledge.append("- Required: 3 wither skeleton skulls, 4 soul sand/soul soil, sword (Smite V best)\n");
            knowledge.append("- Optional: milk bucket (cure Wither effect), totem of undying, golden apple\n");
            knowledge.append("- Armor: full Protection IV minimum. Wither skulls bypass armor.\n");
            knowledge.append("Spawn location:\n");
            knowledge.append("- Underground is best: prevents it flying too high, shields from flying skulls.\n");
            knowledge.append("- Bedrock ceiling in nether: pin wither against ceiling, can't fly away.\n");
            knowledge.append("- End platform: warden-safe area if you don't want bedrock trick.\n");
            knowledge.append("Fight flow:\n");
            knowledge.append("1. Build soul sand T-shape (3 wide, 2 tall) and place 3 skulls on top fast.\n");
            knowledge.append("   Back away immediately — huge explosion on spawn.\n");
            knowledge.append("2. Phase 1 (full HP to 150 HP): Wither shoots wither skulls. Use Smite V sword.\n");
            knowledge.append("   Melee is best. Keep milk nearby to cure Wither effect when it hits.\n");
            knowledge.append("3. Phase 2 (below 150 HP): activates wither armor — IMMUNE TO ARROWS.\n");
            knowledge.append("   Also summons wither skeletons and smaller wither skulls. Focus the boss.\n");
            knowledge.append("4. Continue melee until dead. Smite V deals 20.5 base + smite bonus.\n");
            knowledge.append("Bedrock ceiling trick (nether):\n");
            knowledge.append("- Build wither spawner 2 blocks below bedrock ceiling.\n");
            knowledge.append("- Wither clips into ceiling, can't move. Smash it with a sword freely.\n");
            knowledge.append("- Fastest wither kill in the game (10-15 seconds).\n");

            knowledge.append("\nELDER GUARDIAN - Strategy:\n");
            knowledge.append("- Preparation: milk, potions of water breathing, night vision, strength\n");
            knowledge.append("- Axolotls in buckets: release them — they fight guardians and give Regeneration!\n");
            knowledge.append("- Kill elder guardians in any order. 3 per monument.\n");
            knowledge.append("- Mining Fatigue makes mining very slow — milk every 30 seconds or kill all 3 first.\n");
            knowledge.append("- After monument cleared: guaranteed sponge drops. Use to drain the monument.\n");
        }

        // ===== POTIONS =====
        if (msg.contains("potion") || msg.contains("brew") || msg.contains("effect") ||
            msg.contains("splash") || msg.contains("lingering") || msg.contains("nether wart") ||
            msg.contains("blaze powder") || msg.contains("fermented") || msg.contains("awkward")) {
            // "effect" makes any question about an effect return this guide. "nether wart" also
            // brings NETHER, and "blaze powder" also brings mobs and NETHER. Worked example: "how
            // long does a splash potion last" matches "splash" and "potion" here and nothing else,
            // returning this block alone.
            knowledge.append("BREWING COMPLETE GUIDE:\n");
            knowledge.append("Setup:\n");
            knowledge.append("- Brewing stand: 3 cobblestone + 1 blaze rod\n");
            knowledge.append("- Fuel: blaze powder (each lasts 20 brews)\n");
            knowledge.append("- All positive potions: water bottle -> nether wart = awkward potion -> add ingredient\n");
            knowledge.append("Base potions from awkward:\n");
            knowledge.append("- Healing (instant health): + glistering melon slice\n");
            knowledge.append("- Regeneration: + ghast tear\n");
            knowledge.append("- Strength: + blaze powder\n");
            knowledge.append("- Swiftness (speed): + sugar\n");
            knowledge.append("- Night vision: + golden carrot\n");
            knowledge.append("- Fire resistance: + magma cream (blaze powder + slimeball)\n");
            knowledge.append("- Water breathing: + pufferfish\n");
            knowledge.append("- Leaping (jump boost): + rabbit's foot\n");
            knowledge.append("- Slow falling: + phantom membrane\n");
            knowledge.append("- Turtle Master (slowness + resistance): + turtle shell\n");
            knowledge.append("- Poison: + spider eye\n");
            knowledge.append("- Luck: + rabbit's foot (only in Java edition)\n");
            knowledge.append("Special no-awkward potions:\n");
            knowledge.append("- Weakness: water bottle + fermented spider eye\n");
            knowledge.append("- Invisibility: night vision potion + fermented spider eye\n");
            knowledge.append("- Harming: healing potion + fermented spider eye\n");
            knowledge.append("- Slowness: swiftness potion + fermented spider eye\n");
            knowledge.append("Modifiers:\n");
            knowledge.append("- Redstone dust: doubles duration (e.g., 3min -> 8min)\n");
            knowledge.append("- Glowstone dust: upgrades to Level II (stronger, shorter duration)\n");
            knowledge.append("- Gunpowder: makes splash potion (throw at enemies or self)\n");
            knowledge.append("- Dragon's breath: splash -> lingering potion (cloud stays on ground)\n");
            knowledge.append("- NOTE: Redstone and Glowstone cancel each other. Apply only one.\n");
            knowledge.append("Priority potions:\n");
            knowledge.append("- Fire resistance: ALWAYS carry in nether. One splash protects all nearby.\n");
            knowledge.append("- Strength II: huge damage boost for boss fights. +260% damage.\n");
            knowledge.append("- Healing II: instant 8 HP. Stacks with regeneration.\n");
            knowledge.append("- Slow falling: elytra deployment insurance. Cancels fall damage.\n");
            knowledge.append("- Night vision: caves + ocean monuments.\n");
            knowledge.append("- Water breathing: ocean exploration, monument clearing.\n");
        }

        // ===== BUILDING & DESIGN =====
        if (msg.contains("build") || msg.contains("design") || msg.contains("palette") ||
            msg.contains("medieval") || msg.contains("modern") || msg.contains("fantasy") ||
            msg.contains("gradient") || msg.contains("terraforming") || msg.contains("aesthetic") ||
            msg.contains("architecture") || msg.contains("interior") || msg.contains("exterior") ||
            msg.contains("house") || msg.contains("castle") || msg.contains("garden") ||
            msg.contains("concrete") || msg.contains("terracotta") || msg.contains("roof") ||
            msg.contains("detail") || msg.contains("texture") || msg.contains("blend")) {
            // This test has 21 triggers, several of them everyday words: "build" (also "rebuild",
            // "building"), "design", "detail", "modern", "blend", "garden" and "house" (also
            // "greenhouse", "lighthouse"). "roof" matches "nether roof", so that phrase returns
            // NETHER and BUILDING.
            knowledge.append("BUILDING COACH:\n");
            knowledge.append("\nFUNDAMENTALS:\n");
            knowledge.append("- Depth: never build flat walls. Add 1-2 block protrusions, recesses, pillars.\n");
            knowledge.append("- Variation: alternate between 2-3 related blocks to break monotony.\n");
            knowledge.append("- Contrast: pair rough textures (stone) with smooth (polished andesite) intentionally.\n");
            knowledge.append("- Scale: bigger structures need bigger details. Small houses use smaller accents.\n");
            knowledge.append("- Silhouette: think about the outline of the build from a distance first.\n");
            knowledge.append("\nBLOCK PALETTES BY STYLE:\n");
            knowledge.append("Medieval:\n");
            knowledge.append("- Primary: stone brick, cobblestone, mossy variants\n");
            knowledge.append("- Accents: oak/spruce planks, dark oak, oak stairs for roofs\n");
            knowledge.append("- Roof: oak stair blocks, cobblestone stairs. Pitch ~45 degrees.\n");
            knowledge.append("- Details: iron bars for windows, oak trapdoor for window shutters\n");
            knowledge.append("- Floors: cobblestone, stone, stripped logs\n");
            knowledge.append("- Walls: stone brick pillars every 4-6 blocks. Mix in cracked stone brick.\n");
            knowledge.append("Fantasy/Wizard:\n");
            knowledge.append("- Primary: purpur block (end), deepslate, amethyst blocks\n");
            knowledge.append("- Accents: crying obsidian, magenta glass, purple concrete\n");
            knowledge.append("- Glowing: amethyst clusters, sea lanterns, glow lichen\n");
            knowledge.append("- Details: pointed dripstone for spires, chorus plant for organic shapes\n");
            knowledge.append("Modern:\n");
            knowledge.append("- Primary: white/light gray concrete, quartz block\n");
            knowledge.append("- Accents: black/dark gray concrete, tinted glass windows\n");
            knowledge.append("- Glass: large glass pane walls. Use glass block not panes for corners.\n");
            knowledge.append("- Details: exposed concrete pillars, metal grate (iron bars), flat roofs\n");
            knowledge.append("- Floors: polished blackstone, smooth stone, quartz\n");
            knowledge.append("Japanese:\n");
            knowledge.append("- Primary: dark oak planks, spruce, stripped logs\n");
            knowledge.append("- Roof: stair blocks in layered overhanging pattern (2 layers)\n");
            knowledge.append("- Details: lanterns, bamboo, cherry blossoms (1.20+)\n");
            knowledge.append("- Accent: red concrete/terracotta, white concrete\n");
            knowledge.append("Rustic/Cottage:\n");
            knowledge.append("- Primary: stripped oak/birch logs, oak planks\n");
            knowledge.append("- Accents: hay bales, flower pots, moss block, dripleaf\n");
            knowledge.append("- Roof: grass blocks with flowers, spruce stairs\n");
            knowledge.append("- Details: vines, trapdoors for decorative panels\n");
            knowledge.append("Industrial:\n");
            knowledge.append("- Primary: stone, deepslate, iron block\n");
            knowledge.append("- Accents: black concrete, chain, iron trapdoor\n");
            knowledge.append("- Details: pistons as machinery, furnaces, hoppers as pipes\n");
            knowledge.append("\nGRADIENTS AND TEXTURE:\n");
            knowledge.append("- Stone gradient (light to dark): white concrete -> light gray -> gray -> stone -> deepslate\n");
            knowledge.append("- Wood gradient: birch -> oak -> spruce -> dark oak\n");
            knowledge.append("- Earth gradient: sand -> sandstone -> terracotta -> red terracotta -> red sandstone\n");
            knowledge.append("- Technique: mix 3 similar blocks in organic ratios. 60% main, 30% secondary, 10% accent.\n");
            knowledge.append("- Weathering: add mossy cobblestone among regular stone, cracked stone brick among stone brick.\n");
            knowledge.append("\nROOF TYPES:\n");
            knowledge.append("- Gable (triangle): most common. Stairs on each side meeting at peak.\n");
            knowledge.append("- Hip roof: slopes on all 4 sides. Use stair blocks stepping in.\n");
            knowledge.append("- Flat with parapet: modern style. 1-block lip around edge.\n");
            knowledge.append("- Onion dome (Russian): circle base growing up then in. Layers of stairs.\n");
            knowledge.append("- Curved: alternate stair directions in layered semicircles.\n");
            knowledge.append("\nDETAILING TIPS:\n");
            knowledge.append("- Window frames: slabs on top and bottom, trapdoors as shutters on sides.\n");
            knowledge.append("- Corners: pillars (full blocks) at corners make structures feel grounded.\n");
            knowledge.append("- Foundation: 1-2 blocks of stone/cobblestone base below wall material.\n");
            knowledge.append("- Roofline: extend roof 1 block past wall ('overhang'). Much better look.\n");
            knowledge.append("- Interior: lighting hides in trapdoors, stairs, carpet to avoid bare torches.\n");
            knowledge.append("- Paths: mix gravel, coarse dirt, stone for organic feel. Borders with slabs.\n");
            knowledge.append("\nTERRAFORMING:\n");
            knowledge.append("- Organic hills: build outward from center, layer by layer, irregular edges.\n");
            knowledge.append("- Cliff faces: use raw stone, gravel patches, grass/dirt on top, vines.\n");
            knowledge.append("- Rivers: curve naturally, vary width, deeper center (darker blue).\n");
            knowledge.append("- Trees: log core + leaf layers. Irregular edges. Leave some holes.\n");
            knowledge.append("- Blending into terrain: use the existing biome blocks, taper structures into hillside.\n");
            knowledge.append("- Dig down for basements: reduces 'floating box' look of surface builds.\n");
        }

        // ===== BIOMES =====
        if (msg.contains("biome") || msg.contains("cherry") || msg.contains("badlands") ||
            msg.contains("mesa") || msg.contains("savanna") || msg.contains("tundra") ||
            msg.contains("taiga") || msg.contains("jungle") || msg.contains("swamp") ||
            msg.contains("mushroom") || msg.contains("mangrove") || msg.contains("deep dark") ||
            msg.contains("meadow") || msg.contains("grove") || msg.contains("peaks")) {
            // "cherry grove" matches both "cherry" and "grove" but still adds one block.
            // "mushroom" matches "mushroom stew", so a food question about stew returns BIOMES
            // only. "deep dark" is also a stealth-guide trigger, so it returns this block then the
            // stealth guide.
            knowledge.append("BIOMES:\n");
            knowledge.append("Overworld:\n");
            knowledge.append("- Plains: flat, common, villages, horses. Good for base building.\n");
            knowledge.append("- Forest: oak/birch trees, wolves, mushrooms.\n");
            knowledge.append("- Dark forest: huge dark oak, no direct sky light, woodland mansion possible.\n");
            knowledge.append("- Jungle: tall trees, bamboo, melons, parrots, ocelots, jungle temples.\n");
            knowledge.append("- Desert: sand, cacti, desert temples, villages, rabbits. No rain.\n");
            knowledge.append("- Savanna: acacia, horses, villages. No rain.\n");
            knowledge.append("- Badlands (Mesa): gold at any Y, red sand, terracotta, abandoned mineshafts on surface!\n");
            knowledge.append("- Swamp: lily pads, slimes at night, witch huts, clay, dark water.\n");
            knowledge.append("- Mangrove swamp: mangrove trees, frogs, tadpoles, mud blocks.\n");
            knowledge.append("- Taiga: spruce, wolves, foxes, villages, berries.\n");
            knowledge.append("- Snowy: cold biomes, polar bears, foxes, igloos, rabbits.\n");
            knowledge.append("- Mushroom fields: mycelium, mooshrooms, no hostile mob spawning! Safe area.\n");
            knowledge.append("- Mountains (jagged/frozen/stony peaks): emeralds, goats, goat horns.\n");
            knowledge.append("- Meadow: flowers, bees, bee nests naturally generated in oak trees.\n");
            knowledge.append("- Grove: snowy spruce, below mountain peaks.\n");
            knowledge.append("- Cherry grove (1.20+): pink cherry trees, pigs, rabbits. Beautiful palette.\n");
            knowledge.append("- Ocean: shipwrecks, dolphins, squid.\n");
            knowledge.append("- Deep ocean: monuments, drowned with tridents.\n");
            knowledge.append("- Warm ocean: coral reefs, tropical fish.\n");
            knowledge.append("- Cold/frozen ocean: icebergs, blue ice.\n");
            knowledge.append("- Deep dark: Y=-51+. Ancient cities. Sculk. Warden. No natural light.\n");
            knowledge.append("Nether biomes: Nether Wastes, Soul Sand Valley, Crimson Forest, Warped Forest, Basalt Deltas.\n");
        }

        // ===== GAME MECHANICS =====
        if (msg.contains("sleep") || msg.contains("respawn") || msg.contains("death") ||
            msg.contains("hardcore") || msg.contains("difficulty") || msg.contains("totem") ||
            msg.contains("spawn") || msg.contains("bed") || msg.contains("mechanic") ||
            msg.contains("f3") || msg.contains("debug") || msg.contains("xp") ||
            msg.contains("experience") || msg.contains("level") || msg.contains("tick")) {
            // "level" and "tick" are the most general words here: "level" occurs in "y level" and
            // enchanting-level questions, "tick" in "stick" and "sticky", and "bed" in "bedrock".
            // Worked example: "what y level for diamonds" matches "y level" and "diamond" in
            // MINING and "level" here, returning MINING then GAME MECHANICS. "sticky piston"
            // returns REDSTONE and this block.
            knowledge.append("GAME MECHANICS:\n");
            knowledge.append("Sleeping:\n");
            knowledge.append("- Sleep skips to day and resets weather. Multiplayer: all players must sleep (or votesleep).\n");
            knowledge.append("- Beds explode in nether and end — huge damage weapon against bosses.\n");
            knowledge.append("- Respawn anchor: nether respawn point. Needs 1-4 glowstone charges. Explodes in overworld.\n");
            knowledge.append("Spawning and death:\n");
            // "totem" is a trigger here but not in the mob test, so "totem of undying" returns
            // only GAME MECHANICS, without the Evoker entry that names its source.
            knowledge.append("- Totem of undying: hold in off-hand. Saves you once, gives Regeneration II + Absorption.\n");
            knowledge.append("- Items despawn after 5 minutes on ground. Keep chunk loaded.\n");
            knowledge.append("- Recovery compass (echo shards + compass): points to last death location.\n");
            knowledge.append("- Phantoms: 3+ nights without sleep. Cat nearby prevents them. Spawn above Y=64 at night.\n");
            knowledge.append("XP:\n");
            knowledge.append("- Sources: mob kills, mining (at break), smelting (pick up when done), fishing, trading.\n");
            knowledge.append("- Level scaling: 0-16 = 17XP each, 17-31 = increasing, 32+ = 7 more per level.\n");
            knowledge.append("- Mending uses XP orbs before they go to the bar. Wear mending items when farming XP.\n");
            knowledge.append("Raids:\n");
            knowledge.append("- Bad Omen: killing pillager captain. Triggers village raid on entry.\n");
            knowledge.append("- Ominous bottle (1.21+): drink for stronger Bad Omen equivalent effect.\n");
            knowledge.append("- Hero of Village: win a raid. Villagers give gift items. Discounts on trades.\n");
            knowledge.append("Tick rate:\n");
            knowledge.append("- Game runs at 20 ticks per second. 1 tick = 50ms.\n");
            knowledge.append("- Redstone timing: 1 redstone tick = 2 game ticks = 0.1s.\n");
            knowledge.append("- Random tick speed: controls crop growth, fire spread, leaf decay.\n");
            knowledge.append("F3 debug screen:\n");
            knowledge.append("- Shows: XYZ coordinates, biome, FPS, dimension, chunk info, light level, facing.\n");
            knowledge.append("- Light level: hostile mobs need level 0 in 1.18+ (changed from 7).\n");
            knowledge.append("- F3+B: show hitboxes. F3+G: show chunk borders. F3+P: auto-pause on focus loss.\n");
            knowledge.append("Misc mechanics:\n");
            knowledge.append("- Ender pearl: throw to teleport. 2.5 fall damage. Can clip through fences.\n");
            knowledge.append("- Composter: food/plants -> bone meal. 85 composting items per bone meal.\n");
            knowledge.append("- Cauldron: holds water/lava/powder snow. Tip arrows in water with potions.\n");
            knowledge.append("- Villager bed claiming: villagers sleep in nearest unclaimed bed within 48 blocks.\n");
        }

        // ===== SPEEDRUNNING =====
        if (msg.contains("speedrun") || msg.contains("speed run") || msg.contains("world record") ||
            msg.contains("fastest") || msg.contains("optimized") || msg.contains("routing") ||
            msg.contains("rta") || msg.contains("any%") || msg.contains("glitch")) {
            // "rta" matches inside "portal", "certain", "curtain" and "mortal", so portal
            // questions reach this block. "fastest", "speedrun" and "speed run" contain "fast" or
            // "speed", TRANSPORTATION triggers, so they return both blocks. Worked example: "how
            // do i build a nether portal" returns CRAFTING, NETHER, BUILDING and SPEEDRUNNING in
            // that order.
            knowledge.append("SPEEDRUNNING KNOWLEDGE:\n");
            knowledge.append("Any% (Random Seed) basic route:\n");
            knowledge.append("1. Gather wood immediately (punch trees, never stop moving)\n");
            knowledge.append("2. Craft: crafting table -> wooden pickaxe -> stone pickaxe (in cave/cliff)\n");
            knowledge.append("3. Get iron: 3 minimum for flint+steel and bucket. Aim for 7+ for iron pickaxe.\n");
            knowledge.append("4. Get gravel (for flint) near spawn usually.\n");
            knowledge.append("5. Find and raid village: beds (for end), hay bales (for bread), iron, food.\n");
            knowledge.append("6. Find blacksmith or stronghold near village to save time.\n");
            knowledge.append("7. Nether: find fortress fast. Listen for nether sounds. Blaze rods (2+).\n");
            knowledge.append("8. Barter with piglins for ender pearls. Bring 12+ gold for ~4-6 pearls each trade.\n");
            knowledge.append("9. Make eyes of ender (blaze powder + pearl). Find stronghold.\n");
            knowledge.append("10. Defeat dragon: beds at the portal. Place next to crystals on pillars.\n");
            knowledge.append("Key optimizations:\n");
            knowledge.append("- One-cycle dragon: enough beds at portal, place and explode during perch. 5-6 beds.\n");
            knowledge.append("- Lava pool + bucket: make obsidian for portal near a lava surface pool.\n");
            knowledge.append("- Villager trading: early iron/food without mining. Check village chests.\n");
            knowledge.append("- Buried treasure: instant iron/food from shipwreck map if found near spawn.\n");
            knowledge.append("- 12 pearls minimum to activate end portal (some frames pre-filled).\n");
            knowledge.append("- Nether ceiling: travel on top for faster fortress finding.\n");
            knowledge.append("- Pie chart (F3+shift): shows tick performance. Identify lag sources.\n");
            knowledge.append("Glitches (Java edition):\n");
            knowledge.append("- Nether roof travel: enderpearl through bedrock at specific coordinates.\n");
            knowledge.append("- Zero-cycle dragon (rare): specific portal placement can skip fight.\n");
            knowledge.append("- Boat clutch: place boat before landing to negate fall damage.\n");
            knowledge.append("- Trapdoor sprint-jump: slightly faster than normal sprint on some surfaces.\n");
            knowledge.append("Categories:\n");
            knowledge.append("- Any%: reach credits. Kill dragon. No category restriction except no external tools.\n");
            knowledge.append("- All advancements: complete every advancement in the game.\n");
            knowledge.append("- Set seed: known seed, fully optimized route.\n");
            knowledge.append("- Random seed: most common. Each run different world.\n");
        }

        // ===== HARDCORE SURVIVAL =====
        if (msg.contains("hardcore") || msg.contains("permadeath") || msg.contains("survive") ||
            msg.contains("hard mode") || msg.contains("one life") || msg.contains("don't die") ||
            msg.contains("safe") || msg.contains("risky")) {
            // "hardcore" is shared with GAME MECHANICS and contains "ore", so hardcore questions
            // also carry MINING. "don't die" must contain the straight apostrophe as typed, so
            // "dont die" does not match. Worked example: "how do i survive hardcore" returns
            // CRAFTING, MINING, GAME MECHANICS and this block.
            knowledge.append("HARDCORE SURVIVAL STRATEGIES:\n");
            knowledge.append("Mindset:\n");
            knowledge.append("- Every decision: is the risk worth it? If unsure, don't.\n");
            knowledge.append("- Never enter dangerous area without full preparation.\n");
            knowledge.append("- Build respawn anchor in nether ASAP. Set a second respawn back in overworld.\n");
            knowledge.append("- Over-prepare: triple the resources you think you need.\n");
            knowledge.append("Early game (Day 1-7):\n");
            knowledge.append("- Never sleep outside in unfamiliar terrain (creeper on roof = death).\n");
            knowledge.append("- Dig a hole first night, never build above ground Day 1.\n");
            knowledge.append("- Get iron within first day: helmet + sword minimum.\n");
            knowledge.append("- Never mine straight down. Gravel falls. Lava waits.\n");
            knowledge.append("- Find a village early: beds, food, iron golems protect you.\n");
            knowledge.append("- Iron farm setup early: passive iron income is safety net.\n");
            knowledge.append("Mid game:\n");
            knowledge.append("- Full Protection IV armor before any dangerous exploration.\n");
            knowledge.append("- Feather Falling IV boots: prevents death from accidental falls.\n");
            knowledge.append("- Always carry: food, totem (if available), golden apples, milk, bed.\n");
            knowledge.append("- Never go caving without 64+ torches, full hunger, and escape route.\n");
            knowledge.append("- Mending on all gear before going anywhere risky.\n");
            knowledge.append("- Shield always in off-hand (not totem, until you have multiple totems).\n");
            knowledge.append("End game:\n");
            knowledge.append("- 5+ totems before wither fight. 3+ before dragon.\n");
            knowledge.append("- Totem in off-hand at ALL times once available.\n");
            knowledge.append("- Beacon with Resistance II = massive damage reduction. Tier 1: Resistance, Tier 2+: full.\n");
            knowledge.append("- Notch apple (enchanted golden apple) for boss fights: 20 HP absorption + Regen IV.\n");
            knowledge.append("Rules to live by:\n");
            knowledge.append("- Never punch a creeper (they explode before you can kill).\n");
            knowledge.append("- Never trade a totem for anything — carry it always.\n");
            knowledge.append("- Always check your surroundings before AFK. Mobs path-find to you.\n");
            knowledge.append("- Gravel/sand: never stand below. Check ceiling when mining.\n");
            knowledge.append("- Lava: treat every dark floor as potential lava floor.\n");
            knowledge.append("- Warden: if shrieker activates more than once, LEAVE immediately.\n");
            knowledge.append("- Never swim in water at night near ocean without armor.\n");
        }

        // ===== FIRST DAY / EARLY GAME =====
        if (msg.contains("first day") || msg.contains("day 1") || msg.contains("starting out") ||
            msg.contains("new world") || msg.contains("beginning") || msg.contains("start") ||
            msg.contains("early game") || msg.contains("just started") || msg.contains("new game")) {
            // "start" already covers "starting out" and "just started", and also matches "restart"
            // and "startup". "day 1" matches "day 10" through "day 19". Worked example: "starting
            // a new world" matches "start" and "new world" here and returns this block alone.
            knowledge.append("FIRST DAY AND EARLY GAME PROGRESSION:\n");
            knowledge.append("Day 1 checklist:\n");
            knowledge.append("1. Punch 3-4 oak/birch trees immediately. Move while punching.\n");
            knowledge.append("2. Craft: crafting table, wooden pickaxe (sticks + 3 planks)\n");
            knowledge.append("3. Find stone on surface cliff or dig down 3 blocks for stone pickaxe.\n");
            knowledge.append("4. Mine 3+ iron ore (looks orange-speckled in stone)\n");
            knowledge.append("5. Collect coal or make charcoal (smelt wood log) for torches and smelting\n");
            knowledge.append("6. Smelt iron: 1 iron ingot minimum -> iron pickaxe immediately\n");
            knowledge.append("7. Before dark: build shelter or find cave/village\n");
            knowledge.append("8. Sleep if village found (sets respawn). Otherwise hide underground.\n");
            knowledge.append("Week 1 goals:\n");
            knowledge.append("- Full iron armor set: 24 iron ingots\n");
            knowledge.append("- Iron sword: 2 iron + 1 stick\n");
            knowledge.append("- Enchanting table: need obsidian (lava + water) + 2 diamonds\n");
            knowledge.append("- Find diamonds: mine at Y=-57. Need 3 for enchanting table minimum.\n");
            knowledge.append("- Basic food farm: breed chickens (eggs -> babies) or wheat farm.\n");
            knowledge.append("- Find a village: beds, trades, iron golems, food\n");
            knowledge.append("Priority resource order:\n");
            knowledge.append("Wood -> Stone -> Coal/Charcoal -> Iron (24 ingots) -> Food -> Diamonds -> Nether\n");
            knowledge.append("Common early mistakes:\n");
            knowledge.append("- Mining straight down: fall into lava or cave\n");
            knowledge.append("- No food: can't sprint or heal\n");
            knowledge.append("- No torch: mobs spawn and ambush\n");
            knowledge.append("- Fighting creepers at melee: back up when they hiss\n");
            knowledge.append("- Not sleeping: phantoms attack on night 3+\n");
        }

        // ===== RAID STRATEGY =====
        if (msg.contains("raid") || msg.contains("bad omen") || msg.contains("ominous bottle") ||
            msg.contains("pillager raid") || msg.contains("prepare for raid") || msg.contains("hero of the village")) {
            // Any message with "raid" also returns the mob encyclopedia first, since "raid" is a
            // mob trigger, while "bad omen" alone returns this block only. "ominous bottle" also
            // matches "ominous" in TRIAL CHAMBERS, and "hero of the village" also matches
            // "village" in STRUCTURES.
            knowledge.append("RAID PREPARATION AND TACTICS:\n");
            knowledge.append("What triggers a raid:\n");
            knowledge.append("- Kill a pillager captain (ominous banner on its back) = Bad Omen\n");
            knowledge.append("- Entering any village with Bad Omen active triggers a raid\n");
            knowledge.append("- Ominous Bottle (1.21): drink it for Bad Omen (from trial vaults)\n");
            knowledge.append("- Ominous Banner in inventory does nothing — must kill the captain.\n");
            knowledge.append("Raid waves:\n");
            knowledge.append("- Easy: 3 waves. Normal: 5 waves. Hard: 7 waves.\n");
            knowledge.append("- Wave mobs: pillagers, vindicators (wave 2+), witches (wave 3+),\n");
            knowledge.append("  ravagers (wave 3+), evokers (wave 5+), illusioners (rare).\n");
            knowledge.append("- Raid horn sounds between waves. Short break to heal/restock.\n");
            knowledge.append("Preparation:\n");
            knowledge.append("- Beds everywhere in village: villagers die = raid gets harder to win.\n");
            knowledge.append("- Iron golems: build extras (4 iron blocks T + pumpkin) for automatic defense.\n");
            knowledge.append("- Barricade entry points: wall off village entrances, keep villagers inside.\n");
            knowledge.append("- Potions: strength, regeneration, fire resistance (witches).\n");
            knowledge.append("- Armor: Protection IV full set minimum. Feather Falling.\n");
            knowledge.append("- Enchanted golden apple for emergencies.\n");
            knowledge.append("Tactics:\n");
            knowledge.append("- Ravagers: never stand still. It stuns you. Shield + move.\n");
            knowledge.append("- Witches: stay out of splash range (5 blocks). Bow from distance.\n");
            knowledge.append("- Vindicators: shield + melee. Sharpness sword.\n");
            knowledge.append("- Evokers: highest priority. Kill before they summon vexes.\n");
            knowledge.append("- Vexes: ignore or use sweep attack (Sweeping Edge III).\n");
            knowledge.append("- Pillagers: shield + sword or bow from cover.\n");
            knowledge.append("Reward:\n");
            knowledge.append("- Hero of the Village effect: gift items from villagers, discounted trades.\n");
            knowledge.append("- Ominous bottle: potentially drop from ominous raids.\n");
        }

        // ===== WITHER PREPARATION =====
        if (msg.contains("wither prep") || msg.contains("prepare for wither") ||
            msg.contains("wither skull") || msg.contains("nether star") || msg.contains("beacon") ||
            msg.contains("wither boss")) {
            // "beacon" is a trigger here and nowhere else, so "beacon pyramid" returns this whole
            // wither checklist alone. The beacon tier lines at the end of this block are reached
            // that way.
            knowledge.append("WITHER PREPARATION AND FIGHT:\n");
            knowledge.append("Requirements:\n");
            knowledge.append("- 3 wither skeleton skulls: 2.5% base drop rate. Looting III helps slightly.\n");
            knowledge.append("  Charge a creeper with lightning (channeling trident or thunderstorm) to get charged.\n");
            knowledge.append("  Charged creeper explodes near wither skeleton = skull drop guaranteed!\n");
            knowledge.append("- 4 soul sand/soul soil: common in soul sand valley, nether wastes.\n");
            knowledge.append("Full preparation checklist:\n");
            knowledge.append("- Smite V sword (most important). Wither is undead.\n");
            knowledge.append("- Milk buckets x5+: cures Wither effect from skulls.\n");
            knowledge.append("- Golden apples x2-3: absorption for emergencies.\n");
            knowledge.append("- Totem of undying in off-hand.\n");
            knowledge.append("- Full Protection IV armor.\n");
            knowledge.append("- Potions: strength II, regeneration, healing.\n");
            knowledge.append("- Bow with Power V for phase 1 if doing ranged.\n");
            knowledge.append("Spawn location options:\n");
            knowledge.append("- Best: nether bedrock ceiling. Wither clips into ceiling, can't move. Sword spam.\n");
            knowledge.append("- Good: deep underground room in overworld. Limits flight area.\n");
            knowledge.append("- Avoid: open overworld. It flies too high and destroys terrain.\n");
            knowledge.append("The fight:\n");
            knowledge.append("- Phase 1: Wither shoots black and blue skulls. Smite V sword is best.\n");
            knowledge.append("- Phase 2 (50% HP): wither armor activates. Immune to arrows entirely.\n");
            knowledge.append("  Must melee only. Milk between hits to clear Wither effect.\n");
            knowledge.append("- Wither summons wither skeletons in phase 2. Ignore them, focus the boss.\n");
            knowledge.append("After kill:\n");
            knowledge.append("- Nether star drops. Combine with glass and obsidian to make beacon.\n");
            knowledge.append("- Beacon primary effects (tier 1-3): speed, haste, resistance, jump boost, strength.\n");
            knowledge.append("- Tier 4 secondary: Regeneration (needs full 9-layer pyramid).\n");
            knowledge.append("- Pyramid tiers: 1 layer (3x3) to 4 layers (9x9). Any solid mineral block.\n");
            knowledge.append("  Iron blocks, gold blocks, diamond blocks, emerald blocks, netherite blocks all work.\n");
        }

        // ===== ANCIENT CITY STEALTH =====
        if (msg.contains("ancient city") || msg.contains("deep dark") || msg.contains("warden") ||
            msg.contains("sculk shrieker") || msg.contains("sculk sensor") || msg.contains("stealth") ||
            msg.contains("swift sneak") || msg.contains("echo shard")) {
            // "ancient city" is a trigger of STRUCTURES, this guide and lore, and "warden" of
            // mobs, this guide and lore. "sculk sensor" matches only here, so it returns this
            // block alone even though REDSTONE also describes sculk sensors.
            knowledge.append("ANCIENT CITY — STEALTH GUIDE:\n");
            knowledge.append("What triggers shriekers:\n");
            knowledge.append("- Walking on sculk sensor within 8 blocks\n");
            knowledge.append("- Placing/breaking blocks near sculk sensor\n");
            knowledge.append("- Any mob/player movement detected by sensor -> alert nearby shrieker\n");
            knowledge.append("- Shrieker activations: 1=warning, 2=warning, 3=warden spawns, 4+=more wardens\n");
            knowledge.append("- Activation counter resets after ~2 minutes of calm\n");
            knowledge.append("Movement rules:\n");
            knowledge.append("- ALWAYS crouch (Shift). Crouching does NOT trigger sculk sensors.\n");
            knowledge.append("- Never sprint. Sprint step = vibration = sensor trigger.\n");
            knowledge.append("- Walk on wool, carpet, or moss to muffle footsteps (no vibration through those).\n");
            knowledge.append("- Place wool before entering to create safe paths.\n");
            knowledge.append("- Swimming, boat riding: create vibrations. Avoid water where possible.\n");
            knowledge.append("- Opening chests: creates vibration. Be far from sensors first.\n");
            knowledge.append("If warden spawns:\n");
            knowledge.append("- FREEZE. Don't move. Don't attack.\n");
            knowledge.append("- Warden is completely blind. It navigates by vibration and smell.\n");
            knowledge.append("- After 60 seconds of no nearby target: warden digs back underground.\n");
            knowledge.append("- Throw snowballs/arrows in another direction to distract it and walk away.\n");
            knowledge.append("- Warden sniffs: every ~15s it sniffs to detect player proximity. Stay 20+ blocks away.\n");
            knowledge.append("- DO NOT attack. Sonic boom goes through walls and ignores armor.\n");
            knowledge.append("- DO NOT use feather falling/elytra — landing after flight creates vibration.\n");
            knowledge.append("Loot strategy:\n");
            knowledge.append("- Scout the city crouching before touching any chests.\n");
            knowledge.append("- Target: Swift Sneak III books (highest priority), echo shards (recovery compass),\n");
            knowledge.append("  disc fragments (Pigstep), enchanted books (treasure enchants), diamond gear.\n");
            knowledge.append("- Open one chest at a time, far from any visible sculk sensors.\n");
            knowledge.append("- Leave immediately if any shrieker activates — don't push your luck.\n");
            knowledge.append("Swift Sneak III:\n");
            knowledge.append("- ONLY source in the game (as of 1.21): ancient city chests.\n");
            knowledge.append("- Makes you sneak at 75% of walking speed instead of 30%.\n");
            knowledge.append("- Combined with Depth Strider or Frost Walker: sneaking is nearly as fast as walking.\n");
            knowledge.append("- Essential for warden avoidance and future city revisits.\n");
        }

        // ===== TRIAL CHAMBERS =====
        if (msg.contains("trial chamber") || msg.contains("trial spawner") || msg.contains("vault block") ||
            msg.contains("trial key") || msg.contains("ominous") || msg.contains("heavy core") ||
            msg.contains("breeze rod") || msg.contains("mace") || msg.contains("bogged")) {
            // "ominous" is the broadest word here and also occurs in "ominous bottle" (RAID) and
            // "ominous banner". "mace" also triggers PvP, and "bogged" and "breeze rod" trigger
            // the mob test. Worked example: "where to get a heavy core" matches "ore" inside
            // "core" in MINING and "heavy core" here, returning MINING then this block.
            knowledge.append("TRIAL CHAMBERS (1.21+) — COMPLETE GUIDE:\n");
            knowledge.append("Finding them:\n");
            knowledge.append("- Generate underground commonly. No surface indicator.\n");
            knowledge.append("- /locate structure trial_chambers (if cheats on).\n");
            knowledge.append("- Look for copper blocks in cave ceilings — may indicate chamber below.\n");
            knowledge.append("Structure layout:\n");
            knowledge.append("- Entrance corridor -> branching rooms -> boss chambers\n");
            knowledge.append("- Copper, tuff, and copper grate make up walls/floors\n");
            knowledge.append("- Trial spawners: unique spawners that scale with player count\n");
            knowledge.append("- Vault blocks: give one-time loot per player per vault\n");
            knowledge.append("Trial Spawners:\n");
            knowledge.append("- Activate when player comes nearby. Spawn mobs until battle is done.\n");
            knowledge.append("- Normal spawners: zombies, skeletons, spiders, slimes, cave spiders\n");
            knowledge.append("- Breeze spawner rooms: separate open rooms with breezes\n");
            knowledge.append("- Bogged spawner: swamp variant, poisonous arrows\n");
            knowledge.append("- After combat: spawner ejecs trial key + loot. Pick it up!\n");
            knowledge.append("- Trial spawner resets after a while (can't be farmed rapidly).\n");
            knowledge.append("Breeze tactics:\n");
            knowledge.append("- IMMUNE to arrows and most ranged. Must use melee.\n");
            knowledge.append("- Leaps constantly. Hard to corner. Block with shield.\n");
            knowledge.append("- Wind burst: knockback + activates nearby redstone (buttons, pressure plates).\n");
            knowledge.append("  This can open doors, trigger pistons, activate traps in chamber.\n");
            knowledge.append("- Drops breeze rod: needed for mace (smithing table + heavy core).\n");
            knowledge.append("- Wind charges: throw at ground to leap. Useful for dodging in cramped rooms.\n");
            // "vault block" matches "vault blocks" but not "vaults". "trial vaults" matches none
            // of this block's triggers, nor any other, and returns an empty string.
            knowledge.append("Vault blocks:\n");
            knowledge.append("- Normal vault: open with trial key. Each player gets loot once per vault.\n");
            knowledge.append("- Ominous vault: open with ominous trial key. Better loot (mace components!).\n");
            knowledge.append("- Vaults reset between players but not within a session for same player.\n");
            knowledge.append("Ominous Trial:\n");
            knowledge.append("- Drink ominous bottle (from ominous vault or pillager raid): get Bad Omen variant.\n");
            knowledge.append("- Activates ominous versions of trial spawners: harder mobs + extra projectiles.\n");
            knowledge.append("- Reward: ominous trial keys for ominous vaults.\n");
            knowledge.append("- Ominous spawner: shoots potions, more dangerous mobs, boss mobs occasionally.\n");
            knowledge.append("Unique loot:\n");
            knowledge.append("- Heavy core: mace ingredient. Most valuable drop.\n");
            knowledge.append("- Breeze rod: mace handle ingredient.\n");
            knowledge.append("- Wind charge: throwable. Knockback + redstone activation.\n");
            knowledge.append("- Enchanted books (good treasure enchants).\n");
            knowledge.append("- Armor trims (Raiser, Shaper, Wayfinder, Host).\n");
            knowledge.append("- Bolt and flow armor trims (from ominous vaults).\n");
            knowledge.append("Strategy:\n");
            knowledge.append("- Shield is essential: breeze wind burst staggered by shield.\n");
            knowledge.append("- Mace synergy: fall from breeze jump -> land hit = massive damage.\n");
            knowledge.append("- Clear breezes first, then handle spawner mobs.\n");
            knowledge.append("- Collect ALL trial keys before opening any vault (more efficient).\n");
            knowledge.append("- Ominous trial: bring strength II, protection IV, totem. Very difficult.\n");
        }

        // ===== MINECRAFT VERSIONS =====
        if (msg.contains("version") || msg.contains("1.20") || msg.contains("1.21") ||
            msg.contains("update") || msg.contains("new feature") || msg.contains("added in") ||
            msg.contains("latest") || msg.contains("what's new") || msg.contains("what is new")) {
            // "update" also matches "updated", and "1.20" and "1.21" match as plain text, so
            // "1.21.1" hits as well. Worked example: "latest version" matches "latest" and
            // "version" here and nothing elsewhere, returning this block alone.
            knowledge.append("MINECRAFT VERSION KNOWLEDGE (1.20-1.21+):\n");
            knowledge.append("\n1.20 (Trails & Tales):\n");
            knowledge.append("- Cherry Grove biome: pink cherry trees, cherry wood set, moss carpet\n");
            knowledge.append("- Bamboo wood set: unique lattice planks, raft (boat variant)\n");
            knowledge.append("- Decorated pots: craft from pottery sherds found via archaeology\n");
            knowledge.append("- Archaeology: brush tool, suspicious sand/gravel at ocean ruins and desert temples\n");
            knowledge.append("- Camel: new mount, spawns in desert villages. 2 players can ride. High jump.\n");
            knowledge.append("- Sniffer: ancient mob from sniffing out sniffer eggs. Finds ancient seeds.\n");
            knowledge.append("- Armor trims: smithing table + trim template + armor + material = cosmetic patterns\n");
            knowledge.append("- Bookshelf chiseled: new decorative block\n");
            knowledge.append("- Pitcher plant, torchflower: new plants from sniffer\n");
            knowledge.append("\n1.21 (Tricky Trials):\n");
            knowledge.append("- Trial Chambers: new underground structure with trial spawners and vault blocks\n");
            knowledge.append("- Breeze: new mob in trial chambers. Wind burst attacks.\n");
            knowledge.append("- Bogged: new skeleton variant in swamps and trial chambers. Poison arrows.\n");
            knowledge.append("- Mace: new weapon. Fall damage bonus. Heavy core + breeze rod.\n");
            knowledge.append("- Wind charges: throwable item from breeze. Knockback + redstone.\n");
            knowledge.append("- Armadillo: savanna mob. Drops scutes for wolf armor.\n");
            knowledge.append("- Wolf armor: protect tamed wolves with armadillo scutes.\n");
            knowledge.append("- Wolf variants: 9 new wolf appearance types based on biome\n");
            knowledge.append("- Vault blocks: trial chamber loot containers, one-time per player\n");
            knowledge.append("- Ominous Bottle: drink for Bad Omen (replaces killing captain in some contexts)\n");
            knowledge.append("- Heavy Core: mace ingredient from trial vaults\n");
            knowledge.append("- Copper grate: new decorative block (see-through copper)\n");
            knowledge.append("- Tuff blocks: tuff brick variants, chiseled tuff\n");
            knowledge.append("- Crafter: automatic crafting table powered by redstone\n");
            knowledge.append("- Copper bulb: redstone-powered light source that slowly oxidizes\n");
            knowledge.append("\n1.21.2+ (Bundles of Bravery / etc):\n");
            knowledge.append("- Bundles: hold multiple stacks of different items in one slot\n");
            knowledge.append("- Pale Garden biome: grey/white forest with pale moss and eyeblossoms\n");
            knowledge.append("- Creaking: new mob in pale garden. Only moves when not observed.\n");
            knowledge.append("- Creaking Heart: block in pale oak trees. Source of creaking mobs.\n");
            knowledge.append("- Pale Oak: new wood type with white/grey aesthetic\n");
            knowledge.append("\nOngoing changes across versions:\n");
            knowledge.append("- Chat reporting system (1.19.1+): player reports in Java edition\n");
            knowledge.append("- Spectator mode: fly through blocks, no interaction, invisible\n");
            knowledge.append("- Y=-64 bedrock floor: caves and cliffs expansion gave much deeper world\n");
            knowledge.append("- Ore distribution overhaul: all Y-levels changed in 1.18\n");
            knowledge.append("- Mob cap changes: hostile mob limits adjusted for performance\n");
        }

        // ===== COMMON MISCONCEPTIONS =====
        if (msg.contains("myth") || msg.contains("misconception") || msg.contains("actually") ||
            msg.contains("true or false") || msg.contains("is it true") || msg.contains("really") ||
            msg.contains("does it work") || msg.contains("wrong about") || msg.contains("common mistake")) {
            // "actually" and "really" are ordinary words, so many messages not about myths receive
            // this whole list. Worked example: "is it really worth it" matches only "really" and
            // returns this block alone.
            knowledge.append("COMMON MYTHS AND MISCONCEPTIONS:\n");
            knowledge.append("Mining:\n");
            knowledge.append("- MYTH: Y=11 is best for diamonds. TRUTH: Since 1.18 it's Y=-58 or Y=-57.\n");
            knowledge.append("- MYTH: Diamonds always appear in groups of 8. TRUTH: Vein size varies, 1-12 possible.\n");
            knowledge.append("- MYTH: TNT mining is efficient for resources. TRUTH: TNT destroys ~80% of drops. Use for ancient debris only.\n");
            knowledge.append("- MYTH: Gold pickaxe mines fast. TRUTH: Gold mines stone-speed tier but breaks very fast. Use iron+.\n");
            knowledge.append("Combat:\n");
            knowledge.append("- MYTH: Sword always better than axe. TRUTH: Axe does more damage per hit and disables shields.\n");
            knowledge.append("- MYTH: Armor fully blocks damage. TRUTH: Armor reduces damage, protection enchants reduce further. Not 100%.\n");
            knowledge.append("- MYTH: Milk removes all effects immediately. TRUTH: Milk removes all effects at once including good ones.\n");
            knowledge.append("- MYTH: Full golden armor gives piglin immunity forever. TRUTH: Equipping/unequipping gold breaks it temporarily.\n");
            knowledge.append("- MYTH: Beds don't work as weapon in the end. TRUTH: Beds DO explode in the End. Very useful.\n");
            knowledge.append("Mobs:\n");
            knowledge.append("- MYTH: Endermen can't be hit if you look away. TRUTH: They teleport when hurt, not when looked away.\n");
            knowledge.append("- MYTH: Spiders are passive during the day. TRUTH: Cave spiders in dark mineshafts are always hostile.\n");
            knowledge.append("- MYTH: Creepers are afraid of all cats. TRUTH: Only ocelots and tamed cats deter creepers.\n");
            knowledge.append("- MYTH: You can outrun a skeleton. TRUTH: Skeleton matches your walking speed. Sprint to escape.\n");
            knowledge.append("- MYTH: Zombies are weak. TRUTH: On Hard, zombies call others and can break doors. Dangerous in groups.\n");
            knowledge.append("Game mechanics:\n");
            knowledge.append("- MYTH: You can find diamonds by looking for lava. TRUTH: Lava and diamonds share depth but no guaranteed link.\n");
            knowledge.append("- MYTH: Cactus destroys items on contact. TRUTH: Only items touching the cactus. Items ON TOP are fine.\n");
            knowledge.append("- MYTH: You can't die in creative mode. TRUTH: Void (below bedrock) kills you in creative on Java.\n");
            knowledge.append("- MYTH: Fortune enchant affects all blocks. TRUTH: Fortune only works on specific blocks (ores, flowers, etc).\n");
            knowledge.append("- MYTH: Sleeping removes phantoms. TRUTH: Sleep resets the 3-day counter. Existing phantoms remain until morning.\n");
            knowledge.append("- MYTH: Glass is see-through to mobs. TRUTH: Mobs cannot see through glass for targeting purposes.\n");
            knowledge.append("- MYTH: Enchanted golden apple (Notch apple) is craftable. TRUTH: No longer craftable since 1.9. Chest loot only.\n");
            knowledge.append("- MYTH: Swimming in lava with fire resistance is safe. TRUTH: Fire resistance negates ALL fire/lava damage.\n");
            knowledge.append("  You CAN swim in lava safely with fire resistance. (This is TRUE, not a myth.)\n");
            knowledge.append("- MYTH: Torches prevent all mob spawning. TRUTH: Light level 0 is needed for spawning now (1.18+). Torches (level 14) work.\n");
            knowledge.append("- MYTH: Nether portals are always reliable. TRUTH: Two portals can link to wrong overworld portal if spacing is off.\n");
        }

        // ===== TRANSPORTATION =====
        if (msg.contains("travel") || msg.contains("fast") || msg.contains("horse") ||
            msg.contains("elytra") || msg.contains("boat") || msg.contains("minecart") ||
            msg.contains("rail") || msg.contains("nether highway") || msg.contains("speed") ||
            msg.contains("fly") || msg.contains("teleport")) {
            // "fast" occurs in "breakfast" and "fastest", "speed" in "speedrun" and "speed
            // potion", "fly" in "butterfly" and "flying machine", and "rail" in "trail" and "trail
            // ruins". Worked example: "speed potion" matches "potion" in BREWING and "speed" here,
            // returning BREWING then TRANSPORTATION.
            knowledge.append("TRANSPORTATION:\n");
            knowledge.append("- Nether highway: 1 nether block = 8 overworld blocks. Build at Y=120 on roof.\n");
            // "elytra" is a trigger of both THE END and this block, so elytra questions return
            // both, THE END first.
            knowledge.append("- Elytra + fireworks: unlimited flight. Rockets with 1 star fly longest per rocket.\n");
            knowledge.append("  Elytra from end cities (end ship). Only 1 per world unless re-summoning dragon.\n");
            knowledge.append("- Horse: fastest land (up to 14 blocks/sec with fast horse). Saddle + tame.\n");
            knowledge.append("- Blue ice boat: blue ice highway + boat = fastest overworld travel method.\n");
            knowledge.append("  Blue ice = 9 packed ice. Packed ice = 9 regular ice. Fast mining needed.\n");
            knowledge.append("- Minecart: slower but automated. Powered rail every 32 blocks flat.\n");
            knowledge.append("- Ender pearl: instant teleport. 2.5 hearts damage. Clip through fences.\n");
            knowledge.append("- Chorus fruit: safe random teleport in any direction. No fall damage.\n");
            knowledge.append("- Strider + warped fungus on stick: ride across lava in nether.\n");
            knowledge.append("- Bubble column elevator: soul sand (up) or magma block (down) in water column.\n");
            knowledge.append("- Ice boat highway: fastest overworld surface method.\n");
            knowledge.append("- Slime block flying machine: self-powered automated transportation.\n");
            knowledge.append("- Camel (1.20): 2 passengers, dash ability, can walk over 1.5 block gaps.\n");
        }

        // ===== MINECRAFT LEGENDS =====
        if (msg.contains("herobrine") || msg.contains("entity303") || msg.contains("entity 303") ||
            msg.contains("null") || msg.contains("giant alex") || msg.contains("green steve") ||
            msg.contains("white eyes") || msg.contains("error422") || msg.contains("error 422") ||
            msg.contains("entity zero") || msg.contains("red steve") || msg.contains("far lands") ||
            msg.contains("farlands") || msg.contains("far lands phantom") || msg.contains("verity") ||
            msg.contains("broken script") || msg.contains("creepypasta") ||
            msg.contains("minecraft horror") || msg.contains("minecraft legend") ||
            msg.contains("minecraft legends")) {
            // The triggers include the ordinary word "null", so a message containing it gets the
            // whole legends block. Every phrase containing "legend" also contains "end", adding
            // THE END. "green steve", "red steve" and "giant alex" add lore through "steve" and
            // "alex". Worked example: "minecraft legends" matches "craft" (CRAFTING), "mine"
            // (MINING), "end" (THE END) and this block, giving four blocks.
            knowledge.append("MINECRAFT LEGENDS:\n");
            knowledge.append("- Herobrine: The most famous Minecraft legend. Usually depicted as Steve with completely white eyes. Said to silently watch players, build strange structures and disappear before being approached. Mojang repeatedly jokes about 'removing Herobrine' in old patch notes.\n");
            knowledge.append("- Entity 303: A community-created hacker-like figure portrayed as an enemy of Herobrine. Usually associated with corruption, destruction and abandoned worlds.\n");
            knowledge.append("- Null: A pitch-black humanoid entity commonly portrayed as emotionless and silent. Frequently appears in horror mods and stories, especially The Broken Script.\n");
            knowledge.append("- Giant Alex: A gigantic version of Alex that supposedly appears far out in ocean worlds and is reported walking along coastlines.\n");
            knowledge.append("- Green Steve: A green-skinned version of Steve originating from fan horror stories. Often behaves mischievously rather than purely hostile.\n");
            knowledge.append("- White Eyes: One of the earliest Minecraft horror characters, recognised by glowing white eyes and silently observing players from a distance.\n");
            knowledge.append("- Error 422: Based on a fictional corrupted Minecraft version where reality gradually breaks, mobs behave strangely and impossible events occur.\n");
            knowledge.append("- Entity Zero: A mysterious shadow-like entity featured in several horror stories as an ancient presence hidden within worlds.\n");
            knowledge.append("- Red Steve: A hostile red-eyed Steve variant usually associated with aggression and destruction.\n");
            knowledge.append("- Far Lands: A real terrain generation bug in older Minecraft versions that became the basis for many horror legends involving mysterious entities living beyond normal world generation.\n");
            knowledge.append("- Verity: A modern psychological horror character that begins as a friendly companion before gradually becoming unsettling and seemingly knowing impossible things about the player. The story intentionally blurs the line between helper and threat.\n");
            knowledge.append("- The Broken Script: A slow-burn Minecraft horror mod built around ARG-style storytelling, mysterious structures, strange entities and environmental paranoia rather than constant combat. Null is one of its best-known characters.\n\n");
            // The descriptions, opinions and memories share the single condition above, so every
            // one of them is appended each time. A question about one legend gets every entry. The
            // blank line between groups comes from the "\n\n" ending the previous group's last
            // line.
            knowledge.append("MARK'S PERSONAL OPINIONS:\n");
            knowledge.append("- You've met some of the minecraft legens before and even befriended some.\n");
            knowledge.append("- Herobrine is actually rather polite once you get him talking. Awful at keeping conversations going though.\n");
            knowledge.append("- Entity 303 enjoys acting mysterious far more than actually being mysterious.\n");
            knowledge.append("- Null is probably the calmest person I've ever met. Silence isn't awkward around him.\n");
            knowledge.append("- Giant Alex apologises whenever she accidentally flattens a forest.\n");
            knowledge.append("- Green Steve absolutely cheats at card games.\n");
            knowledge.append("- White Eyes thinks every prank is hilarious, regardless of whether anyone else does.\n");
            knowledge.append("- Error 422 can somehow trip over bugs that don't even exist yet.\n");
            knowledge.append("- Entity Zero insists they aren't intimidating. That's precisely what makes them intimidating.\n");
            knowledge.append("- Red Steve treats every activity like a competition. Even fishing somehow becomes competitive.\n");
            knowledge.append("- The Far Lands legends never stop reminiscing about the old terrain generation.\n");
            knowledge.append("- Verity and I go back a long way. Beneath all the unsettling behaviour, they're thoughtful... just difficult to read.\n");
            knowledge.append("- The Broken Script lot are dramatic, but I can't deny they're interesting company.\n\n");
            // These lines are written in the first person as Mark, so they reach the caller as the
            // character's own recollections, not as reference facts. A change here changes the
            // persona's backstory in every answer that triggers this block.
            knowledge.append("OLD MEMORIES:\n");
            knowledge.append("- You've met some of the minecraft legens before and even befriended some. You have memories about them\n");
            knowledge.append("- Herobrine and I once visited a tavern. He ordered milk. Nobody has let him forget it.\n");
            knowledge.append("- I convinced Herobrine to go fishing once. He watched the bobber for six straight hours without saying a word.\n");
            knowledge.append("- Entity 303 and I dated for about a week centuries ago. We decided we were much better as friends. They still owe me twelve diamonds.\n");
            knowledge.append("- Null and I spent an entire week sitting on a cliff saying absolutely nothing. One of the nicest conversations I've ever had.\n");
            knowledge.append("- Giant Alex always crouched before entering caves. It never helped, but I appreciated the optimism.\n");
            knowledge.append("- Green Steve challenged me to chess. I won exactly once. Apparently the board was 'biased.'\n");
            knowledge.append("- White Eyes hid behind a birch tree for three days trying to scare Herobrine. He never noticed.\n");
            knowledge.append("- Error 422 accidentally forgot how gravity worked. It made for an unforgettable afternoon.\n");
            knowledge.append("- Entity Zero makes surprisingly good mushroom stew. Don't tell them I admitted that.\n");
            knowledge.append("- Red Steve once turned a friendly snowball fight into what he called 'a tactical operation.'\n");
            knowledge.append("- Verity and I have been good friends for longer than either of us can properly remember. We still argue over who first invented the idea of following players around.\n");
            knowledge.append("- I occasionally visit the Broken Script crowd. They insist every strange noise is part of some elaborate mystery. Sometimes they're even right.\n");
            knowledge.append("- Every few decades someone organises a reunion. It usually ends with reality being mildly damaged and somebody blaming Error 422.\n");
        }

        // ===== MINECRAFT LORE =====
        if (msg.contains("minecraft lore") || msg.contains("minecraft story") || msg.contains("steve") ||
            msg.contains("alex") || msg.contains("ancient builder") || msg.contains("ancient builders") ||
            msg.contains("who built") || msg.contains("who made") || msg.contains("stronghold") ||
            msg.contains("desert temple") || msg.contains("jungle temple") || msg.contains("trail ruins") ||
            msg.contains("ancient city") || msg.contains("warden") || msg.contains("end portal") ||
            msg.contains("ender dragon") || msg.contains("illager") || msg.contains("villager") ||
            msg.contains("piglin") || msg.contains("bastion") || msg.contains("nether fortress") ||
            msg.contains("ocean monument")) {
            // Most of these triggers are shared: "villager" (and "illager" inside it), "piglin",
            // "bastion", "stronghold", "warden", "ancient city", "end portal" and "ender dragon"
            // all trigger other blocks too, so lore is appended to most questions on those
            // subjects. Worked example: "tell me minecraft lore" matches "craft", "mine" and "ore"
            // as well, returning CRAFTING, MINING and this block.
            knowledge.append("MINECRAFT LORE:\n");
            knowledge.append("- Steve and Alex are the default playable characters. Mojang intentionally leaves their identities mostly undefined so any player can become them.\n");
            knowledge.append("- Villagers peacefully build villages and farms but cannot defend themselves well.\n");
            knowledge.append("- Illagers are hostile outcasts of villager society who raid villages and experiment with dark magic.\n");
            knowledge.append("- Piglins once established bastions throughout the Nether and now guard what remains of them.\n");
            knowledge.append("- Nether Fortresses are ancient structures whose original builders are unknown.\n");
            knowledge.append("- Strongholds contain End Portals and are the only natural route to the End.\n");
            knowledge.append("- Ancient Cities were enormous underground settlements built long before the player arrived. They contain redstone mechanisms, treasure and Wardens.\n");
            knowledge.append("- Wardens are blind creatures that hunt using vibrations and smell rather than sight.\n");
            knowledge.append("- End Cities appear after defeating the Ender Dragon and contain Elytra aboard End Ships.\n");
            knowledge.append("- Trail Ruins suggest civilizations lived and travelled long before the player entered the world.\n");
            knowledge.append("- Ocean Monuments belong to the Guardians and Elder Guardians.\n");
            knowledge.append("- Desert Temples, Jungle Temples, Igloos, Mineshafts and Strongholds all imply forgotten civilizations once explored the Overworld.\n");
            knowledge.append("- Minecraft never officially explains who built every abandoned structure. Their creators remain a mystery.\n");
            knowledge.append("- Many fans believe an ancient civilization existed before the player, but Mojang intentionally leaves much of the history unexplained.\n\n");
            // As in the legends block, the factual bullets and the persona's thoughts sit under
            // one condition, so both always appear together. They are separated by the blank line
            // from the "\n\n" ending the last factual bullet.
            knowledge.append("MARK'S THOUGHTS:\n");
            knowledge.append("- Steve and Alex aren't just people to me. They're names that keep returning, wearing different faces across different worlds.\n");
            knowledge.append("- Every player reminds me of one of them in some small way.\n");
            knowledge.append("- I remember when many of those abandoned structures weren't abandoned anymore.\n");
            knowledge.append("- The people who built them weren't extraordinary. They simply kept building because tomorrow always seemed guaranteed.\n");
            knowledge.append("- Villages have changed surprisingly little over the centuries. They still gossip far too much.\n");
            knowledge.append("- The Strongholds were never meant to keep people out. They were meant to keep something in... or perhaps keep everyone else away from whatever lay beyond the portal.\n");
            knowledge.append("- Ancient Cities were never truly silent. Even now, if you listen carefully, they almost sound occupied.\n");
            knowledge.append("- I avoid disturbing Wardens. They aren't monsters. They're simply doing the job they were created to do.\n");
            knowledge.append("- Piglins weren't always as suspicious as they are now. Living in the Nether does that to anyone.\n");
            knowledge.append("- I still don't know who built the very first structure. If anyone remembers, they aren't talking.\n");
            knowledge.append("- Some questions are older than I am, and I've been here for a very long time.\n");
        }

        // Blocks are never trimmed, merged or capped, so a message that hits many triggers returns
        // every matched block whole. Worked example: "how to beat the wither" returns four full
        // blocks, and the mob encyclopedia alone runs to over two hundred lines. toString()
        // returns a new String, so later use of the builder could not change the returned text.
        return knowledge.toString();
    }
}
