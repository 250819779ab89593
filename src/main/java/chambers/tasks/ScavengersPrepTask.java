package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Scavangers (Prep)", priority = 10000, blocking = true)
public class ScavengersPrepTask extends SquireChambersTask {
	private static String[] strings;

	private int roomIndex = -1;

	private RouteNode room;
	private RouteNode nextRoom;

	static {
		strings = new String[8];
		strings[0] = decryptWithDigestKey("", "");
		strings[1] = decryptWithDigestKey("", "");
		strings[2] = decryptDes("", "");
		strings[3] = decryptXor("", "");
		strings[4] = decryptDes("", "");
		strings[5] = decryptDes("", "");
		strings[6] = decryptWithDigestKey("", "");
		strings[7] = decryptWithDigestKey("", "");
	}

	@Inject
	protected ScavengersPrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean isReady() {
		if (localPlayer.getPlane() != 2) {
			return false;
		}

		room = plugin.getCurrentNode();
		roomIndex = plugin.getCurrentRoomIndex();
		nextRoom = plugin.getNextNode();

		return room.roomType == ChamberRoom.SCAVENGERS;
	}

	@Override
	public boolean performAction() {
		if (interactObject(room)) {
			return true;
		}

		// Enough items collected: move on towards the next room
		if (Inventory.getCount(true, 20911) >= 16 && Inventory.getCount(true, 20910) >= 4) {
			if (Reachable.isWalkable(room.nextPoint)) {
				Movement.setDestination(nextRoom.exitPoint);
				return true;
			}
			if (Reachable.isWalkable(room.exitPoint)) {
				Movement.setDestination(room.nextPoint);
				System.out.println(strings[0]);
				return true;
			}
			return false;
		}

		if (Inventory.isFull()) {
			plugin.freeInventorySlot();
			return true;
		}

		TileItem loot = TileItems.getNearest(tileItem -> room.containsLocatable(tileItem)
				&& (tileItem.getId() == 20911 || tileItem.getId() == 20910));

		if (loot != null) {
			if (localPlayer.isMoving()) {
				return false;
			}
			loot.interact(strings[1]);
			return true;
		}

		NPC scav = NPCs.getNearest(strings[2]);
		if (scav == null) {
			WorldPoint target = room.area.getCenter();
			if (target.distanceTo(localPlayer) < 10) {
				return false;
			}
			System.out.println(strings[3]);
			Movement.setDestination(target);
			return true;
		}

		if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().contains(strings[4])) {
			return false;
		}

		scav.interact(strings[5]);
		System.out.println(strings[6]);
		return true;
	}

	@Override
	public List<Prayer> getPrayers() {
		NPC scav = NPCs.getNearest(strings[7]);
		if (scav == null) {
			return null;
		}

		if (localPlayer.distanceTo(scav) < 5) {
			return List.of(Prayer.PROTECT_FROM_MELEE);
		}

		return null;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return EquipmentHelper.buildMeleeSetup();
	}

	private static String decryptXor(String encoded, String key) {
		String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : decoded.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}

	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptWithDigestKey(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
