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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
	name = "Ice Demon",
	priority = 10000,
	blocking = true
)
public class IceDemonTask extends SquireChambersTask {
	private static String[] strings;
	private static int[] numbers;

	private RouteNode room;
	private RouteNode nextRoom;

	private int roomIndex = numbers[0];
	private final int firstValue;
	private final int secondValue;
	private final int thirdValue;

	@Override
	public boolean performAction() {
		NPC otherNpc = NPCs.getNearest(npc -> npc.getName().contains(strings[numbers[11]]));
		NPC targetNpc = NPCs.getNearest(npc -> npc.getName().contains(strings[numbers[36]]));

		int axeNeeded = (numbers[4] - plugin.getIceDemonProgress())
				+ (numbers[5] - Skills.getLevel(Skill.WOODCUTTING)) / numbers[6];

		if (isPositive3(axeNeeded) && isNonZero34(handleInventory() ?
				1 : 0)) {
			return numbers[7] != 0;
		}

		if (isNull34(otherNpc) &&
				isNull34(targetNpc)) {
			return moveToNextRoom();
		}

		if (isNotNull13(targetNpc) && isNonZero34(
				targetNpc.isDead() ? 1 : 0)) {
			System.out.println(strings[numbers[8]]);
			plugin.setIceDemonProgress(numbers[5]);
		}

		if (isNull34(otherNpc)) {
			Projectile projectile = Projectiles.getNearest(proj -> {
				int n;
				if (isEqual(proj.getId(), numbers[3]) &&
						isNonZero34(localPlayer.getWorldLocation()
						.createWorldArea(numbers[7])
						.toWorldPointList().contains(WorldPoint
						.fromLocal(client, proj.getTarget())) ?
						1 : 0)) {
					n = numbers[7];
				} else {
					n = numbers[8];
				}
				return (n & 1) != 0;
			});

			if (isNull34(projectile)) {
				if (isNotNull13(localPlayer.getInteracting())
						&&
						isNonZero34(localPlayer.getInteracting()
								.getName().contains(strings[numbers[7]]) ? 1 : 0)) {
					return numbers[8] != 0;
				}

				targetNpc.interact(strings[numbers[9]]);
				return numbers[7] != 0;
			}

			System.out.println(WorldPoint.fromLocal(client, projectile
					.getTarget()));
			System.out.println(localPlayer.getWorldLocation());

			Movement.setDestination(findSafeTile());
			return numbers[7] != 0;
		}

		if (isPositive3(axeNeeded)) {
			int axesInInventory = Inventory.getCount(numbers[7] != 0, numbers[10]);

			if (!isLessThan10(axesInInventory, axeNeeded)
					||
					isAtLeast(axesInInventory, numbers[11])) {
				TileObject depositObject = TileObjects
						.getNearest(object -> {
							int n;
							if (isNonZero34(
									object.getName().contains(strings[numbers[34]])
											? 1 : 0)) {
								if (isNonZero34(object.hasAction(strings[numbers[35]]) ?
										1 : 0)) {
									n = numbers[7];
								} else {
									n = numbers[8];
								}
							} else {
								n = numbers[8];
							}
							return (n & 1) != 0;
						});

				if (isNull34(depositObject)) {
					return numbers[8] != 0;
				}

				if (isZero31(localPlayer.isMoving() ?
						1 : 0)
						&&
						!isNonZero34(localPlayer.isAnimating() ? 1 : 0)) {
					depositObject.interact(strings[numbers[12]]);
					return numbers[7] != 0;
				}

				return numbers[8] != 0;
			} else {
				if (isNonZero34(Inventory.isFull() ? 1 : 0) &&
						isZero31(Inventory.contains(numbers[10]) ?
								1 : 0)) {
					plugin.freeInventorySlot();
					return numbers[7] != 0;
				}

				TileObject sourceObject = TileObjects
						.getNearest(object -> {
							int n;
							if (isNonZero34(object.getName().contains(strings[numbers[32]])
									? 1 : 0)) {
								if (isNonZero34(object.hasAction(strings[numbers[33]]) ?
										1 : 0)) {
									n = numbers[7];
								} else {
									n = numbers[8];
								}
							} else {
								n = numbers[8];
							}
							return (n & 1) != 0;
						});

				if (isNull34(sourceObject)) {
					return numbers[8] != 0;
				}

				if (!isZero31(localPlayer.isMoving() ?
						1 : 0)
						||
						isNonZero34(localPlayer.isAnimating() ? 1 : 0)) {
					return numbers[8] != 0;
				}

				sourceObject.interact(strings[numbers[13]]);
			}
		}

		return numbers[7] != 0;
	}

	@Inject
	protected IceDemonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);

		this.firstValue = numbers[1];
		this.secondValue = numbers[2];
		this.thirdValue = numbers[3];
	}

	@Override
	public List<Prayer> getPrayers() {
		List<Prayer> prayers = new ArrayList<>();

		NPC otherNpc = NPCs.getNearest(npc -> npc.getName().contains(strings[numbers[31]]));
		NPC targetNpc = NPCs.getNearest(npc -> npc.getName().contains(strings[numbers[30]]));

		if (isNull34(otherNpc) &&
				isNotNull13(targetNpc)) {
			prayers.addAll(Prayers.getOffensive());
			prayers.add(Prayer.PROTECT_FROM_MISSILES);
			return prayers;
		}

		return null;
	}

	@Override
	public boolean isReady() {
		room = plugin.getCurrentNode();
		roomIndex = plugin.getCurrentRoomIndex();
		nextRoom = plugin.getNextNode();

		int n;
		if (isSame(room.roomType, ChamberRoom.ICE_DEMON)) {
			n = numbers[7];
		} else {
			n = numbers[8];
		}
		return (n & 1) != 0;
	}

	private boolean moveToNextRoom() {
		if (isNonZero34(Reachable.isWalkable(room.nextPoint) ? 1 : 0)) {
			if (isNotNull13(Movement.getDestination()) &&
					isNonZero34(
							Movement.getDestination().equals(nextRoom.exitPoint)
									? 1 : 0)) {
				return numbers[8] != 0;
			}

			Movement.setDestination(nextRoom.exitPoint);
			return numbers[7] != 0;
		}

		TileObject object = findInteractableObject();
		if (isNull34(object)) {
			Movement.setDestination(room.origin
					.dx(numbers[14]).dy(numbers[14]));

			return numbers[7] != 0;
		}

		if (isZero31(localPlayer.isMoving() ?
				1 : 0)
				&&
				!isNonZero34(localPlayer.isAnimating() ? 1 : 0)) {
			object.interact(strings[numbers[6]]);
			return numbers[7] != 0;
		}

		return numbers[8] != 0;
	}

	private WorldPoint findSafeTile() {
		System.out.println(strings[numbers[15]]);

		NPC centerNpc = NPCs.getNearest(strings[numbers[16]]);

		// Define boundaries
		WorldArea innerArea = new WorldArea(
				centerNpc.getWorldLocation().dx(numbers[17]).dy(numbers[17]), numbers[15], numbers[15]
		);
		WorldArea outerArea = new WorldArea(
				centerNpc.getWorldLocation().dx(numbers[18]).dy(numbers[18]), numbers[19], numbers[19]
		);

		// Get the safe tiles (outer area - inner area)
		List<WorldPoint> safeTiles = outerArea.toWorldPointList();
		List<WorldPoint> innerTiles = innerArea.toWorldPointList();

		safeTiles.removeIf(innerTiles::contains);

		// Find the safe tile closest to the player
		WorldPoint closestSafeTile = safeTiles.stream()
				.filter(point ->
						isNonZero34(Reachable.isWalkable(point) ?
								1 : 0)
								&&
								isNull34(Projectiles.getNearest(projectile ->
										isEqual(projectile.getId(), numbers[3]) &&
												isNonZero34(point.createWorldArea(numbers[7])
														.contains(
																WorldPoint.fromLocal(
																		client, projectile.getTarget()))
														?
														1 : 0)))
				)
				.min(Comparator.comparingInt(point -> point.distanceTo(localPlayer)))
				.orElse(null);

		// Output for debugging
		System.out.println("" + closestSafeTile + ""
				+ localPlayer.getWorldLocation());
		return closestSafeTile;
	}

	private TileObject findInteractableObject() {
		return TileObjects.getNearest(object -> {
			int n;
			if (isNonZero34(
					object.getName().equals(strings[numbers[28]]) ?
							1 : 0)) {
				if (isNonZero34(object.hasAction(strings[numbers[29]]) ?
						1 : 0)
						&&
						isNonZero34(room.containsLocatable(object) ? 1 : 0)) {
					n = numbers[7];
				} else {
					n = numbers[8];
				}
			} else {
				n = numbers[8];
			}
			return (n & 1) != 0;
		});
	}

	private boolean handleInventory() {
		if (isZero31(Inventory.contains(item ->
				isNonZero34(
						item.getName().contains(strings[numbers[25]]) ?
								1 : 0) &&
						isZero31(item.getName().contains(strings[numbers[26]])
								? 1 : 0) &&
						isDifferent(item.getId(), numbers[27])) ? 1 : 0)) {
			if (isNonZero34(Inventory.isFull() ? 1 : 0)) {
				plugin.freeInventorySlot();
				return numbers[7] != 0;
			}

			TileObject object = TileObjects.getNearest(o -> {
				int n;
				if (isNonZero34(o.getName().contains(strings[numbers[24]]) ?
						1 : 0)) {
					if (isNonZero34(o.hasAction(strings[numbers[14]]) ?
							1 : 0)) {
						n = numbers[7];
					} else {
						n = numbers[8];
					}
				} else {
					n = numbers[8];
				}
				return (n & 1) != 0;
			});

			if (isNull34(object)) {
				return numbers[8] != 0;
			}

			object.interact(strings[numbers[20]]);
			return numbers[7] != 0;
		}

		if (isZero31(Inventory.contains(strings[numbers[21]]) ? 1 : 0)) {
			if (isNonZero34(Inventory.isFull() ? 1 : 0)) {
				plugin.freeInventorySlot();
				return numbers[7] != 0;
			}

			TileObject object = TileObjects.getNearest(o -> {
				int n;
				if (isNonZero34(o.getName().contains(strings[numbers[22]]) ?
						1 : 0)) {
					if (isNonZero34(o.hasAction(strings[numbers[23]]) ?
							1 : 0)) {
						n = numbers[7];
					} else {
						n = numbers[8];
					}
				} else {
					n = numbers[8];
				}
				return (n &
						1) != 0;
			});

			if (isNull34(object)) {
				return numbers[8] != 0;
			}

			object.interact(strings[numbers[19]]);
			return numbers[7] != 0;
		}

		return numbers[8] != 0;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return EquipmentHelper
				.toEquipmentSetup(EquipmentHelper.getLoadoutFor(ChamberRoom.ICE_DEMON));
	}


	private static void initConstants() {
		numbers = new int[38];
		numbers[0]  = -1;
		numbers[1]  = 29742;
		numbers[2]  = 7603;
		numbers[3]  = 1324;
		numbers[4]  = 54;
		numbers[5]  = 100;
		numbers[6]  = 5;
		numbers[7]  = 1;
		numbers[8]  = 0;
		numbers[9]  = 2;
		numbers[10] = 20799;
		numbers[11] = 26;
		numbers[12] = 3;
		numbers[13] = 4;
		numbers[14] = 14;
		numbers[15] = 6;
		numbers[16] = 7;
		numbers[17] = -2;
		numbers[18] = -4;
		numbers[19] = 10;
		numbers[20] = 8;
		numbers[21] = 9;
		numbers[22] = 11;
		numbers[23] = 12;
		numbers[24] = 13;
		numbers[25] = 15;
		numbers[26] = 16;
		numbers[27] = 28810;
		numbers[28] = 17;
		numbers[29] = 18;
		numbers[30] = 19;
		numbers[31] = 20;
		numbers[32] = 21;
		numbers[33] = 22;
		numbers[34] = 23;
		numbers[35] = 24;
		numbers[36] = 25;
		numbers[37] = 27;
	}

	private static boolean isSame(Object o1, Object o2) {
		return o1 == o2;
	}

	private static boolean isNonZero34(int n) {
		return n
				!= 0;
	}

	private static boolean isNotNull13(Object o) {
		return o != null;
	}

	private static boolean isPositive3(int n) {
		return n > 0;
	}

	private static boolean isZero31(int n) {
		return n
				== 0;
	}

	private static boolean isNull34(Object o1) {
		return o1 == null;
	}

	private static boolean isLessThan10(int n1, int n2) {
		return n1 < n2;
	}

	private static boolean isEqual(int i, int i1) {
		return i == i1;
	}

	private static boolean isDifferent(int i, int i1) {
		return i != i1;
	}

	private static boolean isAtLeast(int i, int i1) {
		return i >= i1;
	}

	private static void initStrings() {
		strings = new String[numbers[37]];
		strings[numbers[8]] = decryptDesString5("",
				"");
		strings[numbers[7]] = decodeXorString5("",
				"");
		strings[numbers[9]] = decryptCipherString5("",
				"");
		strings[numbers[12]] = decryptDesString5("",
				"");
		strings[numbers[13]] = decodeXorString5("",
				"");
		strings[numbers[6]] = decryptDesString5("",
				"");
		strings[numbers[15]] = decryptCipherString5("",
				"");
		strings[numbers[16]] = decodeXorString5("",
				"");
		strings[numbers[20]] = decryptCipherString5("",
				"");
		strings[numbers[21]] = decryptCipherString5("",
				"");
		strings[numbers[19]] = decodeXorString5("",
				"");
		strings[numbers[22]] = decodeXorString5("",
				"");
		strings[numbers[23]] = decryptCipherString5("",
				"");
		strings[numbers[24]] = decodeXorString5("",
				"");
		strings[numbers[14]] = decryptDesString5("",
				"");
		strings[numbers[25]] = decryptCipherString5("",
				"");
		strings[numbers[26]] = decodeXorString5("",
				"");
		strings[numbers[28]] = decodeXorString5("",
				"");
		strings[numbers[29]] = decryptCipherString5("",
				"");
		strings[numbers[30]] = decryptCipherString5("",
				"");
		strings[numbers[31]] = decryptCipherString5("",
				"");
		strings[numbers[32]] = decodeXorString5("",
				"");
		strings[numbers[33]] = decryptDesString5("",
				"");
		strings[numbers[34]] = decryptDesString5("",
				"");
		strings[numbers[35]] = decryptCipherString5("",
				"");
		strings[numbers[36]] = decryptCipherString5("",
				"");
		strings[numbers[11]] = decodeXorString5("",
				"");
	}

	static {
		initConstants();
		initStrings();
	}

	private static String decryptCipherString5(String encoded,
											   String keyString) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest
					.getInstance("").digest(
							keyString
									.getBytes(
											StandardCharsets.UTF_8)),
					"");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(numbers[9],
					secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(
					encoded.getBytes(
							StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDesString5(String encoded,
											String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(MessageDigest
									.getInstance("")
									.digest((
											key)
											.getBytes(
													StandardCharsets.UTF_8)),
							numbers[20]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(numbers[9],
					secretKey);
			byte[] decodedCipherBytes = Base64.getDecoder().decode(
					encoded.getBytes(
							StandardCharsets.UTF_8));
			byte[] originalBytes = cipher.doFinal(decodedCipherBytes);
			return new String(originalBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXorString5(String base64Encoded,
										   String key) {
		String decodedBase64 = new String(Base64.getDecoder()
				.decode((base64Encoded.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = numbers[8];
		for (char encodedChar : decodedBase64.toCharArray()) {
			decoded.append((char) (
					encodedChar ^ keyChars[keyIndex++ % keyChars.length]));
		}
		return String.valueOf(decoded);
	}
}
