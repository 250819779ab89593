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
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Loot Chest", priority = 50000, blocking = true)
public class LootChestTask extends ChambersTask {
    @Inject
    protected LootChestTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean run() {
        if (config.pause() || !plugin.isRunning() || !client.isInInstancedRegion()) {
            return false;
        }

        localPlayer = Players.getLocal();
        if (localPlayer == null) return false;

        if (RaidVars.getRaidLevel() == ChamberPhase.GET_OUT && localPlayer.getPlane() == 0) {
            return performAction();
        }

        return false;
    }

    private boolean isPromptOpen() {
        Widget chestPrompt = Widgets.get(539, 1, 11);
        return chestPrompt != null && chestPrompt.isVisible();
    }

    private boolean interactWidgets() {
        Widget lootAll = Widgets.get(539, 5, 0);
        Widget lootSingleWidget = Widgets.get(539, 5, 1);
        Widget coffer = Widgets.get(539, 5, 2);

        if (lootAll != null && lootAll.hasAction(stringConstants5[2])) {
            lootAll.interact(stringConstants5[3]);
            return true;
        } else if (coffer != null && coffer.hasAction(stringConstants5[4])) {
            coffer.interact(stringConstants5[5]);
            return true;
        } else if (lootSingleWidget != null && lootSingleWidget.hasAction(stringConstants5[6])) {
            lootSingleWidget.interact(stringConstants5[7]);

            return true;
        }


        plugin.setLooted(true);

        return false;
    }

    @Override
    public boolean performAction() {
        if (isPromptOpen()) {
            return interactWidgets();
        }

        if (Prayers.anyActive()) {
            Prayers.disableAll();
        }

        TileObject chest = findNearestObject();
        if (chest != null && chest.getWorldY() >= localPlayer.getWorldY()) {
            chest.interact(stringConstants5[0]);
            return true;
        }

        // Fall back to the nearest matching object that offers the expected action
        TileObject ourChest = TileObjects.getNearest(x -> x.getName().equals(stringConstants5[8])
                && x.hasAction(stringConstants5[9]));
        if (ourChest == null) {
            return false;
        }

        ourChest.interact(stringConstants5[1]);
        return true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getRequiredPrayers() {
        List<Prayer> prayers = new ArrayList<>();

        Prayer prayer = chamberTracker.getPrayer();

        if (prayer == null) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensive = Prayers.getOffensive();

        prayers.add(prayer);
        prayers.addAll(offensive);

        return prayers;
    }

    private static String[] stringConstants5;

    private static int[] intConstants8;

    // Base64-decodes the input and XORs it with the repeating key
    private static String decryptXor(String s, String xorKey) {
        String data = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = xorKey.toCharArray();
        int i = intConstants8[0];
        char[] dataChars = data.toCharArray();
        int j = dataChars.length;
        int k = intConstants8[0];
        while (k < j) {
            char c = dataChars[k];
            stringBuilder.append((char)(c ^ keyChars[i % keyChars.length]));
            "".length();
            i++;
            k++;
            "".length();
            if (4 != 4)
                return null;
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptWithDigestKey(String s, String secretKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest
                    .getInstance("")
                    .digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants8[4], secretKeySpec);
            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes4(String s, String secretKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest
                            .getInstance("")
                            .digest(secretKey.getBytes(StandardCharsets.UTF_8)), intConstants8[10]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants8[4], secretKeySpec);
            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        intConstants8 = new int[13];
        intConstants8[0] = (0x69 ^ 0x5A) & ~(0xA9 ^ 0xC0) & (0xCB ^ 0x82 ^ (0x27 ^ 0x34) ^ -1);
        intConstants8[1] = 1;
        intConstants8[2] = 539;
        intConstants8[3] = 5;
        intConstants8[4] = 1 << 1;
        intConstants8[5] = 0x33 ^ 0x30;
        intConstants8[6] = 4;
        intConstants8[7] = 6;
        intConstants8[8] = 7;
        intConstants8[9] = 11;
        intConstants8[10] = 8;
        intConstants8[11] = 9;
        intConstants8[12] = 10;
    }
    private static void initStringConstants() {
        stringConstants5 = new String[intConstants8[12]];
        stringConstants5[intConstants8[0]] = decryptDes4("", "");
        stringConstants5[intConstants8[1]] = decryptXor("", "");
        stringConstants5[intConstants8[4]] = decryptXor("", "");
        stringConstants5[intConstants8[5]] = decryptWithDigestKey("", "");
        stringConstants5[intConstants8[6]] = decryptXor("", "");
        stringConstants5[intConstants8[3]] = decryptWithDigestKey("", "");
        stringConstants5[intConstants8[7]] = decryptWithDigestKey("", "");
        stringConstants5[intConstants8[8]] = decryptXor("", "");
        stringConstants5[intConstants8[10]] = decryptWithDigestKey("", "");
        stringConstants5[intConstants8[11]] = decryptXor("", "");
    }
    static {
        initIntConstants();
        initStringConstants();
    }
}
