/*
 * Counts how many hits the local player lands, and how much damage they deal, per equipped weapon
 * while the special attack was enabled. Each game tick takes a snapshot of the player's current
 * interaction target, the special-attack flag and the weapon id. onHitsplatApplied checks each
 * hitsplat against those snapshots and adds it to two maps keyed by weapon id. Both maps are
 * cleared on connection loss, at the login screen, and when certain game objects spawn or despawn.
 * isUnderThreshold reads the hit counts for three fixed weapon ids.
 */
package chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Actor;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@Singleton
public class DamageTracker
{
	private static String[] messages;
	private static int[] constants;
	@Inject
	SquireChambersConfig config;
	/**
	 * This tick's special-attack flag; prevSpecEnabled keeps the value from the tick before, and
	 * hitsplats are checked against that one.
	 */
	private boolean specEnabled;
	private boolean prevSpecEnabled;
	private int weaponId;
	/**
	 * Hits counted per weapon item id; a missing key means zero hits.
	 */
	private final Map<Integer, Integer> hitCounts = new HashMap<>();
	/**
	 * Sum of counted hitsplat amounts per weapon item id, updated alongside hitCounts.
	 */
	private final Map<Integer, Integer> damageTotals;
	private Actor interacting;
	
	static
	{
		initConstants();
		initMessages();
	}
	
	private static void initConstants()
	{
		constants = new int[6];
		constants[0] = -(~9257 & 11947) & (~16402 & 32667);
		constants[1] = 0;
		constants[2] = 1;
		constants[3] = -(~18432 & 26645) & (~1056 & 30271);
		constants[4] = -(~9860 & 30694) & (~0 & 32637);
		constants[5] = -(3 & -7) & (~2304 & 32185);
	}
	
	private static void initMessages()
	{
		messages = new String[constants[2]];
		messages[constants[1]] = xorDecode("", "");
	}
	
	public DamageTracker()
	{
		damageTotals = new HashMap<>();
	}
	
	@Subscribe
	public void onGameTick(GameTick event)
	{
		interacting = Players.getLocal().getInteracting();
		// Copying before refreshing shifts the flag back one tick, so onHitsplatApplied sees the
		// state from the previous snapshot.
		prevSpecEnabled = specEnabled;
		specEnabled = Combat.isSpecEnabled();
		weaponId = Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();
	}
	
	public void reset()
	{
		System.out.println(messages[constants[1]]);
		hitCounts.clear();
		damageTotals.clear();
	}
	
	@Subscribe
	public void onGameStateChanged(GameStateChanged event)
	{
		// The negated isNotSame is plain equality, so this resets only on CONNECTION_LOST or
		// LOGIN_SCREEN.
		if (!isNotSame(event.getGameState(), GameState.CONNECTION_LOST)
			|| isSame(event.getGameState(), GameState.LOGIN_SCREEN))
		{
			reset();
		}
	}
	
	private static boolean isNull(Object value)
	{
		return value == null;
	}
	
	private static boolean isNotSame(Object left, Object right)
	{
		return left != right;
	}
	
	private static boolean isSame(Object left, Object right)
	{
		return left == right;
	}
	
	/**
	 * Maximum priority makes the event bus run this before lower-priority subscribers of the same
	 * event, so they see cleared counters.
	 */
	@Subscribe(priority = Integer.MAX_VALUE)
	public void onGameObjectSpawned(GameObjectSpawned event)
	{
		if (isNull(event.getGameObject()))
		{
			return;
		}
		switch (event.getGameObject().getId())
		{
			case ChamberTracker.TARGET_OBJECT_ID:
			case ChamberTracker.PORTAL_OBJECT_ID:
				reset();
				break;
		}
	}
	
	private static boolean isEqual(int left, int right)
	{
		return left == right;
	}
	
	@Subscribe(priority = Integer.MAX_VALUE)
	public void onGameObjectDespawned(GameObjectDespawned event)
	{
		if (isNull(event.getGameObject()))
		{
			return;
		}
		int objectId = event.getGameObject().getId();
		if (isEqual(objectId, constants[5]))
		{
			reset();
		}
	}
	
	private static boolean isZero(int value)
	{
		return value == 0;
	}
	
	@Subscribe
	public void onHitsplatApplied(HitsplatApplied event)
	{
		// A hitsplat is ignored if it lands on anything but the target captured at the last tick,
		// has a zero amount, was not dealt by the local player, or came while the special flag was
		// off on the previous snapshot.
		if (isNotSame(event.getActor(), interacting))
		{
			return;
		}
		if (isZero(event.getHitsplat().getAmount()))
		{
			return;
		}
		if (isZero(event.getHitsplat().isMine() ? 1 : 0))
		{
			return;
		}
		if (isZero(prevSpecEnabled ? 1 : 0))
		{
			return;
		}
		// Hit count and damage are keyed by the weapon seen at the last tick; for example, hits of
		// 30 then 12 with weapon W give hitCounts {W=2} and damageTotals {W=42}.
		hitCounts.compute(weaponId, (k, v) ->
		{
			if (isNull(v))
				return constants[2];
			return v + constants[2];
		});
		damageTotals.compute(weaponId, (k, v) ->
		{
			if (isNull(v))
				return event.getHitsplat().getAmount();
			return v + event.getHitsplat().getAmount();
		});
	}
	
	private static boolean isLessThan(int left, int right)
	{
		return left < right;
	}
	
	// True while none of the three tracked weapons has a counted hit.
	public boolean isUnderThreshold()
	{
		int result;
		// getOrDefault treats an absent weapon as 0 hits, so each test stays true until that
		// weapon records its first hit.
		if (isLessThan(hitCounts.getOrDefault(constants[0], constants[1]), constants[2])
			&& isLessThan(hitCounts.getOrDefault(constants[3], constants[1]), constants[2])
			&& isLessThan(hitCounts.getOrDefault(constants[4], constants[1]), constants[2]))
		{
			result = constants[2];
		}
		else
		{
			result = constants[1];
		}
		// result is 1 or 0, and its low bit gives the boolean.
		return (result & 1) != 0;
	}
	
	/**
	 * Base64-decodes the input as UTF-8 text, then XORs each character with the key, cycling
	 * through the key by index modulo its length.
	 */
	private static String xorDecode(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[1];
		for (char c : encoded.toCharArray())
		{
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		
		return String.valueOf(decoded);
	}
}
