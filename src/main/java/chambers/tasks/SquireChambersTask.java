package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

public abstract class SquireChambersTask extends Task {
    protected static ChamberLayout chamberLayout;
    protected final SquireChambersPlugin plugin;
    protected final SquireChambersConfig config;
    protected final Client client;
    protected Random random = new Random();
    protected Player localPlayer;
    @Inject
    protected SquireChambersTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
    }

    public abstract boolean isReady();

    protected boolean isRouteReady() {
        List<ChamberRoom> rooms;
        List<ChamberRoom> combatRooms;
        List<ChamberRoom> enabledCombatRooms;
        List<ChamberRoom> puzzleRooms;
        if (chamberLayout.getRooms().contains(ChamberRoom.UNKNOWN_COMBAT) || chamberLayout.getRooms().contains(ChamberRoom.UNKNOWN_PUZZLE)) {
            return false;
        }
        rooms = chamberLayout.getRooms();
        combatRooms = new ArrayList<>();
        puzzleRooms = new ArrayList<>();
        int i = 0;
        while (i < rooms.size()) {
            ChamberRoom room = rooms.get(i);
            if ((room != ChamberRoom.START && room != ChamberRoom.SCAVENGERS) && room != ChamberRoom.FARMING) {
                if (room != ChamberRoom.END) {
                    if (room.getType() == RoomType.COMBAT) combatRooms.add(room);
                    if (room.getType() == RoomType.PUZZLE) puzzleRooms.add(room);
                }
            }
            ++i;
        }
        if (!config.enableCrabs() && chamberLayout.getRooms().contains(ChamberRoom.CRABS)) {
            return false;
        }
        if (!config.enableIceDemon() && chamberLayout.getRooms().contains(ChamberRoom.ICE_DEMON)) {
            return false;
        }
        if (!config.enableThieving() && chamberLayout.getRooms().contains(ChamberRoom.THIEVING)) {
            return false;
        }
        if (!config.enableTightrope() && chamberLayout.getRooms().contains(ChamberRoom.TIGHTROPE)) {
            return false;
        }
        enabledCombatRooms = new ArrayList<>();
        if (config.enableVespula() && chamberLayout.canDoVespula()) enabledCombatRooms.add(ChamberRoom.VESPULA);
        if (config.enableVasa()) enabledCombatRooms.add(ChamberRoom.VASA);
        if (config.enableTekton()) enabledCombatRooms.add(ChamberRoom.TEKTON);
        if (config.enableMuttadiles()) enabledCombatRooms.add(ChamberRoom.MUTTADILES);
        if (config.enableGuardians()) enabledCombatRooms.add(ChamberRoom.GUARDIANS);
        if (enabledCombatRooms.containsAll(combatRooms) && combatRooms.size() == 3) {
            return true;
        }
        return false;
    }

    public boolean run() {
        if (!client.isInInstancedRegion()) { return false; }
        if (config.pause()) { return false; }
        chamberLayout = plugin.getChamberLayout();
        if (null == chamberLayout) { return false; }
        localPlayer = Players.getLocal();
        if (null == localPlayer) return false;
        if ((!isReady())) { return false; } updatePrayers();
        swapEquipment();
        return performAction();
    }
    public abstract boolean performAction();
    protected boolean lootItem() {
        if (Inventory.contains((Item i) -> i.getName().startsWith(STRINGS[4]))) { return false; } TileItem t = TileItems.getNearest((TileItem it) -> it.getId() == 20996 && Reachable.isWalkable(it.getWorldLocation())); if (null == t) return false; if ((Inventory.isFull())) { plugin.freeInventorySlot();
            return true;
        }
        if ((localPlayer.isMoving())) { return true; } t.interact(STRINGS[2]);
        return true;
    }
    protected boolean lootNearbyItem() {
        TileItem t = TileItems.getNearest((TileItem it) -> it.getId() == 6573 && Reachable.isWalkable(it.getWorldLocation())); if (null == t) return false; if ((Inventory.isFull())) { plugin.freeInventorySlot(); return true; } if ((localPlayer.isMoving())) { return true; } t.interact(STRINGS[3]); return true; }
    protected boolean interactObject(RouteNode state) {
        TileObject t = TileObjects.getNearest((TileObject it) -> {
            if ((it.getName().equals(STRINGS[5]))) {
                if ((it.hasAction(STRINGS[6])) && (state.containsLocatable(it))) {
                    return true;
                }
            }
            return false;
        }); if (null == t) { return false; } if (Movement.getRunEnergy() > 60) { if (Movement.getRunEnergy() < 90 && t.distanceTo(localPlayer) < 6) {
            t.interact(STRINGS[0]);
            return true;
        }
            return false;
        } t.interact(STRINGS[1]);
        return true;
    }
    private void updatePrayers() {
        List<Prayer> prayers = getPrayers();
        if (prayers != null && !prayers.isEmpty() && Prayers.getPoints() > 0) {
            if (plugin.getCurrentNode().getRoomType() == ChamberRoom.VESPULA) { Prayers.flick(prayers, true); return; }
            Prayers.flick(prayers);
            return;
        } Prayers.disableAll();
    }
    public abstract EquipmentSetup getEquipmentSetup();
    private void swapEquipment() {
        EquipmentSetup setup = getEquipmentSetup();
        if (null == setup) { return; }
        if ((setup.isEquipped())) { return; }
        if ((Inventory.isFull())) {
            if ((null != Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && (setup.get(EquipmentInventorySlot.SHIELD) <= 0)) {
                plugin.freeInventorySlot();
            }
        }
        Gear.swapTo(setup);
    }
    public abstract List<Prayer> getPrayers();

    private static String[] STRINGS;

    static {
        initStrings();
    }

    // Base64-decodes the data, hashes the key and decrypts with DES
    private static String decryptDes(final String data,
            final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest
                                    .getInstance("")
                                    .digest(key
                                            .getBytes(StandardCharsets.UTF_8)),
                            8),
                    "DES");
            final Cipher cipher = Cipher
                    .getInstance("DES");
            cipher.init(2,
                    keySpec);
            return new String(cipher.doFinal(Base64
                    .getDecoder().decode(
                            data
                                    .getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the data and XORs it with the repeating key
    private static String decryptXor(final String data,
            final String key) {
        final String decoded = new String(
                Base64.getDecoder().decode(data
                        .getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder out = new StringBuilder();
        final char[] keyChars = key
                .toCharArray();
        int keyIndex = 0;
        final char[] chars = decoded
                .toCharArray();
        final int length = chars.length;
        int index = 0;
        while (index < length) {
            final char c = chars[index];
            out
                    .append((char) (c
                            ^ keyChars[keyIndex
                                    % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(out);
    }

    // Base64-decodes the data and decrypts it with the full hash of the key
    private static String decryptHashed(final String data,
            final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("")
                            .digest(key
                                    .getBytes(StandardCharsets.UTF_8)),
                    "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(2,
                    keySpec);
            return new String(cipher.doFinal(Base64
                    .getDecoder().decode(data
                            .getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        STRINGS = new String[7];
        STRINGS[0] = decryptXor("", "");
        STRINGS[1] = decryptDes("", "");
        STRINGS[2] = decryptXor("", "");
        STRINGS[3] = decryptXor("", "");
        STRINGS[4] = decryptXor("", "");
        STRINGS[5] = decryptDes("", "");
        STRINGS[6] = decryptHashed("", "");
    }
}
