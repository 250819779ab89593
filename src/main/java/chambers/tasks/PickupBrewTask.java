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

import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup Dropped Brew", priority = 30000, blocking = true)
public class PickupBrewTask extends Task
{

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Inject
    public PickupBrewTask(SquireChambersPlugin plugin, SquireChambersConfig config)
    {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if (!config.pickupBrews()) return false;
        if (!plugin.isInRaid()) return false;
        if (plugin.getCurrentNode().getRoomType() == ChamberRoom.SCAVENGERS) return false;
        if (plugin.getCurrentNode().getRoomType() == ChamberRoom.TIGHTROPE)
        {
            if (!Inventory.contains(strings[0])) return false;
        }

        if (NPCs.getNearest(npc -> npc.hasAction(strings[5]) && plugin.getCurrentNode().containsLocatable(npc)) != null) return false;

        if (Inventory.isFull()) return false;

        if (plugin.getCurrentNode().getRoomType() == ChamberRoom.ICE_DEMON)
        {
            int delay = 54 - plugin.getIceDemonProgress() + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5;
            if (delay > 0) return false;
        }

        if (plugin.getCurrentNode().getRoomType() == ChamberRoom.THIEVING)
        {
            int delay = 30 - plugin.getThievingProgress() + (100 - Skills.getLevel(Skill.THIEVING)) / 10;
            if (delay > 0) return false;
        }

        if (TileItems.getNearest(
                i -> i.getId() == 6573 && Reachable.isWalkable(i.getWorldLocation())
        ) != null) return false;

        TileItem pickup = TileItems.getNearest(
                i -> i.getName().toLowerCase().contains(strings[4]) && plugin.getCurrentNode().containsLocatable(i) && Reachable.isWalkable(i.getWorldLocation())
        );
        if (pickup == null) return false;
        pickup.interact(strings[1]);
        return true;
    }

    protected int countBrewsInInventory()
    {
        return Inventory.getCount(i -> i.getName().startsWith(strings[3]));
    }

    protected int countEnhanceItemsInInventory()
    {
        return Inventory.getCount(i -> i.getName().startsWith(strings[2]));
    }

    // ====================================================================================================
    // Encoded strings

    private static String[] strings;

    private static void initStrings()
    {
        strings = new String[6];
        strings[0] = decodeXor("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptWithDigestKey("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptWithDigestKey("", "");
        strings[5] = decodeXor("", "");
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
