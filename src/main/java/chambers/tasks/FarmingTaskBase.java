package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public abstract class FarmingTaskBase extends SquireChambersTask {
    protected RouteNode room;
    protected int roomIndex = -1;
    protected RouteNode nextRoom;
    protected int reservedSlots = 3;
    protected static int herbObjectId = 30011;
    // Item name prefixes, decrypted when the class is loaded
    private static String[] s;

    static {
        initStrings();
    }

    protected int getAvailableSlots() {
        return this.getFreeSlots() - this.reservedSlots;
    }

    protected int getFreeSlots() {
        return 28 - this.getEquipmentIds().size() - 1 - 2;
    }

    protected int countFlasks() {
        return Inventory.getCount(20801);
    }

    protected int countVials() {
        return Inventory.getCount(20800);
    }

    protected int countHerbs() {
        return Inventory.getCount(20908);
    }

    protected int countUncleanHerbs() {
        return Inventory.getCount(20907);
    }

    protected int countPrefixedItemsA() {
        return Inventory.getCount((item) -> {
            return item.getName().startsWith(s[1]);
        });
    }

    protected int countPrefixedItemsB() {
        return Inventory.getCount((item) -> {
            return item.getName().startsWith(s[0]);
        });
    }

    protected int countAllHerbs() {
        return this.countHerbs() + this.countUncleanHerbs();
    }

    protected int countAllSupplies() {
        return this.countFlasks() + this.countPrefixedItemsA() + this.countPrefixedItemsB();
    }

    protected HashSet<Integer> getEquipmentIds() {
        EquipmentSetup meleeSetup = plugin.getMeleeSetup();
        EquipmentSetup rangedSetup = EquipmentHelper.buildRangedSetup();
        EquipmentSetup mageSetup = plugin.getMageHandSetup();
        EquipmentSetup specSetup = plugin.getSpecSetup();
        HashSet<Integer> ids = new HashSet<>();
        ids.addAll(this.toIntList(rangedSetup.getIds()));
        ids.addAll(this.toIntList(meleeSetup.getIds()));
        ids.addAll(this.toIntList(mageSetup.getIds()));
        if (specSetup != null) {
            ids.addAll(this.toIntList(specSetup.getIds()));
        }

        List<Item> equipped = Equipment.getAll();
        HashSet<Integer> equippedIds = new HashSet<>();
        Iterator<Item> iterator = equipped.iterator();

        while(iterator.hasNext()) {
            Item item = iterator.next();
            if (item == null) {
                continue;
            }

            equippedIds.add(item.getId());
        }

        ids.removeAll(equippedIds);
        ids.remove(-" ".length());
        ids.remove(0);
        return ids;
    }

    public abstract boolean execute();

    @Inject
    protected FarmingTaskBase(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean isReady() {
        if (this.localPlayer.getPlane() != "  ".length()) {
            return false;
        } else {
            this.room = plugin.getCurrentNode();
            this.roomIndex = plugin.getCurrentRoomIndex();
            this.nextRoom = plugin.getNextNode();
            return this.room.roomType == ChamberRoom.FARMING;
        }
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return plugin.getSpecSetup() != null ? plugin.getSpecSetup() : EquipmentHelper.buildRangedSetup();
    }

    @Override
    public boolean performAction() {
        return this.execute();
    }

    private List<Integer> toIntList(int[] arr) {
        List<Integer> list = new ArrayList<>();
        int length = arr.length;

        for(int index = "".length(); index < length; ++index) {
            int i = arr[index];
            list.add(i);
        }

        return list;
    }

    private static void initStrings() {
        s = new String[2];
        s[0] = decrypt("", "jMetr");
        s[1] = decrypt("", "");
    }

    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
