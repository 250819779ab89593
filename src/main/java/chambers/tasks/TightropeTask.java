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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Tightrope", priority = 10000, blocking = true)
public class TightropeTask extends SquireChambersTask
{
    @Inject
    protected TightropeTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    private int roomIndex = -1;
    private final int chestObjectId = 29742;

    private RouteNode nextRoom;
    private RouteNode room;
    private final int leaveNpcId = 7603;

    @Override
    public boolean isReady()
    {

        room = plugin.getCurrentNode();
        roomIndex = plugin.getCurrentRoomIndex();
        nextRoom = plugin.getNextNode();


        return isSame(room.roomType, ChamberRoom.TIGHTROPE);
    }

    @Override
    public boolean performAction()
    {

        TileObject targetObject = TileObjects.getNearest(tileObject ->
        isTrue(tileObject.getName().contains(strings[ints[33]]) ? 1 : 0) && isTrue(tileObject.hasAction(strings[ints[34]]) ? 1 : 0));


        if (isNull(targetObject))
        {
            return moveToNextRoom();
        }

        if (isTrue(Inventory.contains(strings[ints[4]]) ? 1 : 0))
        {
            if (isTrue(Reachable.isInteractable(targetObject) ? 1 : 0))
            {
                targetObject.interact(strings[ints[3]]);
                return ints[3] != 0;
            }
            else
            {
                TileObject alternateObject = TileObjects.getNearest(tileObject ->
                        isTrue(tileObject.getName().contains(strings[ints[31]]) ? 1 : 0) && isTrue(tileObject.hasAction(strings[ints[32]]) ? 1 : 0));
                if (isNotNull(alternateObject))
                {
                    alternateObject.interact(strings[ints[5]]);
                    return ints[4] != 0;
                }

            }
        }



        if (isNotNull(localPlayer.getInteracting()))
        {
            if (isTrue(localPlayer.getInteracting().getName().contains(strings[ints[6]]) ? 1 : 0))
            {
                if (isZero(localPlayer.getInteracting().isDead()))
                {
                    return ints[4] != 0;
                }
            }

        }

        NPC engagedNpc = NPCs.getNearest(npc ->
                isTrue(npc.getName().contains(strings[ints[30]]) ? 1 : 0) && isTrue(room.containsLocatable(npc) ? 1 : 0) && isNotNull(npc.getInteracting()));


        if (isNotNull(engagedNpc))
        {
            engagedNpc.interact(strings[ints[7]]);
            return ints[3] != 0;
        }

        NPC fallbackNpc = NPCs.getNearest(strings[ints[8]]);
        NPC priorityNpc = NPCs.getNearest(strings[ints[9]]);

        if (isNotNull(priorityNpc))
        {
            System.out.println(strings[ints[10]]);

            priorityNpc.interact(strings[ints[11]]);
            return ints[3] != 0;
        }
        else if (isNotNull(fallbackNpc))
        {
            System.out.println(strings[ints[12]]);
            fallbackNpc.interact(strings[ints[13]]);
            return ints[3] != 0;
        }

        TileObject nearbyObject = TileObjects.getNearest(strings[ints[14]]);

        if (isNotNull(nearbyObject) && isTrue(Reachable.isWalkable(nearbyObject.getWorldLocation()) ? 1 : 0))
        {
            if (isTrue(Inventory.isFull() ? 1 : 0))
            {
                plugin.freeInventorySlot();
                return ints[3] != 0;
            }
            else
            {
                nearbyObject.interact(strings[ints[15]]);
                System.out.println(strings[ints[16]]);
                return ints[3] != 0;
            }
        }

        TileObject actionObject = TileObjects.getNearest(tileObject ->
        isTrue(tileObject.getName().contains(strings[ints[28]]) ? 1 : 0) && isTrue(tileObject.hasAction(strings[ints[29]]) ? 1 : 0));

        if (isNull(actionObject))
        {
            System.out.println(strings[ints[17]]);
            return ints[4] != 0;
        }
        else
        {
            actionObject.interact(strings[ints[18]]);
            return ints[3] != 0;
        }




    }

    // Protection prayer depends on which NPCs are around, followed by the offensive prayers
    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> list = new ArrayList<>();

        NPC rangedNpc = NPCs.getNearest(strings[ints[19]]);
        NPC magicNpc = NPCs.getNearest(strings[ints[20]]);
        if (isNull(rangedNpc) && isNull(magicNpc))
        {
            return null;
        }

        NPC attacker = NPCs.getNearest(npc ->
                isTrue(npc.getName().contains(strings[ints[27]]) ? 1 : 0) && isNotNull(npc.getInteracting()) && isTrue(npc.getInteracting().equals(Players.getLocal()) ? 1 : 0));

        Prayer combatPrayer = Prayer.PROTECT_FROM_MISSILES;
        if (!isNull(magicNpc) || isNotNull(attacker) && isZero(attacker.getName().contains(strings[ints[21]])))
        {
            combatPrayer = Prayer.PROTECT_FROM_MAGIC;
        }
        List<Prayer> combatPrayers = Prayers.getOffensive();
        list.add(combatPrayer);
        list.addAll(combatPrayers);
        return list;
    }

    // Nearest matching obstacle inside the current node
    private TileObject findObstacle()
    {
        return TileObjects.getNearest(tileObject ->
                isTrue(tileObject.getName().equals(strings[ints[25]]) ? 1 : 0) &&
                        isTrue(tileObject.hasAction(strings[ints[26]]) ? 1 : 0) &&
                        isTrue(room.containsLocatable(tileObject) ? 1 : 0));
    }

    // Tightrope setup, with the body slot swapped in one NPC situation
    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        //Check if setting enabled
        if (isTrue(config.tightropeBody() ? 1 : 0))
        {
            // Look up both NPCs
            NPC requiredNpc = NPCs.getNearest(strings[ints[22]]);
            NPC blockingNpc = NPCs.getNearest(strings[ints[23]]);

            // Only the first one present: keep the currently worn body
            if (isNotNull(requiredNpc) && isNull(blockingNpc))
            {
                int bodyItem =  EquipmentHelper.getCurrentEquipment().get(EquipmentInventorySlot.BODY);
                EquipmentSetup tightrope = EquipmentHelper.toEquipmentSetup(EquipmentHelper.getLoadoutFor(ChamberRoom.TIGHTROPE));
                return tightrope.derive(EquipmentInventorySlot.BODY, bodyItem);

            }
        }

        return EquipmentHelper.toEquipmentSetup(EquipmentHelper.getLoadoutFor(ChamberRoom.TIGHTROPE));
    }

    private boolean moveToNextRoom()
    {
        // If the next point is walkable, walk to the exit
        if (isTrue(Reachable.isWalkable(room.nextPoint) ? 1 : 0))
        {
            // Check if moving already
            if (!isNotNull(Movement.getDestination()))
            {
                Movement.setDestination(nextRoom.exitPoint);
                return ints[3] != 0;
            }

            // Check if I'm supposed to be moving there
            if (isTrue(Movement.getDestination().equals(nextRoom.exitPoint) ? 1 : 0))
            {
                return ints[4] != 0;
            }

            Movement.setDestination(nextRoom.exitPoint);
            return ints[3] != 0;
        }

        // Get the obstacle
        TileObject obstacle = findObstacle();

        // No obstacle, nothing to do
        if (isNull(obstacle))
        {
            return ints[4] != 0;
        }


        // Only click the obstacle while standing still and not animating
        if (isZero(localPlayer.isMoving()) && !isTrue(localPlayer.isAnimating() ? 1 : 0))
        {
            obstacle.interact(strings[ints[24]]);
            return ints[3] != 0;
        }

        return ints[4] != 0;
    }

    private static boolean isSame(Object left, Object right)
    {
        return left == right;
    }

    private static boolean isTrue(int n)
    {
        return n != 0;
    }

    private static boolean isZero(boolean n)
    {
        return !n;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }

    private static boolean isLess(int left, int right)
    {
        return left < right;
    }

    private static int[] ints;
    private static String[] strings;

    static
    {
        initInts();
        initStrings();
    }

    private static String decryptCipher(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance(
                    "").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key)
    {
        try
        {

            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(
                    "").digest(key.getBytes(StandardCharsets.UTF_8)), ints[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[4];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = ints[4];
        while (isLess(index, length))
        {
            char ch = chars[index];
            stringBuilder.append((char) (ch ^ keyChars[keyIndex++ % keyChars.length]));
            ++index;
        }
        return stringBuilder.toString();
    }

    private static void initInts()
    {
        ints = new int[36];
        ints[0] = -" ".length();
        ints[1] = -(~0x580a & 0x5b1b) & (~0x801 & 0x7f3f);
        ints[2] = ~0x4200 & 0x5fb3;
        ints[3] = " ".length();
        ints[4] = (0xCB ^ 0xA8 ^ (0x6C ^ 0x46)) & (0x8F ^ 0x99 ^ (0x58 ^ 0x07) ^ -" ".length());
        ints[5] = "  ".length();
        ints[6] = "   ".length();
        ints[7] = 0x6B ^ 0x6F;
        ints[8] = 0x1B ^ 0x1E;
        ints[9] = 0x54 ^ 0x52;
        ints[10] = 0xA5 ^ 0xA2;
        ints[11] = 0x16 ^ 0x1E;
        ints[12] = 0x7A ^ 0x73;
        ints[13] = 0x56 ^ 0x5C;
        ints[14] = 0x91 ^ 0x9A;
        ints[15] = 0xBC ^ 0xB0;
        ints[16] = 0xCB ^ 0xC6;
        ints[17] = 0xC8 ^ 0xA6 ^ (0x76 ^ 0x16);
        ints[18] = 0x9E ^ 0x91;
        ints[19] = 64 + 93 - 144 + 198 ^ 175 + 191 - 219 + 48;
        ints[20] = 0xA9 ^ 0xB8;
        ints[21] = 0x6B ^ 0x79;
        ints[22] = 0x1C ^ 0xF;
        ints[23] = 49 + 66 - -5 + 43 ^ 26 + 71 - 93 + 179;
        ints[24] = 0x19 ^ 0x44 ^ (0x38 ^ 0x70);
        ints[25] = 0x26 ^ 0x30;
        ints[26] = 0xA0 ^ 0xB7;
        ints[27] = 0x27 ^ 0x16 ^ (0x1 ^ 0x28);
        ints[28] = 0x1D ^ 0x4;
        ints[29] = 0xDE ^ 0xBF ^ (0xC2 ^ 0xB9);
        ints[30] = 91 + 109 - 110 + 126 ^ 34 + 64 - 65 + 162;
        ints[31] = 0xA ^ 0x60 ^ (0xDA ^ 0xAC);
        ints[32] = 0xC8 ^ 0xA1 ^ (0x66 ^ 0x12);
        ints[33] = 36 + 122 - 18 + 7 ^ 101 + 104 - 204 + 140;
        ints[34] = 0x35 ^ 0x2A;
        ints[35] = 0xAD ^ 0xC6 ^ (0x4B ^ 0x0);

    }

    private static void initStrings()
    {
        strings = new String[ints[35]];
        strings[ints[4]] = decryptCipher("", "");
        strings[ints[3]] = decryptDes("", "");
        strings[ints[5]] = decryptDes("", "");
        strings[ints[6]] = decryptCipher("", "");
        strings[ints[7]] = decryptDes("", "");
        strings[ints[8]] = decryptXor("", "");
        strings[ints[9]] = decryptDes("", "");
        strings[ints[10]] = decryptCipher("", "");
        strings[ints[11]] = decryptXor("", "");
        strings[ints[12]] = decryptDes("", "");
        strings[ints[13]] = decryptCipher("", "");
        strings[ints[14]] = decryptCipher("", "");
        strings[ints[15]] = decryptXor("", "");
        strings[ints[16]] = decryptDes("", "");
        strings[ints[17]] = decryptCipher("", "");
        strings[ints[18]] = decryptCipher("", "");
        strings[ints[19]] = decryptDes("", "");
        strings[ints[20]] = decryptDes("", "");
        strings[ints[21]] = decryptXor("", "");
        strings[ints[22]] = decryptDes("", "");
        strings[ints[23]] = decryptCipher("", "");
        strings[ints[24]] = decryptCipher("", "");
        strings[ints[25]] = decryptXor("", "");
        strings[ints[26]] = decryptCipher("", "");
        strings[ints[27]] = decryptDes("", "");
        strings[ints[28]] = decryptXor("", "");
        strings[ints[29]] = decryptDes("", "");
        strings[ints[30]] = decryptCipher("", "");
        strings[ints[31]] = decryptDes("", "");
        strings[ints[32]] = decryptXor("", "");
        strings[ints[33]] = decryptXor("", "");
        strings[ints[34]] = decryptCipher("", "");
    }
}
