package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Eating food",
        priority = 30000
)
public class EatFoodTask extends Task
{
    private static String[] strings;

    static
    {
        loadStrings();
    }

    @Inject
    public EatFoodTask(SquireChambersPlugin plugin)
    {
        this.tickTimer = plugin.getVarbitTickTimer();
        this.plugin = plugin;
    }

    private final SquireChambersPlugin plugin;

    private final VarbitTickTimer tickTimer;

    int attempts = 0;

    boolean eatPending = false;

    // Decodes the class's string table
    private static void loadStrings()
    {
        strings = new String[12];
        strings[0] = xorDecode("", "");
        strings[1] = digestKeyDecrypt("", "");
        strings[2] = xorDecode("", "");
        strings[3] = digestKeyDecrypt("", "");
        strings[4] = xorDecode("", "");
        strings[5] = desDecrypt("", "");
        strings[6] = desDecrypt("", "");
        strings[7] = digestKeyDecrypt("", "");
        strings[8] = digestKeyDecrypt("", "");
        strings[9] = digestKeyDecrypt("", "");
        strings[10] = digestKeyDecrypt("", "");
        strings[11] = desDecrypt("", "");
    }

    private static String desDecrypt(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String digestKeyDecrypt(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String data, String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray())
        {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    @Override
    public boolean run()
    {
        int threshold = getHealthThreshold();

        if (isNearTargetObject() && isAttackBoosted() && Combat.getCurrentHealth() > threshold && Combat.getHealthPercent() < 95)
        {
            if (tickTimer.getRemainingTicks() < 3 && tickTimer.getLastValue() > 1)
            {
                eatFood();
                return true;
            }
        }

        if (isAttackBoosted() && attempts >= 3)
        {
            eatPending = false;
        }

        if (Combat.getCurrentHealth() < threshold)
        {
            if (!eatPending)
            {
                attempts = 0;
            }

            eatPending = true;
        }

        if (!eatPending)
        {
            return false;
        }

        if (attempts < 3)
        {
            eatFood();
            attempts++;
        }
        else
        {
            drinkPotion();
        }

        return true;
    }

    protected boolean eatFood()
    {
        Item food = Inventory.getFirst(i -> i.getName().startsWith(strings[10]) && i.hasAction(strings[11]));

        if (food == null)
        {
            food = Inventory.getFirst(i -> i.getName().startsWith(strings[8]) && i.hasAction(strings[9]));
        }

        if (food == null)
        {
            return false;
        }

        food.interact(strings[0]);
        sleep(3);

        return true;
    }

    protected boolean drinkPotion()
    {
        Item potion = Inventory.getFirst(i -> (i.getName().startsWith(strings[5]) || i.getName().startsWith(strings[6])) && i.hasAction(strings[7]));

        if (potion == null)
        {
            return false;
        }

        potion.interact(strings[1]);
        sleep(3);

        return true;
    }

    protected boolean isAttackBoosted()
    {
        return Skills.getBoostedLevel(Skill.ATTACK) + 5 >= Skills.getLevel(Skill.ATTACK);
    }

    private int getHealthThreshold()
    {
        RouteNode room = plugin.getCurrentNode();

        if (room == null || !room.containsLocatable(Players.getLocal()))
        {
            return 50;
        }

        ChamberRoom roomType = room.getRoomType();

        if (roomType == ChamberRoom.VASA && NPCs.getNearest(x -> x.getName().contains(strings[2])) != null)
        {
            return 20;
        }

        if (roomType == ChamberRoom.VESPULA)
        {
            return 0;
        }

        return 50;
    }

    private boolean isNearTargetObject()
    {
        if (!RaidVars.isRoomLocked())
        {
            return false;
        }

        Player player = Players.getLocal();

        if (RaidVars.getRawPhase() >= 4 && player.getPlane() == 0)
        {
            TileObject obj = TileObjects.getNearest(x -> x.getName().contains(strings[3]) && x.hasAction(strings[4]));

            if (obj == null)
            {
                return false;
            }

            return player.getWorldY() > obj.getWorldY();
        }

        return false;
    }
}
