package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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

@TaskDesc(name = "Farming (Top Floor)", priority = 10000, blocking = true)
public class FarmingTopFloorTask extends SquireChambersTask
{
    private static int[] intConstants12;
    private static String[] stringConstants8;
    private int roomIndex;
    private RouteNode room;
    private RouteNode nextRoom;

    @Inject
    protected FarmingTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
        roomIndex = FarmingTopFloorTask.intConstants12[0];
    }

    @Override
    public boolean isReady()
    {
        if (intNotEquals(localPlayer.getPlane(), FarmingTopFloorTask.intConstants12[3]))
        {
            return false;
        }

        room = plugin.getCurrentNode();
        roomIndex = plugin.getCurrentRoomIndex();
        nextRoom = plugin.getNextNode();
        return nonZero(((room.roomType == ChamberRoom.FARMING ? 1 : 0) & (((0x8A ^ 0x86) & ~(0xB2 ^ 0x92)) ^ (0x3F ^ 0x5E ^ (0xCE ^ 0xA0)))));
    }

    @Override
    public boolean performAction()
    {
        if (nonZero(interactObject(room) ? 1 : 0))
        {
            return true;
        }

        if (nonZero(Reachable.isWalkable(room.nextPoint) ? 1 : 0))
        {
            Movement.setDestination(nextRoom.exitPoint);
            System.out.println(FarmingTopFloorTask.stringConstants8[0]);
            return ((0x14 ^ 0x50 ^ (0x4 ^ 0x2F)) & (0xB4 ^ 0xC2 ^ (0xE5 ^ 0xA2) ^ -" ".length())) != 0;
        }

        if (nonZero(Reachable.isWalkable(room.exitPoint) ? 1 : 0))
        {
            Movement.setDestination(room.nextPoint);
            System.out.println(FarmingTopFloorTask.stringConstants8[1]);
            return true;
        }

        return false;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        final NPC nearest = NPCs.getNearest(FarmingTopFloorTask.stringConstants8[2]);
        return nil(nearest)
                ? null
                : (lessThan(localPlayer.distanceTo(nearest), FarmingTopFloorTask.intConstants12[5])
                ? List.of(Prayer.PROTECT_FROM_MELEE)
                : null);
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    private static boolean lessThan(final int n, final int n2)
    {
        return n < n2;
    }

    private static boolean intNotEquals(final int n, final int n2)
    {
        return n != n2;
    }

    private static boolean nonZero(final int i)
    {
        return i != 0;
    }

    private static boolean nil(final Object o)
    {
        return o == null;
    }

    private static void initIntConstants4()
    {
        intConstants12 = new int[6];
        FarmingTopFloorTask.intConstants12[0] = -" ".length();
        FarmingTopFloorTask.intConstants12[1] = " ".length();
        FarmingTopFloorTask.intConstants12[2] = 0;
        FarmingTopFloorTask.intConstants12[3] = "   ".length();
        FarmingTopFloorTask.intConstants12[4] = "  ".length();
        FarmingTopFloorTask.intConstants12[5] = 5;
    }

    private static void initStringConstants3()
    {
        (stringConstants8 = new String[FarmingTopFloorTask.intConstants12[3]])[FarmingTopFloorTask.intConstants12[2]] = decryptWithDigest("", "");
        FarmingTopFloorTask.stringConstants8[FarmingTopFloorTask.intConstants12[1]] = decryptWithDigest("", "");
        FarmingTopFloorTask.stringConstants8[FarmingTopFloorTask.intConstants12[4]] = decryptWithDigest("", "");
    }

    private static String decryptWithDigest(final String s, final String s2)
    {
        try
        {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher obj = Cipher.getInstance("");
            obj.init(FarmingTopFloorTask.intConstants12[4], key);
            return new String(obj.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    static
    {
        initIntConstants4();
        initStringConstants3();
    }
}
