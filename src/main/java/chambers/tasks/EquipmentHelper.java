/*
 * Picks gear for raid rooms by scanning the player's inventory and worn equipment through the
 * client's item manager. Weapon finders gather weapon-slot candidates and narrow them by combat
 * style. They then either take a name-matched preferred item or rate each one with
 * CombatFormulas.calcDamagePerSecond against an encounter's NPC stats. Loadout builders return
 * 14-entry arrays of item ids indexed by equipment slot, seeded with what is worn and improved per
 * slot by one bonus, and withWeapon writes the chosen weapon in. getLoadoutFor maps a room to that
 * combination, toEquipmentSetup wraps an array as an EquipmentSetup, and the name filters read a
 * shared string table that the static initializer fills once on class load.
 */
package chambers.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class EquipmentHelper
{
	// ---------------- COMMON HELPERS ----------------

	private static boolean isNull(Object o)
	{
		// Thin wrappers over single comparisons that the selection code composes; for example
		// isNonZero(flag ? 1 : 0) is simply a test of flag.
		if (o == null) {
			return true;
		}
		return false;
	}

	private static boolean isNotNull(Object o)
	{
		if (o != null) {
			return true;
		}
		return false;
	}

	private static boolean isPositive(int a)
	{
		if (a > 0) {
			return true;
		}
		return false;
	}

	private static boolean isZero(int a)
	{
		if (a == 0) {
			return true;
		}
		return false;
	}

	private static boolean isNonZero(int a)
	{
		if (a != 0) {
			return true;
		}
		return false;
	}

	private static boolean isEqual(int a, int b)
	{
		if (a == b) {
			return true;
		}
		return false;
	}

	private static boolean isNotEqual(int a, int b)
	{
		if (a != b) {
			return true;
		}
		return false;
	}

	private static boolean isLessThan(int a, int b)
	{
		if (a < b) {
			return true;
		}
		return false;
	}

	private static boolean isSame(Object a, Object b)
	{
		if (a == b) {
			return true;
		}
		return false;
	}

	private static boolean isNotSame(Object a, Object b)
	{
		if (a != b) {
			return true;
		}
		return false;
	}

	private static int compareScores(double a, double b)
	{
		// Three-way compare returning 1, 0 or -1, and the other compare variants below are
		// identical. A NaN on either side makes both tests false, so the result is -1 and
		// isPositive(...) rejects it.
		if (a > b) {
			return 1;
		}
		if (a == b) {
			return 0;
		}
		return -1;
	}

	private static int compareRatings(double a, double b)
	{
		// Same three-way result as compareScores; callers only test isPositive on it, which means
		// a is strictly greater than b.
		if (a > b) {
			return 1;
		}
		if (a == b) {
			return 0;
		}
		return -1;
	}

	private static int compareLevels(double a, double b)
	{
		if (a > b) {
			return 1;
		}
		if (a == b) {
			return 0;
		}
		return -1;
	}

	private static int compareMagnitudes(double a, double b)
	{
		if (a > b) {
			return 1;
		}
		if (a == b) {
			return 0;
		}
		return -1;
	}

	private static int compareValues(double a, double b)
	{
		if (a > b) {
			return 1;
		}
		if (a == b) {
			return 0;
		}
		return -1;
	}

	public static int[] mergeIds(int[] a, int[] b)
	{
		// A HashSet drops duplicates, so {5, 7, 7} and {7, 9} give 5, 7 and 9 once each. The
		// returned array follows hash iteration order, not input order.
		Set<Integer> result = new HashSet<>();
		result.addAll(toIntList(a));
		result.addAll(toIntList(b));
		return result.stream().mapToInt(Integer::intValue).toArray();
	}

	public static int[] withWeapon(Item weapon, int[] loadout)
	{
		// A null weapon leaves the loadout untouched, so callers can pass a finder's null result
		// straight through.
		if (isNull(weapon)) {
			return loadout;
		}
		ItemManager itemManager = Static.getItemManager();
		// A two-handed weapon empties the shield slot so the loadout never pairs it with an
		// off-hand item. The array is changed in place and the same reference is returned.
		if (isNonZero(itemManager.getItemStats(weapon.getId(), false).getEquipment().isTwoHanded() ? 1 : 0)) {
			loadout[EquipmentInventorySlot.SHIELD.getSlotIdx()] = 0;
		}
		loadout[EquipmentInventorySlot.WEAPON.getSlotIdx()] = weapon.getId();
		return loadout;
	}

	private static List<Integer> toIntList(int[] a)
	{
		// Boxes each int so the arrays can be added to a Set<Integer> in mergeIds.
		List<Integer> list = new ArrayList<>();
		for (int b : a) {
			list.add(b);
		}
		return list;
	}

	// ---------------- WEAPON CANDIDATES ----------------

	public static List<Item> getWeaponCandidates()
	{
		ItemManager itemManager = Static.getItemManager();
		Item equippedItem = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);

		// Keeps only inventory items whose equipment stats place them in the weapon slot; items
		// with no stats or no equipment data are dropped.
		List<Item> candidates = Inventory.getAll().stream()
						.filter(item -> {
							ItemStats stats = itemManager.getItemStats(item.getId(), false);
							if (isNotNull(stats) && isNotNull(stats.getEquipment()) && isEqual(stats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx())) {
								return true;
							}
							return false;
						})
						.collect(Collectors.toList());

		// The worn weapon is appended after the filter without a stats check, so the list runs in
		// inventory order with the worn weapon last, and first-match pickers prefer carried
		// weapons.
		if (isNotNull(equippedItem)) {
			candidates.add(equippedItem);
		}

		return candidates;
	}

	// ---------------- WEAPON FILTERS ----------------

	public static List<Item> getWeaponsOfStyle(WeaponStyle style)
	{
		return getWeaponCandidates().stream()
						.filter(item -> {
							// Enum identity test against the weapon map; ids missing from the map
							// yield null and so never match a style.
							if (isSame(WeaponMap.StyleMap.get(item.getId()), style)) {
								return true;
							}
							return false;
						})
						.collect(Collectors.toList());
	}

	// Reads each weapon's equipment stats but does not rank them; always returns null.
	public static List<Item> rankWeapons(WeaponStyle style, Encounter encounter)
	{
		ItemManager itemManager = Static.getItemManager();
		List<Item> items = getWeaponsOfStyle(style);

		for (Item item : items) {
			itemManager.getItemStats(item.getId(), false).getEquipment();
			if (isSame(style, WeaponStyle.MELEE)) {
			}
		}

		return null;
	}

	public static Item getMatchingWeapon()
	{
		// Returns the first candidate whose lower-cased name contains table entry 12, or null when
		// none match.
		return getWeaponCandidates().stream()
						.filter(item -> {
							return item.getName().toLowerCase().contains(stringConstants[12]);
						})
						.findFirst().orElse(null);
	}

	// ---------------- BEST WEAPONS ----------------

	public static Item getBestCrushWeapon(Encounter encounter)
	{
		// Only melee-style candidates are rated. For the Tekton encounter, a name match on entry 0
		// returns at once without rating, and this test is case-sensitive unlike the other
		// filters.
		List<Item> items = getWeaponsOfStyle(WeaponStyle.MELEE);
		ItemManager itemManager = Static.getItemManager();

		double bestRating = 0.0;
		Item bestWeapon = null;

		for (Item item : items) {
			if (isSame(encounter, Encounter.TEKTON) && isNonZero(item.getName().contains(stringConstants[0]) ? 1 : 0)) {
				return item;
			}

			ItemStats stats = itemManager.getItemStats(item.getId(), false);

			// Rates crush damage per second from the weapon's strength, crush bonus and attack
			// speed, against the encounter NPC's defence level and crush defence.
			double rating =
							CombatFormulas.calcDamagePerSecond(stats.getEquipment().getStr(), 1.0, stats.getEquipment().getAcrush(), 1.0, encounter.getNpcStats().getDefenceLevel(), encounter.getNpcStats().getCrushDef(), stats.getEquipment().getAspeed());

			// bestRating starts at 0.0 and only a strictly higher rating replaces it. Ties keep
			// the earlier candidate, and the result is null when no candidate rates above zero.
			if (isPositive(compareMagnitudes(rating, bestRating))) {
				bestRating = rating;
				bestWeapon = item;
			}
		}

		return bestWeapon;
	}

	public static Item getBestMeleeWeapon(Encounter encounter)
	{
		List<Item> items = getWeaponsOfStyle(WeaponStyle.MELEE);
		ItemManager itemManager = Static.getItemManager();

		double bestRating = 0.0;
		Item bestWeapon = null;

		for (Item item : items) {
			ItemStats stats = itemManager.getItemStats(item.getId(), false);
			ItemEquipmentStats eq = stats.getEquipment();

			// Only weapons with attack speed 4 are considered; any other speed is skipped before
			// rating.
			if (isNotEqual(eq.getAspeed(), 4)) continue;

			// Uses the largest of the three melee attack bonuses, so stab 50, slash 60 and crush
			// 80 give 80, and rates that against the NPC's stab defence.
			int attack = Math.max(eq.getAstab(), Math.max(eq.getAcrush(), eq.getAslash()));
			double rating = CombatFormulas.calcDamagePerSecond(
							eq.getStr(), 1.0, attack, 1.0,
							encounter.getNpcStats().getDefenceLevel(),
							encounter.getNpcStats().getStabDef(),
							eq.getAspeed()
			);

			if (isPositive(compareRatings(rating, bestRating))) {
				bestRating = rating;
				bestWeapon = item;
			}
		}

		return bestWeapon;
	}

	public static Item getBestStabWeapon(Encounter encounter)
	{
		List<Item> items = getWeaponsOfStyle(WeaponStyle.MELEE);
		ItemManager itemManager = Static.getItemManager();

		double bestRating = 0.0;
		Item bestWeapon = null;

		for (Item item : items) {
			// Skips any melee weapon whose lower-cased name contains entry 1, then rates the rest
			// by stab bonus against stab defence.
			if (isNotNull(item) && isNonZero(item.getName().toLowerCase().contains(stringConstants[1]) ? 1 : 0)) {
				continue;
			}

			ItemStats stats = itemManager.getItemStats(item.getId(), false);

			double rating =
							CombatFormulas.calcDamagePerSecond(stats.getEquipment().getStr(), 1.0, stats.getEquipment().getAstab(), 1.0, encounter.getNpcStats().getDefenceLevel(), encounter.getNpcStats().getStabDef(), stats.getEquipment().getAspeed());

			if (isPositive(compareLevels(rating, bestRating))) {
				bestRating = rating;
				bestWeapon = item;
			}
		}

		return bestWeapon;
	}

	public static Item getBestRangedWeapon()
	{
		// Always rates against the Olm head's stats, whatever the room.
		Encounter encounter = Encounter.OLM_HEAD;
		List<Item> items = getWeaponsOfStyle(WeaponStyle.RANGE);
		ItemManager itemManager = Static.getItemManager();

		double bestRating = 0.0;
		Item bestWeapon = null;

		for (Item item : items) {
			// Weapons whose names contain entry 2 are passed over before anything else happens.
			if (isNonZero(item.getName().toLowerCase().contains(stringConstants[2]) ? 1 : 0)) {
				continue;
			}

			// The first item that is not skipped triggers a scan of all candidates for names
			// containing entry 3 or 4, and any hit is returned at once. Stats rating therefore
			// only runs when no candidate matches.
			List<Item> preferredWeapons = getWeaponCandidates().stream()
							.filter(i -> {
								if (isZero(i.getName().toLowerCase().contains(stringConstants[3]) ? 1 : 0) && !isNonZero(i.getName().toLowerCase().contains(stringConstants[4]) ? 1 : 0)) {
									return false;
								}
								return true;
							})
							.collect(Collectors.toList());
			if (isNonZero(preferredWeapons.size())) {
				return preferredWeapons.get(0);
			}

			ItemStats stats = itemManager.getItemStats(item.getId(), false);
			ItemEquipmentStats eq = stats.getEquipment();
			// Ranged rating uses ranged strength and ranged attack bonus against the NPC's ranged
			// defence.
			double rating = CombatFormulas.calcDamagePerSecond(eq.getRstr(), 1.0, eq.getArange(), 1.0, encounter.getNpcStats().getDefenceLevel(), encounter.getNpcStats().getRangeDef(), eq.getAspeed());

			if (isPositive(compareValues(rating, bestRating))) {
				bestRating = rating;
				bestWeapon = item;
			}
		}

		return bestWeapon;
	}

	public static Item getBestMagicWeapon(Encounter encounter)
	{
		List<Item> items = getWeaponsOfStyle(WeaponStyle.MAGIC);

		// The preferred-name pass runs for every encounter except ABYSSAL_PORTAL.
		if (isNotSame(encounter, Encounter.ABYSSAL_PORTAL) || isSame(encounter, Encounter.ICE_DEMON)) {
			// Keeps candidates of any style whose names contain entry 10 or 11, and the first of
			// them is returned.
			List<Item> preferredWeapons = getWeaponCandidates().stream()
							.filter(item -> {
								if (isZero(item.getName().toLowerCase().contains(stringConstants[10]) ? 1 : 0) && !isNonZero(item.getName().toLowerCase().contains(stringConstants[11]) ? 1 : 0)) {
									return false;
								}
								return true;
							})
							.collect(Collectors.toList());

			if (isNonZero(preferredWeapons.size())) {
				return preferredWeapons.get(0);
			}
		}

		// Otherwise the first magic-style candidate wins with no stats rating, in
		// inventory-then-worn order; the result is null when there is none.
		if (isPositive(items.size())) {
			return items.get(0);
		}

		return null;
	}

	// ---------------- LOADOUTS ----------------

	public static int[] getMeleeLoadout()
	{
		// indexed by equipment slot index, which runs up to 13
		int[] loadout = new int[14];

		// Starts from the worn items, then lets each distinct id from the inventory and equipment
		// compete for its own slot.
		ItemManager itemManager = Static.getItemManager();

		int[] inventory = Inventory.getAll().stream()
						.mapToInt(Item::getId)
						.toArray();

		int[] equippedIds = Equipment.getAll().stream()
						.mapToInt(Item::getId)
						.toArray();

		int[] candidateIds = mergeIds(inventory, equippedIds);

		// Seeds each slot with the currently worn id, or 0 when empty, so a slot with no better
		// candidate keeps what is worn.
		for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
			Item equipped = Equipment.fromSlot(slot);
			int slotIndex = slot.getSlotIdx();
			loadout[slotIndex] = isNotNull(equipped) ? equipped.getId() : 0;
		}

		for (int id : candidateIds) {
			ItemStats stats = itemManager.getItemStats(id, false);
			if (isNotNull(stats)
							&& isNonZero(stats.isEquipable() ? 1 : 0)) {
				// Weapon-slot items are skipped because the weapon is chosen separately and set by
				// withWeapon.
				if (isEqual(stats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx())) {
					continue;
				}

				int slot = stats.getEquipment().getSlot();
				// An empty slot takes the first equipable item for it. Otherwise a candidate
				// replaces the incumbent only with a strictly higher melee strength bonus, so ties
				// keep the incumbent.
				if (isZero(loadout[slot])) {
					loadout[slot] = id;
				} else {
					ItemStats existingStats = itemManager.getItemStats(loadout[slot], false);
					if (existingStats.getEquipment().getStr() < stats.getEquipment().getStr()) {
						loadout[slot] = id;
					}
				}
			}
		}
		return loadout;
	}

	public static int[] getRangedLoadout()
	{
		// indexed by equipment slot index, which runs up to 13
		int[] loadout = new int[14];

		ItemManager itemManager = Static.getItemManager();

		int[] inventory = Inventory.getAll().stream()
						.mapToInt(Item::getId)
						.toArray();

		int[] equippedIds = Equipment.getAll().stream()
						.mapToInt(Item::getId)
						.toArray();

		int[] candidateIds = mergeIds(inventory, equippedIds);

		for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
			Item equipped = Equipment.fromSlot(slot);
			int slotIndex = slot.getSlotIdx();
			loadout[slotIndex] = isNotNull(equipped) ? equipped.getId() : 0;
		}

		// Unlike the melee builder, weapon-slot items also compete here; a caller that passes a
		// non-null weapon to withWeapon overwrites that slot.
		for (int id : candidateIds) {
			ItemStats stats = itemManager.getItemStats(id, false);
			if (isNull(stats)) {
				continue;
			}
			if (isZero(stats.isEquipable() ? 1 : 0)) {
				continue;
			}

			int slot = stats.getEquipment().getSlot();
			if (isZero(loadout[slot])) {
				loadout[slot] = id;
			}

			ItemStats existingStats = itemManager.getItemStats(loadout[slot], false);
			// Ranking is by ranged strength, with ranged attack bonus breaking ties. An incumbent
			// with strength 2 and attack 10 loses to a candidate with strength 2 and attack 12.
			if (isLessThan(existingStats.getEquipment().getRstr(), stats.getEquipment().getRstr())) {
				loadout[slot] = id;
			} else if (isEqual(existingStats.getEquipment().getRstr(), stats.getEquipment().getRstr()) && isLessThan(existingStats.getEquipment().getArange(), stats.getEquipment().getArange())) {
				loadout[slot] = id;
			}
		}
		return loadout;
	}

	public static int[] getMagicLoadout()
	{
		// indexed by equipment slot index, which runs up to 13
		int[] loadout = new int[14];

		ItemManager itemManager = Static.getItemManager();

		int[] inventory = Inventory.getAll().stream()
						.mapToInt(Item::getId)
						.toArray();

		int[] equippedIds = Equipment.getAll().stream()
						.mapToInt(Item::getId)
						.toArray();

		int[] candidateIds = mergeIds(inventory, equippedIds);

		for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
			Item equipped = Equipment.fromSlot(slot);
			int slotIndex = slot.getSlotIdx();
			loadout[slotIndex] = isNotNull(equipped) ? equipped.getId() : 0;
		}

		for (int id : candidateIds) {
			ItemStats stats = itemManager.getItemStats(id, false);
			if (isNull(stats)) {
				continue;
			}
			if (isZero(stats.isEquipable() ? 1 : 0)) {
				continue;
			}

			int slot = stats.getEquipment().getSlot();
			// An empty slot takes the candidate and moves on without any comparison.
			if (isZero(loadout[slot])) {
				loadout[slot] = id;
				continue;
			}

			ItemStats existingStats = itemManager.getItemStats(loadout[slot], false);
			// Magic damage bonus ranks first and magic attack bonus breaks ties; an equal pair
			// keeps the incumbent.
			if (isLessThan(existingStats.getEquipment().getMdmg(), stats.getEquipment().getMdmg())) {
				loadout[slot] = id;
			} else if (isEqual(existingStats.getEquipment().getMdmg(), stats.getEquipment().getMdmg()) && isLessThan(existingStats.getEquipment().getAmagic(), stats.getEquipment().getAmagic())) {
				loadout[slot] = id;
			}
		}
		return loadout;
	}

	// Builds the ranged loadout but hands back an empty array.
	public static int[] getEmptyLoadout()
	{
		getRangedLoadout();
		return new int[0];
	}

	public static int[] getLoadoutFor(ChamberRoom boss)
	{
		// Each listed room pairs a weapon finder with the loadout of its style, and any other room
		// falls through to null. A null boss throws NullPointerException at the switch.
		switch (boss) {
			case TEKTON:
				return withWeapon(getBestCrushWeapon(Encounter.TEKTON), getMeleeLoadout());
			case TEKTON_MELEE:
				return withWeapon(getMatchingWeapon(), getMeleeLoadout());
			case MUTTADILES:
				return withWeapon(getBestRangedItem(Encounter.MUTTADILE), getRangedLoadout());
			case VANGUARDS:
				Item magicWeapon = getBestMagicWeapon(Encounter.ABYSSAL_PORTAL);
				// Unmapped weapon ids default to RANGE here, so the ranged loadout is used unless
				// the chosen weapon is mapped to another style. A null weapon also takes the
				// ranged loadout.
				return withWeapon(magicWeapon,
								isNull(magicWeapon) || isSame(WeaponMap.StyleMap.getOrDefault(magicWeapon.getId(), WeaponStyle.RANGE), WeaponStyle.RANGE)
												? getRangedLoadout()
												: getMagicLoadout());
			case ICE_DEMON:
				Item iceDemonWeapon = getBestMagicWeapon(Encounter.ICE_DEMON);
				return withWeapon(iceDemonWeapon,
								isNull(iceDemonWeapon) || isSame(WeaponMap.StyleMap.getOrDefault(iceDemonWeapon.getId(), WeaponStyle.RANGE), WeaponStyle.RANGE)
												? getRangedLoadout()
												: getMagicLoadout());
			case VASA:
				// A crystal state of 3 switches Vasa to a stab weapon with melee gear, rated
				// against the crystal's stats; every other state uses ranged.
				int state = CrystalScanner.getCrystalState();
				if (isEqual(state, 3)) {
					return withWeapon(getBestStabWeapon(Encounter.VASA_CRYSTAL), getMeleeLoadout());
				}
				return withWeapon(getBestRangedItem(Encounter.VASA), getRangedLoadout());
			case OLM_RIGHT_HAND:
				// The right hand picks its ranged weapon using the ABYSSAL_PORTAL stats.
				return withWeapon(getBestRangedItem(Encounter.ABYSSAL_PORTAL), getRangedLoadout());
		}
		return null;
	}

	public static Item getBestRangedItem(Encounter encounter)
	{
		List<Item> items = getWeaponsOfStyle(WeaponStyle.RANGE);
		ItemManager itemManager = Static.getItemManager();

		double bestRating = 0.0;
		Item bestWeapon = null;

		for (Item item : items) {
			// Uses the same early exit as getBestRangedWeapon but with entries 8 and 9. The first
			// matching candidate is returned once the list holds at least one ranged weapon; with
			// no ranged weapons the loop never runs and the result is null.
			List<Item> preferredWeapons = getWeaponCandidates().stream()
							.filter(i -> {
								if (isZero(i.getName().toLowerCase().contains(stringConstants[8]) ? 1 : 0) && !isNonZero(i.getName().toLowerCase().contains(stringConstants[9]) ? 1 : 0)) {
									return false;
								}
								return true;
							})
							.collect(Collectors.toList());
			if (isNonZero(preferredWeapons.size())) {
				return preferredWeapons.get(0);
			}

			ItemStats stats = itemManager.getItemStats(item.getId(), false);
			ItemEquipmentStats eq = stats.getEquipment();

			// Rates against the given encounter's ranged defence, unlike getBestRangedWeapon's
			// fixed Olm head.
			double rating = CombatFormulas.calcDamagePerSecond(eq.getRstr(), 1.0, eq.getArange(), 1.0, encounter.getNpcStats().getDefenceLevel(), encounter.getNpcStats().getRangeDef(), eq.getAspeed());

			if (isPositive(compareScores(rating, bestRating))) {
				bestRating = rating;
				bestWeapon = item;
			}
		}

		return bestWeapon;
	}

	// ---------------- SPECIALS ----------------

	public static int[] getSpecialLoadout()
	{
		Item special = findSpecialWeapon();
		// Returns null rather than a loadout when no special weapon is found.
		if (isNull(special)) return null;
		return withWeapon(special, getMeleeLoadout());
	}

	public static Item findSpecialWeapon()
	{
		List<Item> special = getWeaponCandidates().stream()
						.filter(item -> {
							// Keeps candidates whose lower-cased name contains any of entries 5, 6
							// or 7, and the first in candidate order is used.
							if (isZero(item.getName().toLowerCase().contains(stringConstants[5]) ? 1 : 0) && isZero(item.getName().toLowerCase().contains(stringConstants[6]) ? 1 : 0) && !isNonZero(item.getName().toLowerCase().contains(stringConstants[7]) ? 1 : 0)) {
								return false;
							}
							return true;
						})
						.collect(Collectors.toList());
		if (isZero(special.size())) return null;
		return special.get(0);
	}

	// ---------------- EQUIP SETUPS ----------------

	public static EquipmentSetup buildMeleeSetup()
	{
		// The melee setup rates its weapon against the Olm left hand's stats.
		return toEquipmentSetup(withWeapon(getBestMeleeWeapon(Encounter.OLM_LEFT_HAND), getMeleeLoadout()));
	}

	public static EquipmentSetup buildRangedSetup()
	{
		return toEquipmentSetup(withWeapon(getBestRangedWeapon(), getRangedLoadout()));
	}

	public static EquipmentSetup buildMagicSetup()
	{
		// The Olm right hand is not ABYSSAL_PORTAL, so the magic setup takes a name-preferred
		// weapon first.
		return toEquipmentSetup(withWeapon(getBestMagicWeapon(Encounter.OLM_RIGHT_HAND), getMagicLoadout()));
	}

	public static EquipmentSetup toEquipmentSetup(int[] candidate)
	{
		// A null array, such as getLoadoutFor returns for unlisted rooms, gives a null setup.
		if (isNull(candidate)) {
			return null;
		}
		int[] loadout = new int[14];
		// The second array marks each slot 1 when it holds an item and 0 when empty, so ids {42,
		// 0} map to {1, 0}. candidate may have at most 14 entries or the copy throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < candidate.length; i++) {
			if (isZero(candidate[i])) {
				loadout[i] = 0;
			} else {
				loadout[i] = 1;
			}
		}
		// The third argument is an array of 14 null strings.
		return new EquipmentSetup(candidate, loadout, new String[14]);
	}

	public static EquipmentSetup getCurrentEquipment()
	{
		// Takes a snapshot of worn items by slot index, with 0 for empty slots.
		int[] worn = new int[14];
		for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
			Item equipped = Equipment.fromSlot(slot);
			worn[slot.getSlotIdx()] = isNotNull(equipped) ? equipped.getId() : 0;
		}
		return toEquipmentSetup(worn);
	}

	// ---------------- DECRYPTS ----------------

	private static String decryptDes(String encrypted, String keyStr)
	{
		try {
			MessageDigest md = MessageDigest.getInstance("");
			// The key string is hashed and the digest cut to its first 8 bytes, the key size DES
			// takes.
			byte[] keyBytes = Arrays.copyOf(md.digest(keyStr.getBytes(StandardCharsets.UTF_8)), 8);
			SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			// Input is Base64 text, and the decrypted bytes are read back as UTF-8.
			byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] decrypted = cipher.doFinal(decoded);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure is printed and turned into null. A table entry can then be null, and
			// String.contains throws NullPointerException when given null in the filters that read
			// it.
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptWithDigestKey(String encrypted, String keyStr)
	{
		try {
			MessageDigest md = MessageDigest.getInstance("");
			// The whole digest is used as key material, not cut short as in decryptDes.
			byte[] keyBytes = md.digest(keyStr.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);

			byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] result = cipher.doFinal(decoded);
			return new String(result, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String input, String key)
	{
		Base64.Decoder decoder = Base64.getDecoder();
		// The Base64-decoded bytes become a UTF-8 string before the per-character XOR.
		input = new String(decoder.decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;

		for (char c : input.toCharArray()) {
			// The key repeats; with a 3-character key the fourth input character is XORed with key
			// character 0, since 3 % 3 = 0.
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(result);
	}

	private static void initStringConstants()
	{
		// Thirteen entries, indices 0 to 12, each read by one of the name filters.
		stringConstants = new String[13];
		stringConstants[0] = decryptDes("", "");
		stringConstants[1] = decodeXor("", "");
		stringConstants[2] = decryptDes("", "");
		stringConstants[3] = decryptDes("", "");
		stringConstants[4] = decryptDes("", "");
		stringConstants[5] = decryptWithDigestKey("", "");
		stringConstants[6] = decryptDes("", "");
		stringConstants[7] = decryptDes("", "");
		stringConstants[8] = decodeXor("", "");
		stringConstants[9] = decodeXor("", "");
		stringConstants[10] = decryptDes("", "");
		stringConstants[11] = decryptWithDigestKey("", "");
		stringConstants[12] = decodeXor("", "");
	}

	// ---------------- CONSTANTS ----------------

	private static String[] stringConstants;


	/**
	 * Runs once when the class is initialized, before any static method can read the table. The
	 * field declaration has no initializer, so it does not overwrite the array set here.
	 */
	static
	{
		initStringConstants();
	}

}
