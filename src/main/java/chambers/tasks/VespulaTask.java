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
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Combat.AttackStyle;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vespula", priority = 10000, blocking = true)
public class VespulaTask extends SquireChambersTask {
    private static String[] strings;

private static String decryptDesEmptyKey(String ciphertext, String key) {
    try {
        SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");

        Cipher cipher = Cipher.getInstance("");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
        e.printStackTrace();
        return null;
    }
}
private static int[] constants;

private static boolean isFalse(boolean val) {
    return !val;
}

private static boolean isNotNull(Object obj) {
    return obj != null;
}

private static boolean isNull(Object obj) {
    return obj == null;
}

private static boolean isSameRef(Object lhs, Object rhs) {
    return lhs == rhs;
}

private static boolean isAtMost(int lhs, int rhs) {
    return lhs <= rhs;
}

private static boolean isTrue(boolean val) {
    return val;
}

private static boolean isPositive(int lhs) {
    return lhs > 0;
}

private static boolean isDifferentRef(Object lhs, Object rhs) {
    return lhs != rhs;
}

static {
    initConstants();
    initStrings();
    
}

private int roomIndex = constants[0];
private RouteNode room;
private RouteNode nextRoom;
private int lastAttackTick = VespulaTask.constants[0];
private final int tickWindow;

private static void initConstants() {
    constants = new int[24];
    constants[0] = -1;
    constants[1] = 5417;
    constants[2] = 1;
    constants[3] = 2;
    constants[4] = 0;
    constants[5] = 16;
    constants[6] = 3;
    constants[7] = 4;
    constants[8] = 5;
    constants[9] = 6;
    constants[10] = 7;
    constants[11] = 8;
    constants[12] = 9;
    constants[13] = 10;
    constants[14] = 11;
    constants[15] = 12;
    constants[16] = 13;
    constants[17] = 14;
    constants[18] = 15;
    constants[19] = 17;
    constants[20] = 18;
    constants[21] = 19;
    constants[22] = 20;
    constants[23] = 21;
}

@Inject
protected VespulaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
    super(plugin, config, client);
    
    tickWindow = VespulaTask.constants[1];
}

@Override
public boolean isReady() {
    room = plugin.getCurrentNode();
    roomIndex = plugin.getCurrentRoomIndex();
    nextRoom = plugin.getNextNode();
    return isTrue(isSameRef(room.roomType, ChamberRoom.VESPULA));
}

@Override
public EquipmentSetup getEquipmentSetup() {
    return EquipmentHelper.toEquipmentSetup(EquipmentHelper.getLoadoutFor(ChamberRoom.VESPULA));
}

@Override
public List<Prayer> getPrayers() {
    List<Prayer> prays = new ArrayList<>();
    var vespula = NPCs.getNearest(x -> x.getName().contains(strings[constants[20]]));
    if (isNull(vespula)) return null;

    if (isAtMost(localPlayer.distanceTo(room.exitPoint), constants[2])) return null;

    List<Prayer> offensive = Prayers.getOffensive();
    prays.add(Prayer.REDEMPTION);
    prays.addAll(offensive);
    return prays;
}

@Override
public boolean performAction() {
    NPC larvae = NPCs.getNearest(x ->
            x.getName().contains(strings[constants[21]])
                    && room.containsLocatable(x));
    NPC vespula = NPCs.getNearest(x ->
            x.getName().contains(strings[constants[22]])
                    && room.containsLocatable(x));

    if (isNull(larvae) && isNull(vespula)) {
        if (isTrue(pickUpLoot())) return true;
        return moveToNextRoom();
    }

    if (isAtMost(localPlayer.distanceTo(room.exitPoint), constants[2])) {
        if (isTrue(handleDialogOrLogout())) return true;
    }

    interactInventoryItem();

    ensureAttackStyle();
    // Attack for a couple of ticks after reaching the attack point, otherwise walk back to it
    if (isAtMost(client.getTickCount() - lastAttackTick, constants[3]) && isPositive(Prayers.getPoints())) {
        if (isNull(larvae)) return false;
        larvae.interact(strings[constants[4]]);
        return true;
    }

    WorldPoint attackPoint = BossPoint.VESPULA_ATTACK_POINT.toWorldPoint(room);
    if (isTrue(localPlayer.getWorldLocation().equals(attackPoint))) {
        System.out.println(strings[constants[2]]);
        lastAttackTick = client.getTickCount();
        return true;
    }

    Movement.setDestination(attackPoint);
    return true;
}

public void ensureAttackStyle() {
    if (isTrue(getEquipmentSetup().isFullyEquipped())) {
        if (isDifferentRef(Combat.getAttackStyle(), AttackStyle.FOURTH)) {
            if (isTrue(Equipment.contains(x ->
                    isTrue(x.getName().toLowerCase().contains(strings[constants[17]])) || isTrue(x.getName().toLowerCase().contains(strings[constants[18]])))))
            {
                Combat.setAttackStyle(AttackStyle.FOURTH);
            }
        }
    }
}

private boolean pickUpLoot() {
    if (isTrue(Inventory.isFull())) return false;
    TileItem loot = TileItems.getNearest(item ->
            isTrue(item.getName().startsWith(strings[constants[15]])) && isTrue(room.containsLocatable(item))
                    && isTrue(Reachable.isInteractable(item)));

    if (isFalse(Inventory.contains(x -> x.getName().startsWith(strings[constants[14]])))) {
        loot = TileItems.getNearest(item ->
                isTrue(item.getName().startsWith(strings[constants[13]])) && isTrue(room.containsLocatable(item))
                        && isTrue(Reachable.isInteractable(item)));
    }

    if (isNull(loot)) return false;
    loot.interact(strings[constants[7]]);
    return true;
}

private boolean handleDialogOrLogout() {
    if (isNull(TileObjects.getNearest(t ->
            isTrue(t.getName().toLowerCase().contains(strings[constants[11]])) && isTrue(t.hasAction(strings[constants[12]])))))
    {
        System.out.println(strings[constants[8]]);
        return false;
    }
    // Handle dialog
    if (isTrue(Dialog.isViewingOptions()) && isTrue(Dialog.getName().contains(strings[constants[9]]))) {
        Dialog.chooseOption(strings[constants[10]]);
        return true;
    }
    Game.logout();
    return true;
}

private boolean interactInventoryItem() {
    Item freezer = Inventory.getFirst(x -> x.getName().startsWith(strings[constants[16]]));
    if (isNull(freezer)) return false;
    int varbit = Static.getClient().getVarbitValue(constants[1]);
    if (isPositive(varbit)) return false;
    freezer.interact(strings[constants[6]]);
    return true;
}

private boolean moveToNextRoom() {
    boolean walkable = isTrue(Reachable.isWalkable(room.nextPoint));
    if (isTrue(walkable)) {
        if (isNotNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(nextRoom.exitPoint))) {
            return false;
        }

        Movement.setDestination(nextRoom.exitPoint);
        return true;
    }

    TileObject boulder = findVespulaObject();

    if (isNull(boulder)) {
        Movement.setDestination(room.origin.dx(VespulaTask.constants[5]).dy(VespulaTask.constants[5]));
        return true;
    }

    if (isFalse(localPlayer.isMoving()) && !isTrue(localPlayer.isAnimating()))
    {
        boulder.interact(strings[constants[3]]);
        return true;
    }

    return false;
}

private TileObject findVespulaObject() {
    return TileObjects.getNearest(t ->
            isTrue(t.getName().equals(strings[constants[5]])) && isTrue(t.hasAction(new String[]{strings[constants[19]]}))
                    && isTrue(room.containsLocatable(t)));
}

private static String decodeXor(String enc, String key) {
    enc = new String(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder dec = new StringBuilder();
    char[] keyChars = key.toCharArray();
    int keyIndex = constants[4];
    for (char c : enc.toCharArray()) {
        dec.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
    }
    return String.valueOf(dec);
}

private static String decryptDesDigestKey(String ciphertext, String key) {
    try {
        SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");

        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
        e.printStackTrace();
        return null;
    }
}

private static void initStrings() {
    strings = new String[constants[23]];
    strings[constants[4]] = decodeXor("", "");
    strings[constants[2]] = decryptDesDigestKey("", "");
    strings[constants[3]] = decryptDesDigestKey("", "");
    strings[constants[6]] = decryptDesEmptyKey("", "");
    strings[constants[7]] = decodeXor("", "");
    strings[constants[8]] = decryptDesEmptyKey("", "");
    strings[constants[9]] = decodeXor("", "");
    strings[constants[10]] = decodeXor("", "");
    strings[constants[11]] = decryptDesEmptyKey("", "");
    strings[constants[12]] = decryptDesDigestKey("", "");
    strings[constants[13]] = decryptDesDigestKey("", "");
    strings[constants[14]] = decryptDesDigestKey("", "");
    strings[constants[15]] = decryptDesEmptyKey("", "");
    strings[constants[16]] = decryptDesDigestKey("", "");
    strings[constants[17]] = decryptDesEmptyKey("", "");
    strings[constants[18]] = decryptDesDigestKey("", "");
    strings[constants[5]] = decryptDesDigestKey("", "");
    strings[constants[19]] = decryptDesDigestKey("", "");
    strings[constants[20]] = decodeXor("", "");
    strings[constants[21]] = decodeXor("", "");
    strings[constants[22]] = decodeXor("", "");
}
}
