package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Thieving",
        priority = 10000,
        blocking = true
)
public class ThievingTask
        extends SquireChambersTask {
    private static String[] SOUTH_EAST_TRANSPORT_CONTAINER_STRING;
    private RouteNode room;
    private RouteNode nextRoom;
    private int roomIndex = -1;
    private final int leaveNpcId;
    private final int chestObjectId = 29742;

    @Inject
    protected ThievingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        this.leaveNpcId = 7603;
    }

    @Override
    public boolean isReady() {
        this.room = plugin.getCurrentNode();
        this.roomIndex = plugin.getCurrentRoomIndex();
        this.nextRoom = plugin.getNextNode();
        return this.room.roomType == ChamberRoom.THIEVING;
    }

    @Override
    public boolean performAction() {
        if (NPCs.getNearest(npc -> npc.getName().contains(SOUTH_EAST_TRANSPORT_CONTAINER_STRING[7])
                && (npc.getAnimation() == 7497 || npc.getId() == leaveNpcId)) != null) {
            return this.walkToTarget();
        }
        // Remaining amount still needed, scaled by the missing thieving levels
        int needed = 30 - plugin.getThievingProgress() + (100 - Skills.getLevel(Skill.THIEVING)) / 10;
        if (needed > 0) {
            int count = Inventory.getCount(true, 20885);
            if (count < needed && count <= 22) {
                if (Inventory.isFull() && !Inventory.contains(20885)) {
                    plugin.freeInventorySlot();
                    return true;
                }
                TileObject nearest = TileObjects.getNearest(chestObjectId);
                if (nearest == null) {
                    return false;
                }
                if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                    nearest.interact(SOUTH_EAST_TRANSPORT_CONTAINER_STRING[1]);
                    return true;
                }
                return false;
            }
            TileObject nearest = TileObjects.getNearest(object -> object.getName().contains(SOUTH_EAST_TRANSPORT_CONTAINER_STRING[5])
                    && object.hasAction(SOUTH_EAST_TRANSPORT_CONTAINER_STRING[6]));
            if (nearest == null) {
                return false;
            }
            if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                nearest.interact(SOUTH_EAST_TRANSPORT_CONTAINER_STRING[0]);
                return true;
            }
            return false;
        }
        this.walkToTarget();
        return true;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(object -> object.getName().equals(SOUTH_EAST_TRANSPORT_CONTAINER_STRING[3])
                && object.hasAction(SOUTH_EAST_TRANSPORT_CONTAINER_STRING[4])
                && this.room.containsLocatable(object));
    }

    private boolean walkToTarget() {
        if (Reachable.isWalkable(this.room.nextPoint)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(this.nextRoom.exitPoint)) {
                return false;
            }
            Movement.setDestination(this.nextRoom.exitPoint);
            return true;
        }
        TileObject object = this.findTargetObject();
        if (object == null) {
            Movement.setDestination(this.room.origin.dx(14).dy(14));
            return true;
        }
        if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
            object.interact(SOUTH_EAST_TRANSPORT_CONTAINER_STRING[2]);
            return true;
        }
        return false;
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    static {
        ThievingTask.initStrings();
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String xorDecode(String string, String key) {
        byte[] decoded = Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8));
        string = new String(decoded, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = string.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(builder);
    }

    // Decrypts Base64 text with a key derived from the digest of the given key
    private static String cipherDecrypt(String string, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // DES-decrypts Base64 text with the first 8 bytes of the key's digest
    private static String desDecrypt(String string, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        SOUTH_EAST_TRANSPORT_CONTAINER_STRING = new String[8];
        ThievingTask.SOUTH_EAST_TRANSPORT_CONTAINER_STRING[0] = ThievingTask.cipherDecrypt("", "");
        ThievingTask.SOUTH_EAST_TRANSPORT_CONTAINER_STRING[1] = ThievingTask.xorDecode("", "");
        ThievingTask.SOUTH_EAST_TRANSPORT_CONTAINER_STRING[2] = ThievingTask.xorDecode("", "");
        ThievingTask.SOUTH_EAST_TRANSPORT_CONTAINER_STRING[3] = ThievingTask.desDecrypt("", "");
        ThievingTask.SOUTH_EAST_TRANSPORT_CONTAINER_STRING[4] = ThievingTask.desDecrypt("", "");
        ThievingTask.SOUTH_EAST_TRANSPORT_CONTAINER_STRING[5] = ThievingTask.desDecrypt("", "");
        ThievingTask.SOUTH_EAST_TRANSPORT_CONTAINER_STRING[6] = ThievingTask.cipherDecrypt("", "");
        ThievingTask.SOUTH_EAST_TRANSPORT_CONTAINER_STRING[7] = ThievingTask.desDecrypt("", "");
    }
}
