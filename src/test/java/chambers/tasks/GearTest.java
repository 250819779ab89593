/*
 * Tests gear selection and the item tasks end to end. Each test starts the plugin on a client set
 * up inside a raid with a one-room layout. It then puts items in the inventory, in the item stats
 * or on the ground, runs one or more ticks, and checks the actions in actionLog or the errors in
 * Log.LINES. startIn must come before any helper that uses Static or the plugin, since it
 * initialises both.
 */
package chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import example.RunPlugin;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersPlugin;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.client.Static;
import org.junit.jupiter.api.Test;

class GearTest
{
	/**
	 * JUnit makes a new GearTest for each test by default, so every test gets a fresh client.
	 */
	private final Client client = new Client();
	private Injector injector;
	private SquireChambersPlugin plugin;

	// The raid has started (raw phase 1) in a one-room layout and the player stands in that room.
	private void startIn(ChamberRoom room, int plane) throws Exception
	{
		WorldPoint start = new WorldPoint(3200, 5600, plane);
		client.inInstance = true;
		client.runEnabled = true;
		client.varbits.put(5425, 1);
		client.raidStartPoint = start;
		client.raidRoute = "-";
		client.raidRooms.add(room.name());
		// The player stands 5 tiles east and north of the start corner, inside the only room the
		// route "-" gives.
		client.localPlayer = new Player("Player", start.dx(5).dy(5));
		injector = RunPlugin.start(client);
		plugin = injector.getInstance(SquireChambersPlugin.class);
		// Lines logged during start-up are cleared, so failed only sees errors from this test's
		// ticks.
		Log.LINES.clear();
	}

	private void tick()
	{
		RunPlugin.tick(injector);
	}

	/**
	 * Writes the item straight into the inventory array at slot, replacing what was there. Its
	 * name is "item" plus the id, which is how it appears in logged actions.
	 */
	private Item carry(int slot, int id, int quantity)
	{
		Item item = new Item(id, "item" + id, quantity);
		item.slot = slot;
		client.inventory[slot] = item;
		return item;
	}

	// A carried item the stand-in item manager knows as equipable in the given slot
	private ItemEquipmentStats equipable(int slot, int id, EquipmentInventorySlot worn)
	{
		carry(slot, id, 1);
		ItemEquipmentStats stats = new ItemEquipmentStats(worn.getSlotIdx());
		// Stats are stored by id, so a later call with the same id replaces them.
		Static.getItemManager().stats.put(id, new ItemStats(true, stats));
		return stats;
	}

	private ItemEquipmentStats weapon(int slot, int id, WeaponStyle style)
	{
		WeaponMap.StyleMap.put(id, style);
		ItemEquipmentStats stats = equipable(slot, id, EquipmentInventorySlot.WEAPON);
		// Every weapon defaults to speed 4, the speed the first test says the melee setup asks
		// for.
		stats.aspeed = 4;
		return stats;
	}

	// A ground item next to the player, on a walkable tile
	private TileItem ground(int id)
	{
		// Two tiles east of the player; the tile is also added to the walkable set.
		TileItem item = new TileItem(id, "item" + id, client.localPlayer.location.dx(2));
		client.groundItems.add(item);
		client.walkable.add(item.location);
		return item;
	}

	private List<String> logged(String start)
	{
		// Recorded actions that start with the prefix, kept in the order they happened.
		return client.actionLog.stream().filter(line -> line.startsWith(start)).collect(Collectors.toList());
	}

	private boolean failed(String task)
	{
		// Matches only NullPointerException failures of that task logged since Log.LINES was last
		// cleared.
		return Log.LINES.stream().anyMatch(line -> line.startsWith("ERROR Task " + task + " failed: java.lang.NullPointerException"));
	}

	private <T> T task(Class<T> type)
	{
		// The first registered task of that class; get throws NoSuchElementException when there is
		// none.
		return plugin.getManager().getTasks().stream().filter(type::isInstance).map(type::cast).findFirst().get();
	}

	@Test
	void meleeSetupTakesTheWeaponThatHitsHardestAtSpeedFour() throws Exception
	{
		startIn(ChamberRoom.SCAVENGERS, 2);
		client.levels.put(Skill.ATTACK, 99);
		client.levels.put(Skill.STRENGTH, 99);
		// more strength but no attack bonus: the same max hit as item101, hitting less often
		weapon(0, 102, WeaponStyle.MELEE).str = 86;
		// the strongest, but slower than the four ticks the melee setup asks for
		ItemEquipmentStats slow = weapon(1, 103, WeaponStyle.MELEE);
		slow.str = 132;
		slow.aslash = 132;
		slow.aspeed = 6;
		ItemEquipmentStats accurate = weapon(2, 101, WeaponStyle.MELEE);
		accurate.str = 82;
		accurate.aslash = 82;

		tick();
		// A single gear action naming only item101 shows that the speed-6 item103 and the less
		// accurate item102 were both passed over.
		assertEquals(List.of("gear <- [item101 (101)]"), logged("gear"));
	}

	// Each style ranks a slot's items by its own strength bonus; its attack bonus only breaks a tie.
	@Test
	void gearSelectionRanksByStrengthAndByAttackOnATie() throws Exception
	{
		startIn(ChamberRoom.SCAVENGERS, 2);
		equipable(0, 301, EquipmentInventorySlot.BODY).str = 10;
		ItemEquipmentStats ranged = equipable(1, 302, EquipmentInventorySlot.BODY);
		ranged.str = 5;
		ranged.aslash = 50;
		ranged.rstr = 20;
		equipable(2, 311, EquipmentInventorySlot.LEGS).rstr = 10;
		ItemEquipmentStats accurate = equipable(3, 312, EquipmentInventorySlot.LEGS);
		accurate.rstr = 5;
		accurate.arange = 50;
		equipable(4, 321, EquipmentInventorySlot.HEAD).mdmg = 10;
		ItemEquipmentStats magic = equipable(5, 322, EquipmentInventorySlot.HEAD);
		magic.mdmg = 5;
		magic.amagic = 50;
		equipable(6, 331, EquipmentInventorySlot.SHIELD).str = 10;
		ItemEquipmentStats tie = equipable(7, 332, EquipmentInventorySlot.SHIELD);
		tie.str = 10;
		tie.astab = 20;
		EquipmentSelectTask select = task(EquipmentSelectTask.class);

		// Body: melee takes 301 (strength 10) over 302 (strength 5), even though 302 has slash 50.
		assertEquals(301, select.selectMeleeGear()[EquipmentInventorySlot.BODY.getSlotIdx()]);
		// Shield: both items have strength 10, so 332's stab 20 breaks the tie.
		assertEquals(332, select.selectMeleeGear()[EquipmentInventorySlot.SHIELD.getSlotIdx()]);
		// Legs: ranged takes 311 (ranged strength 10) over 312 (ranged strength 5, range attack
		// 50).
		assertEquals(311, select.selectRangedGear()[EquipmentInventorySlot.LEGS.getSlotIdx()]);
		// Head: magic takes 321 (magic damage 10) over 322 (magic damage 5, magic attack 50).
		assertEquals(321, select.selectMagicGear()[EquipmentInventorySlot.HEAD.getSlotIdx()]);
		// EquipmentHelper's loadouts pick the same items as the task for these slots.
		assertEquals(311, EquipmentHelper.getRangedLoadout()[EquipmentInventorySlot.LEGS.getSlotIdx()]);
		assertEquals(321, EquipmentHelper.getMagicLoadout()[EquipmentInventorySlot.HEAD.getSlotIdx()]);
	}

	// With no weapon carried or worn, a room's loadout keeps the weapon slot as it is.
	@Test
	void loadoutsWithNoWeaponKeepTheWeaponSlot() throws Exception
	{
		startIn(ChamberRoom.TEKTON, 2);
		// All 14 slots are zero, the weapon slot included, both for the melee Tekton room and for
		// Vanguards.
		assertArrayEquals(new int[14], EquipmentHelper.getLoadoutFor(ChamberRoom.TEKTON_MELEE));
		assertArrayEquals(new int[14], EquipmentHelper.getLoadoutFor(ChamberRoom.VANGUARDS));
		tick();
		// A tick in the Tekton room with these empty loadouts must not log a NullPointerException
		// for the Tekton task.
		assertFalse(failed("Tekton"));
	}

	@Test
	void muttadilesTaskSwapsToTheRangedSetup() throws Exception
	{
		startIn(ChamberRoom.MUTTADILES, 2);
		weapon(0, 201, WeaponStyle.RANGE);
		equipable(1, 202, EquipmentInventorySlot.BODY).arange = 15;
		equipable(2, 203, EquipmentInventorySlot.BODY).arange = 30;

		tick();
		// The ranged weapon is taken together with the body that has the higher range attack: 203
		// (30) over 202 (15).
		assertEquals(List.of("gear <- [item201 (201), item203 (203)]"), logged("gear"));
		tick();
		// A second tick records no further gear action.
		assertEquals(1, logged("gear").size());
	}

	@Test
	void dropsWhatTheRoomNoLongerNeeds() throws Exception
	{
		startIn(ChamberRoom.ICE_DEMON, 2);
		client.varbits.put(5432, 1);
		carry(0, 590, 1);
		carry(1, 20885, 1);

		tick();
		// the ice demon room keeps 590 until the kindling is done; 20885 is only needed for thieving
		assertEquals(List.of("drop all [20885] -> [item20885 (20885)]"), logged("drop all"));

		// Progress 100 counts as the kindling done, so the next tick drops 590 as the second drop
		// action.
		plugin.setIceDemonProgress(100);
		tick();
		assertEquals("drop all [590] -> [item590 (590)]", logged("drop all").get(1));
	}

	@Test
	void eatsThreeTimesThenDrinksWhileAttackIsDrained() throws Exception
	{
		startIn(ChamberRoom.CRABS, 2);
		EatFoodTask eating = task(EatFoodTask.class);
		client.currentHealth = 30;
		carry(0, 1, 1);

		tick();
		// under the threshold of 50 it looks for food, whose name is a hidden string
		assertTrue(failed("Eating food"));
		// The lookup that fails does not count as an eating attempt.
		assertEquals(0, eating.attempts);

		client.inventory[0] = null;
		// With nothing carried, each tick adds one attempt, from 1 to 3.
		for (int attempt = 1; attempt <= 3; attempt++)
		{
			tick();
			assertEquals(attempt, eating.attempts);
		}

		// three tries without food and attack drained: it goes for a potion, whose name is hidden too
		Log.LINES.clear();
		client.levels.put(Skill.ATTACK, 99);
		// A boosted 90 below the real 99 is what makes attack count as drained.
		client.boostedLevels.put(Skill.ATTACK, 90);
		carry(0, 1, 1);
		tick();
		assertTrue(failed("Eating food"));
		// The count stays at 3 while it turns to the potion.
		assertEquals(3, eating.attempts);

		// attack not drained: eating starts over
		client.inventory[0] = null;
		client.boostedLevels.put(Skill.ATTACK, 99);
		tick();
		// attempts reads 1 after this single tick rather than 4, showing the count started over.
		assertEquals(1, eating.attempts);
	}

	@Test
	void topsUpByTheTickTimerOnlyNearTheTarget() throws Exception
	{
		startIn(ChamberRoom.CRABS, 0);
		client.currentHealth = 80;
		client.varbits.put(5432, 1);
		client.varbits.put(5425, 4);

		tick();
		// With no object in place, the tick passes without the failure.
		assertFalse(failed("Eating food"));

		// in Olm's room the target object is looked up by a hidden name before the tick timer is read
		client.objects.add(new TileObject(1, "object", client.localPlayer.location.dy(3)));
		tick();
		assertTrue(failed("Eating food"));
	}

	@Test
	void picksUpSeedsUpToFive() throws Exception
	{
		startIn(ChamberRoom.FARMING, 2);
		ground(20909);

		tick();
		// One pickup action for the seed lying two tiles away.
		assertEquals(List.of("item20909 (20909) <- \"\""), logged("item20909"));

		carry(0, 20909, 6);
		// With 6 carried, above five, the tick picks up nothing more and does not fail.
		tick();
		assertEquals(1, logged("item20909").size());
		assertFalse(failed("Pick Seeds"));
	}

	@Test
	void picksUpAnOverloadAfterFreeingASlot() throws Exception
	{
		startIn(ChamberRoom.CRABS, 2);
		ground(20996);
		// Slots 0 to 27 hold items 1000 to 1027, a full inventory with no room for the overload.
		for (int slot = 0; slot < 28; slot++)
		{
			carry(slot, 1000 + slot, 1);
		}

		tick();
		// the spare item to drop is found by a hidden action, which no item has: the slot stays taken
		assertEquals("Manage Overloads", plugin.getManager().getCurrentTask());
		assertTrue(logged("item20996").isEmpty());
		assertFalse(Arrays.asList(client.inventory).contains(null));

		// Clearing the last slot by hand lets the next tick pick the overload up.
		client.inventory[27] = null;
		tick();
		assertEquals(List.of("item20996 (20996) <- null"), logged("item20996"));

		carry(27, 20996, 1);
		// Once an overload is carried, no further pickup is made.
		tick();
		assertEquals(1, logged("item20996").size());
	}

	@Test
	void picksUpEnhancesInAVespulaRaid() throws Exception
	{
		startIn(ChamberRoom.VESPULA, 2);
		ground(20972);

		tick();
		// With an empty inventory the enhance is picked up straight away.
		assertEquals(List.of("item20972 (20972) <- \"\""), logged("item20972"));

		// carrying anything, it first looks for one by a hidden name
		carry(0, 1, 1);
		tick();
		assertTrue(failed("Pickup enhance"));
	}

	@Test
	void picksUpBrewsAfterTheIceDemonsKindling() throws Exception
	{
		startIn(ChamberRoom.ICE_DEMON, 2);
		ground(1);

		tick();
		// Before the kindling is done, the brew task never reaches its lookup.
		assertFalse(failed("Pickup Dropped Brew"));

		// kindling done: the brew on the ground is looked up by a hidden name
		plugin.setIceDemonProgress(100);
		tick();
		assertTrue(failed("Pickup Dropped Brew"));
	}
}
