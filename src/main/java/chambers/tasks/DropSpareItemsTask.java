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
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

/**
 * Drops carried items that are no longer needed for the current room.
 */
@TaskDesc(name = "Dropping spare items", priority = 30000)
public class DropSpareItemsTask extends Task {
    boolean hasRun = false;


    private static int[] constants;
    private final SquireChambersPlugin plugin;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    int index = constants[0];

    private static boolean toBool(int n) {
        return n != 0;
    }

    private static boolean isFalse(int n) {
        return n == 0;
    }

    @Override
    public boolean run() {
        if (isFalse((RaidVars.isRoomLocked())
                ? 1
                : 0)
                || isFalse(
                ((RaidVars.hasRaidStarted())
                        ? 1
                        : 0))) {
            return constants[0] != 0;
        }

        Player local = Players.getLocal();
        if (isNull(local)) {
            return constants[0] != 0;
        }

        RouteNode route = this.plugin.getCurrentNode();
        if (isNull(this.plugin.getCurrentNode())
                || isFalse(
                ((this.plugin.getCurrentNode().containsLocatable(local))
                        ? 1
                        : 0))) {
            return constants[0] != 0;
        }

        if (toBool(
                ((Inventory.contains(new int[]{constants[2]}))
                        ? 1
                        : 0))) {
            Inventory.dropAll(new int[]{constants[2]});
            "".length();
            return constants[1] != 0;
        }

        if (toBool(
                ((Inventory.contains(new int[]{constants[3]}))
                        ? 1
                        : 0))) {
            if (notSame(route.getRoomType(), ChamberRoom.ICE_DEMON)) {
                Inventory.dropAll(new int[]{constants[3]});
                "".length();
                return constants[1] != 0;
            } else if (((constants[4] - this.plugin.getIceDemonProgress()
                    + (constants[5]
                    - Skills.getLevel(Skill.WOODCUTTING))
                    / constants[6])
                    <= 0)) {
                Inventory.dropAll(new int[]{constants[3]});
                "".length();
                return constants[1] != 0;
            }

        }

        if (toBool(
                ((Inventory.contains(new int[]{constants[7]}))
                        ? 1
                        : 0))
                && notSame(route.getRoomType(), ChamberRoom.ICE_DEMON)) {
            Inventory.dropAll(new int[]{constants[7]});
            "".length();
            return constants[1] != 0;
        }

        if (toBool(
                ((Inventory.contains(new int[]{constants[8]}))
                        ? 1
                        : 0))) {
            if (notSame(route.getRoomType(), ChamberRoom.ICE_DEMON)
                    && notSame(
                    route.getRoomType(), ChamberRoom.MUTTADILES)) {
                Inventory.dropAll(new int[]{constants[8]});
                "".length();
                return constants[1] != 0;
            } else if (isSame(route.getRoomType(),
                    ChamberRoom.ICE_DEMON)
                    && ((constants[4] - this.plugin.getIceDemonProgress()
                    + (constants[5] - Skills.getLevel(
                    Skill.WOODCUTTING))
                    / constants[6])
                    <= 0)) {
                Inventory.dropAll(new int[]{constants[8]});
                "".length();
                return constants[1] != 0;
            }

        }

        if (toBool(
                ((Inventory.contains(new int[]{constants[9]}))
                        ? 1
                        : 0))
                && notSame(route.getRoomType(), ChamberRoom.THIEVING)) {
            Inventory.dropAll(new int[]{constants[9]});
            "".length();
            return constants[1] != 0;
        }

        if (toBool(
                ((Inventory.contains(new int[]{constants[11],
                        constants[12],
                        constants[14]}))
                        ? 1
                        : 0))) {
            Inventory.dropAll(new int[]{constants[11],
                    constants[12],
                    constants[14]});
            "".length();
            return constants[1] != 0;
        }

        if (toBool(
                ((Inventory.contains(new int[]{constants[15],
                        constants[16]}))
                        ? 1
                        : 0))
                && notSame(route.getRoomType(), ChamberRoom.END)) {
            Inventory.dropAll(new int[]{constants[15],
                    constants[16]});
            "".length();
            return constants[1] != 0;
        }

        if (toBool(
                ((Inventory.contains(new int[]{constants[17]}))
                        ? 1
                        : 0))
                && notSame(route.getRoomType(), ChamberRoom.CRABS)) {
            Inventory.dropAll(new int[]{constants[17]});
            "".length();
            return constants[1] != 0;
        }

        return constants[0] != 0;
    }

    private static void initConstants() {
        constants = new int[19];
        constants[0] = (0xC7 ^ 0x96) & ~(0x7F ^ 0x2E);
        constants[1] = " ".length();
        constants[2] = 21 + 218 - 157 + 147;
        constants[3] = ~0x61B0 & 0x63FE;
        constants[4] = 9 ^ 0x3F;
        constants[5] = 0xD9 ^ 0xBD;
        constants[6] = 0x5F ^ 0x16 ^ (0xC5 ^ 0x89);
        constants[7] = -(~0x9B2 & 0x29F3) & (~0xC00 & 0x7D7F);
        constants[8] = -(~0x140 & 0x41F1) & (~0x3A00 & 0x7FF7);
        constants[9] = -(~0x124 & 0x36F) & (~0x2400 & 0x77DF);
        constants[10] = "   ".length();
        constants[11] = ~0x5B8 & 0x57BB;
        constants[12] = -(~0x5F00 & 0x7F3D) & (~0x901 & 0x7B3F);
        constants[13] = "  ".length();
        constants[14] = -(~0x26 & 0x28F7) & (~0x42C & 0x7EFD);
        constants[15] = -(~0x30A & 0x2B5B) & (~0x601 & 0x7FFB);
        constants[16] = -(~0x718E & 0x77DF) & (~0x2008 & 0x77FF);
        constants[17] = ~0x4C4 & 0xDEF;
        constants[18] = 0x61 ^ 0x1D ^ (0x19 ^ 0x6D);
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static String xorDecode(String str, String key) {
        str =
                new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),
                        StandardCharsets.UTF_8);

        StringBuilder strb = new StringBuilder();
        char[] ks = key.toCharArray();
        int ksi = constants[0];

        char[] cs = str.toCharArray();
        int csl = cs.length;

        int i = constants[0];
        while (isLessThan(i, csl)) {
            char c = cs[i];
            strb.append((char) (c ^ ks[ksi++ % ks.length]));
            "".length();
            i++;
            "".length();
            if (" ".length() > "  ".length()) {
                return null;
            }

        }

        return String.valueOf(strb);
    }

    @Inject
    public DropSpareItemsTask(SquireChambersPlugin plugin) {
        this.hasRun = constants[0] != 0;
        this.plugin = plugin;
    }

    public boolean interactMatchingItem() {
        Item item = Inventory.getFirst(candidate -> {
            byte result;
            if (toBool((candidate.getName().startsWith(strings[constants[1]])) ? 1 : 0)) {
                if (toBool((candidate.hasAction(new String[]{strings[constants[13]]})) ? 1 : 0)) {
                    result = (byte) constants[1];
                    "".length();
                    return ((result & 0x1) != 0x0);
                }

            }

            result = (byte) constants[0];
            return ((result & 0x1) != 0x0);
        });
        if (isNull(item)) {
            return constants[0] != 0;
        }

        item.interact(strings[constants[0]]);
        sleep(constants[13]);

        return constants[1] != 0;
    }

    private static void initStrings() {
        strings = new String[constants[10]];
        strings[constants[0]] = desDecode("", "");
        strings[constants[1]] = xorDecode("", "");
        strings[constants[13]] = desDecode("", "");
    }

    private static String desDecode(String src, String key) {
        try {
            SecretKeySpec sks = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance(
                                    "")
                                    .digest(key.getBytes(StandardCharsets.UTF_8)),
                            constants[18]),
                    "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[13], sks);

            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(src.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static boolean notSame(Object a, Object b) {
        return a != b;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }
}
