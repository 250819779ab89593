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
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Finishing floor", priority = 10000, blocking = true)
public class FinishingFloorTask extends SquireChambersTask
{
    private static int[] intConstants11;
    private static String[] stringConstants7;
    private RouteNode room;

    @Inject
    protected FinishingFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean isReady()
    {
        if (zero(RaidVars.hasRaidStarted() ? 1 : 0))
        {
            return false;
        }

        room = plugin.getCurrentNode();
        return nonZero(((room.roomType == ChamberRoom.END ? 1 : 0) & (((0x22 ^ 0x76) & ~(0xBC ^ 0x9E)) ^ (0x145D ^ 0x1446))));
    }

    @Override
    public boolean performAction()
    {
        TileObject obj = TileObjects.getNearest(object -> nonZero(object.getName().contains(FinishingFloorTask.stringConstants7[7]) ? 1 : 0) && nonZero(object.hasAction(FinishingFloorTask.stringConstants7[8]) ? 1 : 0) && nonZero(room.containsLocatable(object) ? 1 : 0));
        if (nonZero(nonNil(obj) ? 1 : 0) && nonZero(Reachable.isInteractable(obj) ? 1 : 0))
        {
            if (nonZero(interactWhenRunEnergyLow() ? 1 : 0))
            {
                return ((0x72 ^ 0x70 ^ (0x45 ^ 0x39)) & ~(0x1E2 ^ 0x1EF)) != 0;
            }

            if (zero(Movement.shouldWalk() ? 1 : 0))
            {
                return ((0x4D ^ 0x46) & ~(0xC6 ^ 0x87)) != 0;
            }

            obj.interact(FinishingFloorTask.stringConstants7[0]);
            return true;
        }

        obj = TileObjects.getNearest(object -> nonZero(object.getName().equals(FinishingFloorTask.stringConstants7[5]) ? 1 : 0) && nonZero(object.hasAction(FinishingFloorTask.stringConstants7[6]) ? 1 : 0) && nonZero(room.containsLocatable(object) ? 1 : 0));
        if (nil(obj))
        {
            return ((0x12 ^ 0x16) & ~(0x8C ^ 0x82)) != 0;
        }

        obj.interact(FinishingFloorTask.stringConstants7[1]);
        return true;
    }

    protected boolean interactWhenRunEnergyLow()
    {
        TileObject obj = TileObjects.getNearest(object -> (nonZero(object.getName().equals(FinishingFloorTask.stringConstants7[3]) ? 1 : 0) && nonZero(object.hasAction(FinishingFloorTask.stringConstants7[4]) ? 1 : 0) && nonZero(room.containsLocatable(object) ? 1 : 0)) ? (((0x8A ^ 0xA1) & ~(0xF8 ^ 0xBF)) & (0x5C ^ 0x53 ^ (0x7C ^ 0x2A) ^ -" ".length())) != 0 : false);
        if (nil(obj))
        {
            return ((0x106 ^ 0x105) & ~(0x59 ^ 0x4E)) != 0;
        }

        if (greaterThan(Movement.getRunEnergy(), intConstants11[2]))
        {
            return ((0xE5 ^ 0xB4) & ~(0x1F ^ 0x4E)) != 0;
        }

        obj.interact(FinishingFloorTask.stringConstants7[2]);
        return true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        return null;
    }

    private static boolean lessThan(final int n, final int n2)
    {
        return n < n2;
    }

    private static boolean greaterThan(final int n, final int n2)
    {
        return n > n2;
    }

    private static boolean nil(final Object o)
    {
        return o == null;
    }

    private static boolean nonNil(final Object o)
    {
        return o != null;
    }

    private static boolean zero(final int i)
    {
        return i == 0;
    }

    private static boolean nonZero(final int i)
    {
        return i != 0;
    }

    private static void initIntConstants3()
    {
        intConstants11 = new int[11];
        FinishingFloorTask.intConstants11[0] = 1;
        FinishingFloorTask.intConstants11[1] = 0;
        FinishingFloorTask.intConstants11[2] = 60;
        FinishingFloorTask.intConstants11[3] = 2;
        FinishingFloorTask.intConstants11[4] = 3;
        FinishingFloorTask.intConstants11[5] = 4;
        FinishingFloorTask.intConstants11[6] = 5;
        FinishingFloorTask.intConstants11[7] = 6;
        FinishingFloorTask.intConstants11[8] = 7;
        FinishingFloorTask.intConstants11[9] = 8;
        FinishingFloorTask.intConstants11[10] = 9;
    }

    private static void initStringConstants2()
    {
        (stringConstants7 = new String[FinishingFloorTask.intConstants11[10]])[FinishingFloorTask.intConstants11[1]] = decryptWithDigest("", "");
        FinishingFloorTask.stringConstants7[FinishingFloorTask.intConstants11[0]] = xorDecode("", "");
        FinishingFloorTask.stringConstants7[FinishingFloorTask.intConstants11[3]] = decryptDes("", "");
        FinishingFloorTask.stringConstants7[FinishingFloorTask.intConstants11[4]] = xorDecode("", "");
        FinishingFloorTask.stringConstants7[FinishingFloorTask.intConstants11[5]] = xorDecode("", "");
        FinishingFloorTask.stringConstants7[FinishingFloorTask.intConstants11[6]] = decryptWithDigest("", "");
        FinishingFloorTask.stringConstants7[FinishingFloorTask.intConstants11[7]] = decryptWithDigest("", "");
        FinishingFloorTask.stringConstants7[FinishingFloorTask.intConstants11[8]] = decryptWithDigest("", "");
        FinishingFloorTask.stringConstants7[FinishingFloorTask.intConstants11[9]] = xorDecode("", "");
    }

    private static String decryptWithDigest(final String s, final String s2)
    {
        try
        {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher obj = Cipher.getInstance("");
            obj.init(FinishingFloorTask.intConstants11[3], key);
            return new String(obj.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    // The key is the digest of the second argument, cut to eight bytes for DES
    private static String decryptDes(final String s, final String s2)
    {
        try
        {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), FinishingFloorTask.intConstants11[9]), "DES");
            final Cipher obj = Cipher.getInstance("DES");
            obj.init(FinishingFloorTask.intConstants11[3], key);
            return new String(obj.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String s, final String s2)
    {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int i = FinishingFloorTask.intConstants11[1];
        final char[] charArray2 = s.toCharArray();
        for (int length = charArray2.length, j = FinishingFloorTask.intConstants11[1]; lessThan(j, length); ++j)
        {
            sb.append((char)(charArray2[j] ^ charArray[i % charArray.length]));
            ++i;
        }

        return String.valueOf(sb);
    }

    static
    {
        initIntConstants3();
        initStringConstants2();
    }
}
