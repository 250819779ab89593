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
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Scavangers (Top Floor)", priority = 10000, blocking = true)
public class ScavengersTopFloorTask extends SquireChambersTask {
	private static String[] strings;

	private int roomIndex = -1;

	private RouteNode room;
	private RouteNode nextRoom;

	static {
		strings = new String[3];
		strings[0] = decryptXor("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decryptXor("", "");
	}

	@Inject
	protected ScavengersTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean isReady() {
		if (localPlayer.getPlane() != 3) {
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

		if (!Movement.shouldWalk()) {
			return false;
		}

		if (Reachable.isWalkable(room.nextPoint)) {
			Movement.setDestination(nextRoom.exitPoint);
			System.out.println(strings[0]);
			return true;
		}

		if (Reachable.isWalkable(room.exitPoint)) {
			Movement.setDestination(room.nextPoint);
			System.out.println(strings[1]);
			return true;
		}

		return false;
	}

	@Override
	public List<Prayer> getPrayers() {
		NPC scav = NPCs.getNearest(strings[2]);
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
		return null;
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

}
