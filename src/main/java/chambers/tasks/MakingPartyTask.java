package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Making party", priority = 2147483547, blocking = true)
public class MakingPartyTask extends AbstractChambersTask
{
    private final SquireChambersConfig config;

    private final SquireChambersPlugin plugin;

    @Inject
    public MakingPartyTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean execute()
    {
        if (RaidVars.isSessionActive())
        {
            return false;
        }

        Widget widget = Widgets.get(499, widget1 -> widget1.hasAction(strings[6]));
        if (widget != null)
        {
            widget.interact(strings[0]);
            return false;
        }

        TileObjects.getNearest(startPoint, object ->
                object.getName().equals(strings[4]) && object.hasAction(strings[5]));

        TileObject chest = TileObjects.getNearest(startPoint, object -> object.getName().equals(strings[2]) && object.hasAction(strings[3]));
        if (chest == null)
        {
            return false;
        }

        chest.interact(strings[1]);

        return true;
    }

    private static int[] constants2;

    private static String[] strings;

    private static void initIntConstants2() {
        constants2 = new int[10];
        constants2[0] = 0;
        constants2[1] = 499;
        constants2[2] = 1;
        constants2[3] = 2;
        constants2[4] = 3;
        constants2[5] = 4;
        constants2[6] = 5;
        constants2[7] = 6;
        constants2[8] = 7;
        constants2[9] = 8;
    }

    private static void initStrings() {
        strings = new String[constants2[8]];
        strings[constants2[0]] = decryptDes("", "");
        strings[constants2[2]] = decryptDesAlt("", "");
        strings[constants2[3]] = decryptDes("", "");
        strings[constants2[4]] = decryptDes("", "");
        strings[constants2[5]] = decryptDes("", "");
        strings[constants2[6]] = xorDecode("", "");
        strings[constants2[7]] = decryptDesAlt("", "");
    }

    static {
        initIntConstants2();
        initStrings();
    }

    private static String xorDecode(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        int p = 0;
        char[] k = key.toCharArray();
        for (char c: decoded.toCharArray()) {
            c ^= k[p % k.length];
            sb.append(c);
            p++;
        }
        return sb.toString();
    }

    private static String decryptDes(String encodedData, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants2[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDesAlt(String encodedData, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
