package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vasa",  priority = 10000, blocking = true)
public class VasaTask extends SquireChambersTask
{
	private RouteNode room;
	private WorldPoint lastAttackTile;
	private NPC pendingNpc;
	private int lastInteractTick;

	private NPC vasaNpc;


	private RouteNode nextRoom;

	private int roomIndex = -1;
	private void cacheHomeTile()
	{
		RouteNode next = room;
		WorldPoint currentPoint = next.origin;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return EquipmentHelper.toEquipmentSetup(EquipmentHelper.getLoadoutFor(ChamberRoom.VASA));
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();
		NPC npc = NPCs.getNearest(candidate -> candidate.getName().contains(stringTable[intTable[23]]));
		if (npc == null)
		{
			return null;
		}
		List<Prayer> list = Prayers.getOffensive();
		prayers.add(Prayer.PROTECT_FROM_MISSILES);
		prayers.addAll(list);
		return prayers;
	}

	public void ensureFirstAttackStyle()
	{
		if (getEquipmentSetup().isFullyEquipped())
		{
			if (Combat.getAttackStyle() != Combat.AttackStyle.FIRST
					&& Equipment.contains(22978, 11889)
			)
			{
				Combat.setAttackStyle(Combat.AttackStyle.FIRST);
			}
		}
	}

	@Inject
	protected VasaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
		lastInteractTick = -1;
		lastAttackTile = new WorldPoint(0, 0, 0);
	}

	private boolean moveToNextRoom()
	{
		if (Reachable.isWalkable(room.nextPoint))
		{
			if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.exitPoint))
			{
				return false;
			}
			Movement.setDestination(nextRoom.exitPoint);
			return true;
		}
		TileObject object = findVasaObject();
		if (object == null)
		{
			Movement.setDestination(room.origin.dx(16).dy(16));
			return true;
		}
		if (!localPlayer.isMoving() && !localPlayer.isAnimating())
		{
			object.interact(stringTable[intTable[2]]);
			return true;
		}
		return false;
	}

	@Override
	public boolean isReady()
	{
		this.room = plugin.getCurrentNode();
		this.roomIndex = plugin.getCurrentRoomIndex();
		this.nextRoom = plugin.getNextNode();
		return this.room.roomType == ChamberRoom.VASA;
	}


	private NPC findVasaNpc()
	{
		return NPCs.getNearest(npc -> {
			return npc.getName().contains(stringTable[intTable[19]]) && npc.hasAction(stringTable[intTable[20]]) && room.containsLocatable(npc);
		});
	}

	// True when the path to the chosen melee tile runs through the tracked NPC's area
	private boolean isPathThroughVasa()
	{
		NPC targetNpc = findTargetNpc();
		if (targetNpc == null)
		{
			return false;
		}
		WorldPoint target = findMeleeTile();
		if (target == null)
		{
			return false;
		}
		List<WorldPoint> path = localPlayer.getWorldLocation().pathTo(client, target);
		for (WorldPoint point : path)
		{
			if (this.vasaNpc.getWorldArea().contains(point))
			{
				return true;
			}
		}
		return false;
	}

	private boolean handleVasaMovement(boolean approaching)
	{
		NPC vasaNpc = findVasaNpc();
		this.vasaNpc = vasaNpc;
		if (vasaNpc == null)
		{
			return false;
		}
		if (!approaching || !isPathThroughVasa())
		{
			if (client.getTickCount() - this.lastInteractTick <= 1)
			{
				List<WorldPoint> deathPoints = new ArrayList<>();
				deathPoints.addAll(this.lastAttackTile.createWorldArea(1).toWorldPointList());
				for (Projectile projectile : Projectiles.getAll(1329))
				{
					if (projectile == null)
					{
						continue;
					}
					deathPoints.addAll(WorldPoint.fromLocal(client, projectile.getTarget()).createWorldArea(1).toWorldPointList());
				}
				if (!deathPoints.contains(localPlayer.getWorldLocation()))
				{
					vasaNpc.interact(stringTable[intTable[9]]);
					return true;
				}
				if (approaching)
				{
					WorldPoint meleeTile = findMeleeTile();
					int range = this.config.vasaToggle() ? 5 : 4;
					WorldPoint bestTile = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList().stream()
							.filter(worldPoint -> {
								if (Reachable.isWalkable(worldPoint) && !deathPoints.contains(worldPoint))
								{
									return true;
								}
								return false;
							})
							.min(Comparator.comparingInt(worldPoint -> Math.abs(range - vasaNpc.getWorldArea().distanceTo((WorldPoint) worldPoint))).thenComparingInt(worldPoint -> meleeTile == null ? 0 : ((WorldPoint) worldPoint).distanceToPath(client, meleeTile)))
							.orElse(null);
					Movement.setDestination(bestTile);
				}
				else
				{
					WorldPoint bestTile = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList().stream()
							.filter(worldPoint -> {
								if (Reachable.isWalkable(worldPoint) && !deathPoints.contains(worldPoint))
								{
									return true;
								}
								return false;
							})

							.min(Comparator.comparingInt(worldPoint -> Math.abs(4 - vasaNpc.getWorldArea().distanceTo(worldPoint))))
							.orElse(null);
					Movement.setDestination(bestTile);
				}
				return true;
			}
			vasaNpc.interact(stringTable[intTable[6]]);
			this.lastInteractTick = client.getTickCount();
			this.lastAttackTile = localPlayer.getWorldLocation();
			System.out.println(stringTable[intTable[7]]);
			return true;
		}
		System.out.println(stringTable[intTable[4]]);
		Movement.setDestination(findMeleeTile());
		return true;
	}
	@Override
	public boolean performAction()
	{
		if (localPlayer.distanceTo(room.exitPoint) <= 1 && interactWithNearbyObject())
		{
			return true;
		}
		int crystalState = CrystalScanner.getCrystalState();
		System.out.println("" + CrystalScanner.getCrystalState());
		NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(stringTable[intTable[24]]) && room.containsLocatable(npc));
		if (nearest != null)
		{
			Movement.setDestination(nearest.getWorldArea().getRandom());
			return true;
		}
		switch (crystalState)
		{
			case 3:
				return fightVasa();
			case 2:
				return handleVasaMovement(true);
			case 1:
				return stepAwayFromVasa();
			case 4:
				return handleVasaMovement(false);
			case 0:
				if (pickUpLoot())
				{
					return true;
				}
				return moveToNextRoom();
			default:
				return true;

		}
	}

	private boolean stepAwayFromVasa()
	{
		NPC vasaNpc = findVasaNpc();
		if (vasaNpc == null)
		{
			return false;
		}
		if (vasaNpc.getAnimation() != -1)
		{
			System.out.print(stringTable[intTable[10]]);
			return false;
		}
		if (vasaNpc.getWorldArea().distanceTo(localPlayer) < 3)
		{
			WorldPoint bestTile = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList().stream()
					.filter(Reachable::isWalkable)
					.max(Comparator.comparingInt(worldPoint -> vasaNpc.getWorldArea().distanceTo((WorldPoint) worldPoint)).thenComparingDouble(worldPoint -> -localPlayer.distanceTo((WorldPoint) worldPoint)))
					.orElse(null);
			if (bestTile == null)
			{
				return false;
			}
			Movement.setDestination(bestTile);
			return true;
		}
		return false;
	}

	private TileObject findVasaObject()
	{
		return TileObjects.getNearest(obj -> {
			return obj.getName().equals(stringTable[intTable[21]]) && obj.hasAction(stringTable[intTable[22]]) && room.containsLocatable(obj);
		});
	}

	private boolean pickUpLoot()
	{
		if (Inventory.isFull())
		{
			return false;
		}
		TileItem item = TileItems.getNearest(tileItem -> {
			return tileItem.getName().startsWith(stringTable[intTable[16]]) && room.containsLocatable(tileItem) && Reachable.isInteractable(tileItem);
		});
		if (item == null)
		{
			return false;
		}
		item.interact(stringTable[intTable[15]]);
		return true;
	}

	private boolean interactWithNearbyObject()
	{
		TileObject object = TileObjects.getNearest(obj -> {
			return obj.getName().toLowerCase().contains(stringTable[intTable[17]]) && obj.hasAction(stringTable[intTable[18]]);
		});
		if (object == null)
		{
			System.out.println(stringTable[intTable[13]]);
			return false;
		}
		object.interact(stringTable[intTable[14]]);
		return true;
	}
	private WorldPoint findMeleeTile()
	{
		NPC targetNpc = findTargetNpc();
		if (targetNpc == null)
		{
			return null;
		}
		List<WorldPoint> meleeTiles = targetNpc.getWorldArea().getMeleeTiles(Static.getClient()).stream()
				.filter(Reachable::isWalkable)
				.collect(Collectors.toList());

		if (meleeTiles.isEmpty())
		{
			return null;
		}

		WorldPoint anchor = meleeTiles.get(0);
		List<WorldPoint> vertical = meleeTiles.stream()
				.filter(tile -> tile.getWorldX() == anchor.getWorldX() || tile.getWorldY() == anchor.getWorldY())
				.collect(Collectors.toList());

		meleeTiles.removeAll(vertical);

		return meleeTiles.size() > vertical.size() || meleeTiles.isEmpty() ? vertical.get(0) : meleeTiles.get(0);
	}

	private boolean fightVasa()
	{

		NPC targetNpc = findTargetNpc();
		NPC vasa = findVasaNpc();
		if (targetNpc != null && vasa != null)
		{
			if (targetNpc.isDead())
			{
				Movement.setDestination(room.origin.dx(15).dy(15));
				return true;
			}
			ensureFirstAttackStyle();
			if (localPlayer.getInteracting() != null && localPlayer.getInteracting().equals(targetNpc))
			{
				return false;
			}
			WorldPoint point = findMeleeTile();
			if (point != null && localPlayer.distanceTo(point) > 2)
			{
				Movement.setDestination(point);
				return true;
			}
			targetNpc.interact(stringTable[intTable[1]]);
			return true;
		}
		return false;
	}

	private NPC findTargetNpc()
	{
		return NPCs.getNearest(npc -> npc.getName().contains(stringTable[intTable[3]]) && npc.hasAction(stringTable[intTable[5]]) && room.containsLocatable(npc));
	}

	private void reset()
	{
	}

	private static int[] intTable;
	private static String[] stringTable;

	static
	{
		VasaTask.initIntTable();
		VasaTask.initStringTable();
	}

	private static String decryptDesKey(String encrypted, String key)
	{
		try
		{
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), VasaTask.intTable[14]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(VasaTask.intTable[4], spec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDesDigest(String encryptedDesBase64, String keySource) {
		try {
			SecretKeySpec spec = new SecretKeySpec(
					java.security.MessageDigest.getInstance("").digest(keySource.getBytes(
							StandardCharsets.UTF_8)),
					""
			);


			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, spec);


			byte[] decoded = Base64.getDecoder().decode(encryptedDesBase64.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String encryptedBase64, String key)
	{
		encryptedBase64 = new String(Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int index = VasaTask.intTable[1];
		for (char c : encryptedBase64.toCharArray())
		{
			sb.append((char) (c ^ keyChars[index % keyChars.length]));
			index += 1;
		}
		return String.valueOf(sb);
	}


	private static void initStringTable()
	{
		VasaTask.stringTable = new String[VasaTask.intTable[25]];
		VasaTask.stringTable[VasaTask.intTable[1]] = VasaTask.xorDecode("", "");
		VasaTask.stringTable[VasaTask.intTable[2]] = VasaTask.decryptDesDigest("", "");
		VasaTask.stringTable[VasaTask.intTable[4]] = VasaTask.decryptDesDigest("", "");
		VasaTask.stringTable[VasaTask.intTable[6]] = VasaTask.decryptDesDigest("", "");
		VasaTask.stringTable[VasaTask.intTable[7]] = VasaTask.decryptDesDigest("", "");
		VasaTask.stringTable[VasaTask.intTable[9]] = VasaTask.decryptDesDigest("", "");
		VasaTask.stringTable[VasaTask.intTable[10]] = VasaTask.decryptDesKey("", "");
		VasaTask.stringTable[VasaTask.intTable[13]] = VasaTask.decryptDesKey("", "");
		VasaTask.stringTable[VasaTask.intTable[14]] = VasaTask.decryptDesKey("", "");
		VasaTask.stringTable[VasaTask.intTable[15]] = VasaTask.decryptDesKey("", "");
		VasaTask.stringTable[VasaTask.intTable[16]] = VasaTask.xorDecode("", "");
		VasaTask.stringTable[VasaTask.intTable[17]] = VasaTask.decryptDesKey("", "");
		VasaTask.stringTable[VasaTask.intTable[18]] = VasaTask.decryptDesKey("", "");
		VasaTask.stringTable[VasaTask.intTable[19]] = VasaTask.decryptDesKey("", "");
		VasaTask.stringTable[VasaTask.intTable[20]] = VasaTask.decryptDesDigest("", "");
		VasaTask.stringTable[VasaTask.intTable[3]] = VasaTask.decryptDesDigest("", "");
		VasaTask.stringTable[VasaTask.intTable[5]] = VasaTask.decryptDesKey("", "");
		VasaTask.stringTable[VasaTask.intTable[21]] = VasaTask.xorDecode("", "");
		VasaTask.stringTable[VasaTask.intTable[22]] = VasaTask.decryptDesDigest("", "");
		VasaTask.stringTable[VasaTask.intTable[23]] = VasaTask.decryptDesKey("", "");
		VasaTask.stringTable[VasaTask.intTable[24]] = VasaTask.decryptDesDigest("", "");
	}

	private static void initIntTable()
	{
		VasaTask.intTable = new int[26];
		VasaTask.intTable[0] = -1;
		VasaTask.intTable[1] = 0;
		VasaTask.intTable[2] = 1;
		VasaTask.intTable[3] = 15;
		VasaTask.intTable[4] = 2;
		VasaTask.intTable[5] = 16;
		VasaTask.intTable[6] = 3;
		VasaTask.intTable[7] = 4;
		VasaTask.intTable[8] = 1329;
		VasaTask.intTable[9] = 5;
		VasaTask.intTable[10] = 6;
		VasaTask.intTable[11] = 22978;
		VasaTask.intTable[12] = 11889;
		VasaTask.intTable[13] = 7;
		VasaTask.intTable[14] = 8;
		VasaTask.intTable[15] = 9;
		VasaTask.intTable[16] = 10;
		VasaTask.intTable[17] = 11;
		VasaTask.intTable[18] = 12;
		VasaTask.intTable[19] = 13;
		VasaTask.intTable[20] = 14;
		VasaTask.intTable[21] = 17;
		VasaTask.intTable[22] = 18;
		VasaTask.intTable[23] = 19;
		VasaTask.intTable[24] = 20;
		VasaTask.intTable[25] = 21;
	}
}
