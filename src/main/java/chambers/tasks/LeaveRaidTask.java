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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@SuppressWarnings("unused")
@TaskDesc(name = "Leave Raid", priority = 2147483545, blocking = true)
public class LeaveRaidTask extends BaseChambersTask {

    private final SquireChambersConfig config;

    private final SquireChambersPlugin plugin;

    @Inject
    public LeaveRaidTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean executeStep() {
        if (!plugin.shouldLeaveRaid()){
            return false;
        }
        if (Dialog.isViewingOptions() && Dialog.hasOption(strings[0])) {
            Dialog.chooseOption(strings[1]);
            return true;
        }
        TileObject obj = TileObjects.getNearest(object -> object.getName().equals(strings[4]) && object.hasAction(strings[5]));
        if (obj == null){
            System.out.println(strings[2]);
            return false;
        } else {
            obj.interact(strings[3]);
        }
        return true;
    }

    private static int[] constants;
    private static String[] strings;

    private static void initIntConstants() {
        constants = new int[8];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 8;
    }

    private static void initStrings() {
        strings = new String[constants[6]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[1]] = xorDecode("", "");
        strings[constants[2]] = decryptDes("", "");
        strings[constants[3]] = xorDecode("", "");
        strings[constants[4]] = decryptDesAlt("", "");
        strings[constants[5]] = xorDecode("", "");
    }

    static {
        initIntConstants();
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
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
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

    @Override
    public boolean run()
    {
        if (RaidVars.getRaidLevel() != ChamberPhase.GET_OUT)
        {
            return false;
        }
        return executeStep();
    }

}
