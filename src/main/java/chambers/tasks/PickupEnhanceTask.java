package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup enhance", priority = 30000, blocking = true)
public class PickupEnhanceTask extends Task
{

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Inject
    public PickupEnhanceTask(SquireChambersPlugin plugin, SquireChambersConfig config)
    {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if (plugin.getChamberLayout() == null || !plugin.getChamberLayout().getRooms().contains(ChamberRoom.VESPULA))
            return false;

        if (RaidVars.getRawPhase() > 4 || Players.getLocal().getPlane() == 0)
            return false;

        if (Inventory.contains(i -> i.getName().toLowerCase().contains(strings[4])))
            return false;

        if (NPCs.getNearest(
                npc -> npc.hasAction(strings[3])
                        && plugin.getCurrentNode().containsLocatable(npc)
        ) != null)
        {
            return false;
        }


        TileItem pickup = TileItems.getNearest(
                item -> item.getId() == 20972
                        && Reachable.isInteractable(item)
                        && plugin.getCurrentNode().containsLocatable(item)
        );
        if (pickup == null)
            return false;

        if (Inventory.isFull())
        {
            plugin.freeInventorySlot();
            return true;
        }

        pickup.interact(strings[0]);
        return true;
    }

    protected int countBrewsInInventory()
    {
        return Inventory.getCount(i -> i.getName().startsWith(strings[2]));
    }

    protected int countEnhanceItemsInInventory()
    {
        return Inventory.getCount(i -> i.getName().startsWith(strings[1]));
    }

    // ====================================================================================================
    // Encoded strings

    private static String[] strings;

    private static void initStrings()
    {
        strings = new String[5];
        strings[0] = decodeXor("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decodeXor("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptWithDigestKey("", "");
    }

    // Base64 input, DES keyed with the first 8 bytes of the key's digest
    private static String decryptDes(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Base64 input, cipher keyed with the whole digest of the key
    private static String decryptWithDigestKey(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Base64 input, XORed with the repeating key
    private static String decodeXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    static
    {
        initStrings();
    }

}
