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
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Prep Withdraw Olm Gear", priority = 20999, blocking = true)
public class PrepWithdrawOlmGearTask extends FarmingTaskBase {
    // Item names, actions and log messages, decrypted when the class is loaded
    private static String[] s;

    @Inject
    protected PrepWithdrawOlmGearTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean execute() {
        if (this.countPrefixedItemsA() < this.getAvailableSlots() || this.countPrefixedItemsB() < this.reservedSlots)
            return false;
        System.out.println("" + Bank.Inventory.getAll().size());
        HashSet<Integer> equipmentIds = this.getEquipmentIds();
        List<Integer> ids = new ArrayList();
        ids.addAll(equipmentIds);
        int[] gearIds = new int[equipmentIds.size()];
        for (int i = "".length(); i < gearIds.length; ++i)
            gearIds[i] = ids.get(i);
        List<Item> combined = ChambersStorage.getContainer().filter(gearIds);
        List<Item> supplyItems = ChambersStorage.getContainer().all(e -> e.getName().startsWith(s[10]));
        List<Item> supplyItemsPart2 = ChambersStorage.getContainer().all(e -> e.getName().startsWith(s[9]));
        if (!supplyItemsPart2.isEmpty() && !Inventory.contains(e -> e.getName().startsWith(s[8]))) {
            combined.add(supplyItemsPart2.get(0));
        }
        int stillNeeded = 2 - Inventory.getCount(e -> e.getName().startsWith(s[7]));
        for (Item i : supplyItems) {
            if (stillNeeded <= 0){
                break;
            }
            if (i == null){
                continue;
            }
            combined.add(i);
            stillNeeded = stillNeeded - i.getQuantity();
        }
        if (combined.isEmpty()) {
            if (Objects.equals(Movement.getDestination(), nextRoom.exitPoint))
                return false;
            System.out.println(s[0]);
            Movement.setDestination(this.nextRoom.exitPoint);
            return "  ".length() != 0;
        } else if (ChambersStorage.isOpen()) {
            if (Inventory.isFull() && ChambersStorage.getContainer().deposit(gearIds))
                return "  ".length() != 0;
            for (Item i : combined) {
                if (i == null) continue;   // skip nulls safely
                Widget inventoryItem = Widgets.get(271, 6, i.getSlot());
                if (inventoryItem != null) {
                    inventoryItem.interact(s[2]);
                } else {
                    System.out.println(s[1]);
                }
            }
        }else {
            final TileObject bank = TileObjects.getNearest(obj -> obj.getName().toLowerCase().contains(s[5]) && obj.hasAction(s[6]) && room.containsLocatable(obj));
            if (bank == null) {
                System.out.println(s[3]);
                return false;
            }
            bank.interact(s[4]);
        }
        return true;
    }

    private static String desDecrypt(String inputString, String secretKey) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(key, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init("  ".length(), secretKeySpec);
            byte[] decodedBytes = Base64.getDecoder().decode(inputString.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = "".length();
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int index = "".length(); lessThan(index, length); index++) {
            char c = chars[index];
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    static {
        initStrings();
    }

    private static void initStrings() {
        s = new String[11];
        s[0] = xorDecode("", "");
        s[1] = xorDecode("", "");
        s[2] = xorDecode("", "");
        s[3] = decrypt("", "");
        s[4] = desDecrypt("", "");
        s[5] = decrypt("", "");
        s[6] = desDecrypt("", "");
        s[7] = xorDecode("", "");
        s[8] = xorDecode("", "");
        s[9] = xorDecode("", "");
        s[10] = decrypt("", "");
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
