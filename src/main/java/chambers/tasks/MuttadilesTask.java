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
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
		name = "Muttadiles",
		priority = 10000,
		blocking = true
)
public class MuttadilesTask extends SquireChambersTask {
private static int[] constants;
private static String[] strings;

    // constants must be built before the strings, which are indexed through them
    static {
        initConstants();
        initStrings();
    }

    private RouteNode room;

    private RouteNode nextRoom;
    private int roomIndex;
    private final int thirdNpcId = constants[1];
    private final int firstNpcId = constants[2];
    private final int secondNpcId = constants[3];

    @Inject
    protected MuttadilesTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        roomIndex = constants[4];
    }

    @Override
    public boolean isReady() {
        room = plugin.getCurrentNode();
        roomIndex = plugin.getCurrentRoomIndex();
        nextRoom = plugin.getNextNode();
        return isSameRef(room.roomType, ChamberRoom.MUTTADILES);
    }

    private static boolean isSameRef(Object a, Object b) {
        return a == b;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        NPC nearestMutta = NPCs.getNearest(x -> x.hasAction(strings[constants[21]]) && x.getName().contains(strings[constants[22]]));
        return EquipmentHelper.toEquipmentSetup(EquipmentHelper.getLoadoutFor(ChamberRoom.MUTTADILES));
    }

    int offset = 0;

    private WorldArea getNpcArea(NPC npc) {
        if (isNull4(npc)) {
            return null;
        }
        int npcOffset = constants[10];
        return new WorldArea(npc.getWorldLocation().dx(-npcOffset).dy(-npcOffset), npc.getWorldArea().getWidth() + constants[6] * npcOffset, npc.getWorldArea().getWidth() + constants[6] * npcOffset);
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        Player self = Players.getLocal();

        NPC firstNpc = NPCs.getNearest(firstNpcId);
        NPC secondNpc = NPCs.getNearest(secondNpcId);
        NPC thirdNpc = NPCs.getNearest(thirdNpcId);
        if (isNull4(secondNpc) && isNull4(thirdNpc) && isNull4(firstNpc)) {
            return null;
        }
        Prayer prayer = Prayer.PROTECT_FROM_MISSILES;
        if (isNonNull(firstNpc) && firstNpc.getWorldArea().isInMeleeDistance(self.getWorldLocation())) {
            //protect from melee
            prayer = Prayer.PROTECT_FROM_MELEE;
        }
        prayers.add(prayer);
        prayers.addAll(Prayers.getOffensive());
        return prayers;
    }

    @Override
    public boolean performAction() {
        if (tryPickupItem()) return constants[5] != 0;
        Player self = Players.getLocal();
        NPC currentNpc = NPCs.getNearest(o -> o.hasAction(strings[constants[32]]) && o.getName().contains(strings[constants[33]]));

        NPC firstNpc = NPCs.getNearest(firstNpcId);
        NPC secondNpc = NPCs.getNearest(secondNpcId);
        NPC thirdNpc = NPCs.getNearest(thirdNpcId);
        int currentTick = Static.getClient().getTickCount();


        if (isAtMost(self.distanceTo(room.exitPoint), constants[5])) {
            if (tryUseObject()) return constants[5] != 0;
        }
        if (!isNull4(firstNpc) || !isNull4(secondNpc) || !isNull4(thirdNpc)) {
            if (isZero4(Inventory.contains(o -> o.getName().contains(strings[constants[29]]) && isZero4(o.getName().contains(strings[constants[30]]) ? 1 : 0) && isNotEqual(o.getId(),constants[31])) ? 1 : 0)) {
                if (isTrue(Inventory.isFull() ? 1 : 0)) {
                    plugin.freeInventorySlot();
                    return constants[5] != 0;
                }
                TileObject target = TileObjects.getNearest(o -> o.getName().contains(strings[constants[27]]) && o.hasAction(strings[constants[28]]));
                if (isNull4(target)) return constants[0] != 0;
                target.interact(strings[constants[0]]);
                return constants[5] != 0;
            }



            if (isNonNull(currentNpc)) {
                if (isNonNull(self.getInteracting()) && !isZero4(self.getInteracting().getName().equals(strings[constants[5]]) ? 1 : 0) || !isGreaterThan3(currentTick - plugin.getLastAttackTick(), constants[6])) {
                    if (isGreaterThan3(currentTick - plugin.getLastAttackTick(), constants[6]))
                        return constants[0] != 0;
                    if (isNull4(firstNpc)) return constants[0] != 0;
                    if (isNonNull(self.getInteracting()) && isTrue(self.getInteracting().getName().equals(strings[constants[7]]) ? 1 : 0))
                        return constants[0] != 0;
                    if (isNotEqual(firstNpc.getHealthRatio(), constants[4]) && isLessThan4(firstNpc.getHealthRatio(), constants[8]))
                        return constants[0] != 0;
                    if (isTrue(firstNpc.getWorldArea().isInMeleeDistance(self.getWorldLocation()) ? 1 : 0)) {
                        firstNpc.interact(strings[constants[9]]);
                        return constants[5] != 0;
                    }
                    return constants[0] != 0;
                }
                currentNpc.interact(strings[constants[6]]);
                return constants[5] != 0;
            }
            if (isNonNull(firstNpc)) {
                if (isNonNull(self.getInteracting()) && isTrue(self.getInteracting().getName().equals(strings[constants[10]]) ? 1 : 0))
                    return constants[0] != 0;
                firstNpc.interact(strings[constants[11]]);
                return constants[5] != 0;
            }
            if (isNull4(secondNpc))
                return constants[0] != 0;

            if (!isAtMost(secondNpc.getWorldArea().distanceTo(self.getWorldLocation()), constants[7])) {
                if (isNonNull(self.getInteracting()) && isTrue(self.getInteracting().getName().equals(strings[constants[12]]) ? 1 : 0))
                    return constants[0] != 0;
                secondNpc.interact(strings[constants[13]]);
                return constants[5] != 0;
            }

            // walkable tile around the NPC that is farthest from it, preferring tiles close to the player
            WorldArea small = getNpcArea(secondNpc);
            WorldPoint max = small.toWorldPointList().stream().filter(point -> {
                return isTrue(Reachable.isWalkable(point) ? 1 : 0) && isLessThan4(secondNpc.getWorldArea().distanceTo(point), constants[11]);
            }).max(Comparator.comparingInt(point -> secondNpc.getWorldArea().distanceTo((WorldPoint) point)).thenComparingDouble(point -> (-1 * constants[5]) * ((WorldPoint) point).distanceToHypotenuse(self.getWorldLocation()))).orElse(null);
            if (isNonNull(max)) {
                System.out.println("" + self.getWorldLocation() + secondNpc.getWorldLocation());
                Movement.setDestination(max);
                return constants[5] != 0;
            }
            if (isNonNull(self.getInteracting()) && isTrue(self.getInteracting().getName().equals(strings[constants[12]]) ? 1 : 0))
                return constants[0] != 0;
            secondNpc.interact(strings[constants[13]]);
            return constants[5] != 0;
        }
        return moveToNextRoom();
    }

    private boolean tryUseObject() {
        TileObject steerTarget = TileObjects.getNearest(o -> o.getName().contains(strings[constants[23]]) && o.hasAction(strings[constants[24]]));
        if (isNull4(steerTarget)) {
            System.out.println(strings[constants[14]]);
            return constants[0] != 0;
        }
        steerTarget.interact(strings[constants[15]]);
        return constants[5] != 0;
    }

    private boolean tryPickupItem() {
        if (isTrue(Inventory.isFull() ? 1 : 0)) return constants[0] != 0;
        TileItem target = TileItems.getNearest(o -> o.getName().startsWith(strings[constants[20]]) && isTrue(room.containsLocatable(o) ? 1 : 0) && isTrue(Reachable.isInteractable(o) ? 1 : 0));
        if (isZero4(Inventory.contains(o -> o.getName().startsWith(strings[constants[19]])) ? 1 : 0))
            target = TileItems.getNearest(o -> o.getName().startsWith(strings[constants[18]]) && isTrue(room.containsLocatable(o) ? 1 : 0) && isTrue(Reachable.isInteractable(o) ? 1 : 0));
        if (isNull4(target)) {
            return constants[0] != 0;
        }
        target.interact(strings[constants[17]]);
        return constants[5] != 0;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(object -> {
            return object.getName().equals(strings[constants[25]]) &&
                   object.hasAction(strings[constants[26]]) &&
                   isTrue(room.containsLocatable(object) ? 1 : 0);
        });
    }

    private boolean moveToNextRoom() {
        if (isTrue(Reachable.isWalkable(room.nextPoint) ? 1 : 0)) {
            if (isNonNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(nextRoom.exitPoint) ? 1 : 0))
                return constants[0] != 0;
            Movement.setDestination(nextRoom.exitPoint);
            return constants[5] != 0;
        } else {
            var targetObject = findTargetObject();
            if (isNull4(targetObject)) return constants[0] != 0;
            if (isZero4(localPlayer.isMoving() ? 1 : 0) && !isTrue(localPlayer.isAnimating() ? 1 : 0)) {
                targetObject.interact(strings[constants[16]]);
                return constants[5] != 0;
            }
        }
        return constants[0] != 0;
    }

    private static void initConstants() {
        constants = new int[35];
        constants[0] = "   ".length() & ~"   ".length();
        constants[1] = ~0x2234 & 0x3fbd;
        constants[2] = ~0x2240 & 0x3fca;
        constants[3] = ~0x2224 & 0x3faf;
        constants[4] = -" ".length();
        constants[5] = " ".length();
        constants[6] = "  ".length();
        constants[7] = "   ".length();
        constants[8] = 0x31 ^ 0xd;
        constants[9] = 0xc7 ^ 0xb0 ^ (0xf1 ^ 0x82);
        constants[10] = 0x9b ^ 0x9e;
        constants[11] = 0x38 ^ 6 ^ (0x4d ^ 0x75);
        constants[12] = 0x80 ^ 0x87;
        constants[13] = 0x94 ^ 0x9c;
        constants[14] = 0x8f ^ 0xbd ^ (0xba ^ 0x81);
        constants[15] = 0x74 ^ 0x7e;
        constants[16] = 0x42 ^ 0x49;
        constants[17] = 0x81 ^ 0x8d;
        constants[18] = 0x55 ^ 0x20 ^ (0x62 ^ 0x1a);
        constants[19] = 0xad ^ 0xa3;
        constants[20] = 16 + 103 - -41 + 41 ^ 106 + 10 - 101 + 183;
        constants[21] = 0xf9 ^ 0xc6 ^ (0x36 ^ 0x19);
        constants[22] = 0x39 ^ 0x28;
        constants[23] = 21 + 124 - 49 + 112 ^ 79 + 130 - 153 + 138;
        constants[24] = 0x1d ^ 0xe;
        constants[25] = 0x7e ^ 0x6a;
        constants[26] = 0x58 ^ 0x10 ^ (0xb ^ 0x56);
        constants[27] = 0xe ^ 0x7a ^ (0x19 ^ 0x7b);
        constants[28] = 0x8b ^ 0x9c;
        constants[29] = 0xfc ^ 0x98 ^ (0xd3 ^ 0xaf);
        constants[30] = 128 + 171 - 186 + 78 ^ 149 + 29 - 157 + 145;
        constants[31] = ~0x235 & 0x72bf;
        constants[32] = 156 + 62 - 150 + 149 ^ 56 + 29 - -41 + 69;
        constants[33] = 0xe ^ 0x15;
        constants[34] = 0x82 ^ 0x9e;
    }

    private static boolean isGreaterThan3(int v1, int v2) {
        return v1 > v2;
    }

    private static boolean isNonNull(Object object) {
        return object != null;
    }

    private static boolean isNull4(Object object) {
        return object == null;
    }

    private static boolean isZero4(int n) {
        return n == 0;
    }

    private static boolean isAtMost(int v1, int v2) {
        return v1 <= v2;
    }

    private static boolean isNotEqual(int v1, int v2) {
        return v1 != v2;
    }

    private static boolean isTrue(int expression) {
        return expression != 0;
    }

    private static boolean isLessThan4(int v1, int v2) {
        return v1 < v2;
    }

    private static void initStrings() {
        strings = new String[constants[34]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[5]] = decodeXor("", "");
        strings[constants[6]] = decryptDes("", "");
        strings[constants[7]] = decodeXor("", "");
        strings[constants[9]] = decryptCipher("", "");
        strings[constants[10]] = decryptCipher("", "");
        strings[constants[11]] = decryptDes("", "");
        strings[constants[12]] = decodeXor("", "");
        strings[constants[13]] = decryptCipher("", "");
        strings[constants[14]] = decryptDes("", "");
        strings[constants[15]] = decryptDes("", "");
        strings[constants[16]] = decryptCipher("", "");
        strings[constants[17]] = decodeXor("", "");
        strings[constants[18]] = decryptDes("", "");
        strings[constants[19]] = decodeXor("", "");
        strings[constants[20]] = decryptDes("", "");
        strings[constants[21]] = decryptCipher("", "");
        strings[constants[22]] = decryptDes("", "");
        strings[constants[23]] = decodeXor("", "");
        strings[constants[24]] = decryptCipher("", "");
        strings[constants[25]] = decodeXor("", "");
        strings[constants[26]] = decodeXor("", "");
        strings[constants[27]] = decryptCipher("", "");
        strings[constants[28]] = decodeXor("", "");
        strings[constants[29]] = decryptCipher("", "");
        strings[constants[30]] = decryptDes("", "");
        strings[constants[32]] = decryptCipher("", "");
        strings[constants[33]] = decryptCipher("", "");
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        String result = "";
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = constants[0];
        while (index < length) {
            char ch;
            ch = chars[index];
            result += (char)(ch ^ keyChars[keyIndex % keyChars.length]);
            ++keyIndex;
            ++index;
            "".length();
            if (-" ".length() >= 0) return null;
        }
        return String.valueOf(result);
    }

    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[6], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

}
