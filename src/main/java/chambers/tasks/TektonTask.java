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
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Tekton",
        priority = 10000,
        blocking = true,
        register = true
)
public class TektonTask extends SquireChambersTask {

    private static int[] intConstants;

    static {
        // Begin by initializing the int constants.
        initIntConstants();
        // Initialize the string table.
        initStringTable();
    }

    private static void initIntConstants() {
        intConstants = new int[31];
        intConstants[0] = -1;
        intConstants[1] = 660;
        intConstants[2] = 0;
        intConstants[3] = 7473;
        intConstants[4] = 7488;
        intConstants[5] = 1;
        intConstants[6] = 7478;
        intConstants[7] = 2;
        intConstants[8] = 5;
        intConstants[9] = 3;
        intConstants[10] = 4;
        intConstants[11] = 9;
        intConstants[12] = 6;
        intConstants[13] = 7;
        intConstants[14] = 50;
        intConstants[15] = 512;
        intConstants[16] = 100;
        intConstants[17] = 2047;
        intConstants[18] = 8;
        intConstants[19] = 22978;
        intConstants[20] = 11889;
        intConstants[21] = 10;
        intConstants[22] = 11;
        intConstants[23] = 12;
        intConstants[24] = 13;
        intConstants[25] = 14;
        intConstants[26] = 15;
        intConstants[27] = 16;
        intConstants[28] = 17;
        intConstants[29] = 18;
        intConstants[30] = 19;
    }

    private static void initStringTable() {
        stringTable = new String[intConstants[30]];
        stringTable[intConstants[2]] = decryptDes("", "");
        stringTable[intConstants[5]] = decryptDesTruncated("", "");
        stringTable[intConstants[7]] = decryptDes("", "");
        stringTable[intConstants[9]] = decryptDesTruncated("", "");
        stringTable[intConstants[10]] = decryptDesTruncated("", "");
        stringTable[intConstants[8]] = decodeXor("", "");
        stringTable[intConstants[12]] = decryptDesTruncated("", "");
        stringTable[intConstants[13]] = decodeXor("", "");
        stringTable[intConstants[18]] = decryptDesTruncated("", "");
        stringTable[intConstants[11]] = decryptDesTruncated("", "");
        stringTable[intConstants[21]] = decryptDes("", "");
        stringTable[intConstants[22]] = decryptDes("", "");
        stringTable[intConstants[23]] = decryptDes("", "");
        stringTable[intConstants[24]] = decryptDesTruncated("", "");
        stringTable[intConstants[25]] = decryptDes("", "");
        stringTable[intConstants[26]] = decodeXor("", "");
        stringTable[intConstants[27]] = decodeXor("", "");
        stringTable[intConstants[28]] = decryptDes("", "");
        stringTable[intConstants[29]] = decodeXor("", "");
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    private static boolean greaterThan(int a, int b) {
        return a > b;
    }

    private static boolean greaterOrEqual(int a, int b) {
        return a >= b;
    }

    private static boolean lessOrEqual(int a, int b) {
        return a <= b;
    }

    private static boolean intEquals(int a, int b) {
        return a == b;
    }

    private static boolean notEquals(int a, int b) {
        return a != b;
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isNonZero(int a) {
        return a != 0;
    }

    private static boolean isPositive(int a) {
        return a > 0;
    }

    private static boolean isNull(Object a) {
        return null == a;
    }

    private static boolean isNotNull(Object a) {
        return null != a;
    }

    private static boolean notSameRef(Object a, Object b) {
        return a != b;
    }

    private static boolean sameRef(Object a, Object b) {
        return a == b;
    }

    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();

        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[2];
        for (char c : data.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(result);
    }

    private static String decryptDes(String encryptedData, String secretKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[7], key);

            byte[] bytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedText = cipher.doFinal(bytes);

            return new String(decryptedText, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDesTruncated(String encryptedData, String secretKey) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digest = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            byte[] truncatedKey = Arrays.copyOf(digest, intConstants[18]);

            SecretKeySpec key = new SecretKeySpec(truncatedKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[7], key);

            byte[] bytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedText = cipher.doFinal(bytes);

            return new String(decryptedText, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String[] stringTable;

    int pendingHits;
    int resetCount;
    private RouteNode nextRoom;
    int flinchCount;
    private RouteNode room;
    private int roomIndex;
    public final int attackAnim;
    private final int projectileId;
    public final int idleAnim;
    private int tickCount;
    public int idleTicks;
    private int lastAnimation;

    @Inject
    protected TektonTask(SquireChambersPlugin plugin,
                         SquireChambersConfig config,
                         Client client) {
        super(plugin, config, client);
        this.pendingHits = intConstants[2];
        this.resetCount = intConstants[2];
        this.flinchCount = intConstants[2];
        this.roomIndex = intConstants[0];
        this.projectileId = intConstants[1];
        this.attackAnim = intConstants[3];
        this.idleAnim = intConstants[4];
        this.idleTicks = intConstants[2];
        this.lastAnimation = intConstants[0];
        tickCount = intConstants[2];
    }

    @Override
    public boolean isReady() {
        this.room = this.plugin.getCurrentNode();
        this.roomIndex = this.plugin.getCurrentRoomIndex();
        this.nextRoom = this.plugin.getNextNode();
        return ((this.sameRef(this.room.roomType, ChamberRoom.TEKTON)) ? intConstants[5] : intConstants[2]) != 0;
    }

    @Override
    public boolean performAction() {
        if (this.isNonZero(this.lootNearbyItem() ? 1 : 0)) {
            return intConstants[5] != 0;
        }

        final WorldPoint start = BossPoint.TEKTON_START.toWorldPoint(this.room);
        final TileObject passage = TileObjects.getNearest(object -> {
            return ((this.isNonZero(object.getName().contains(this.stringTable[intConstants[28]]) ? 1 : 0) && (this.isNonZero(object.hasAction(new String[]{
                    this.stringTable[intConstants[29]]}) ? 1 : 0))) ? intConstants[5] : intConstants[2]) != 0;
        });
        if (this.isZero(Reachable.isWalkable(start) ? 1 : 0)) {
            if (this.isNull(passage)) {
                return this.moveToNextRoom();
            }
            passage.interact(this.stringTable[intConstants[2]]);
            return intConstants[5] != 0;
        }
        final NPC boss = NPCs.getNearest(npc -> npc.getName().contains(this.stringTable[intConstants[27]]));
        if (this.isNull(boss)) {
            return this.moveToNextRoom();
        }
        this.ensureThirdAttackStyle();
        // The boss plays one of these animations while it is idle
        if (this.intEquals(boss.getAnimation(), intConstants[4]) || this.intEquals(boss.getAnimation(), intConstants[6])) {
            this.idleTicks += intConstants[5];
            System.out.println(this.idleTicks);
            if (this.lessOrEqual(this.idleTicks, intConstants[5])) {
                boss.interact(this.stringTable[intConstants[5]]);
                return intConstants[5] != 0;
            }
            if (this.isZero(this.config.flinchTekton() ? 1 : 0)) {
                Movement.setDestination(this.findFlinchTile());
                return intConstants[5] != 0;
            }
            if (this.lessOrEqual(this.idleTicks, intConstants[7]) && this.isNonZero(this.config.flinchTekton() ? 1 : 0)) {
                Movement.setDestination(this.localPlayer.getWorldArea().getMeleeTiles(this.client).stream()
                        .filter(t1 -> Reachable.isWalkable(t1))
                        .max(Comparator.comparingInt(t1 -> boss.getWorldArea().distanceTo(t1)))
                        .orElse(null));
                return intConstants[5] != 0;
            }
        }
        this.idleTicks = intConstants[2];
        if (this.isNonZero(boss.isMoving() ? 1 : 0) && this.greaterThan(boss.getWorldArea().distanceTo(this.localPlayer), intConstants[7])) {
            final WorldPoint mirror = BossPoint.TEKTON_START.toWorldPoint(this.room);
            if (this.isNotNull(Projectiles.getNearest(projectile -> ((this.intEquals(projectile.getId(), intConstants[1]) && this.lessOrEqual(WorldPoint.fromLocal(this.client, projectile.getTarget()).distanceTo(mirror), intConstants[5])) ? intConstants[5] : intConstants[2]) != 0))) {
                return intConstants[2] != 0;
            }
            Movement.setDestination(mirror);
            return intConstants[5] != 0;
        }
        if (this.intEquals(boss.getPoseAnimation(), intConstants[3])) {
            if (this.isNotNull(passage)) {
                Movement.setDestination(this.findProjectileSafeTile());
                return intConstants[5] != 0;
            }
            final WorldPoint attackPoint = start.createWorldArea(intConstants[8]).toWorldPointList().stream()
                    .filter(tile -> ((this.isNonZero(Reachable.isWalkable(tile) ? 1 : 0) && this.intEquals(boss.getWorldArea().distanceTo(tile), intConstants[10])) ? intConstants[5] : intConstants[2]) != 0)
                    .min(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(start)))
                    .orElse(null);
            if (this.isNull(attackPoint)) {
                return intConstants[2] != 0;
            }
            Movement.setDestination(attackPoint);
            return intConstants[5] != 0;
        }
        this.trySpecialAttack();
        if (this.isNonZero(boss.isMoving() ? 1 : 0)) {
            if (this.isNotNull(this.localPlayer.getInteracting()) && this.isNonZero(this.localPlayer.getInteracting().equals(boss) ? 1 : 0)) {
                return intConstants[2] != 0;
            }
            boss.interact(this.stringTable[intConstants[7]]);
            return intConstants[5] != 0;
        }
        if (this.isZero(this.config.flinchTekton() ? 1 : 0)) {
            final WorldPoint safeTile = this.findFlinchTileAlt();
            if (this.isNull(safeTile)) {
                return intConstants[2] != 0;
            }
            if (this.isNonZero(this.getSurroundingTiles().contains(this.localPlayer.getWorldLocation()) ? 1 : 0)) {
                this.flinchCount = intConstants[2];
                this.pendingHits += intConstants[5];
                if (this.intEquals(this.pendingHits, intConstants[5])) {
                    boss.interact(this.stringTable[intConstants[9]]);
                    return intConstants[5] != 0;
                }
                Movement.setDestination(safeTile);
                return intConstants[5] != 0;
            }
            this.pendingHits = intConstants[2];
            final WorldPoint attack = this.findFlinchTile();
            if (this.isNonZero(this.localPlayer.isMoving() ? 1 : 0)) {
                return intConstants[2] != 0;
            }
            if (this.isNonZero(this.localPlayer.isMoving() ? 1 : 0)) {
                return intConstants[2] != 0;
            }
            Movement.setDestination(attack);
        }
        final int newAnimation = boss.getAnimation();
        if (this.isNonZero(boss.getWorldArea().getMeleeTiles(this.client).contains(this.localPlayer.getWorldLocation()) ? 1 : 0)) {
            System.out.println(this.stringTable[intConstants[10]]);
            this.tickCount = intConstants[2];
            Movement.setDestination(this.localPlayer.getWorldArea().getMeleeTiles(this.client).stream()
                    .filter(t1 -> Reachable.isWalkable(t1))
                    .max(Comparator.comparingInt(t1 -> boss.getWorldArea().distanceTo(t1)))
                    .orElse(null));
            System.out.println(this.stringTable[intConstants[8]]);
            return intConstants[5] != 0;
        }
        System.out.println("" + this.lastAnimation + "" + newAnimation + "" + boss.getAnimationFrame());
        if (this.notEquals(boss.getAnimation(), intConstants[0]) && this.greaterOrEqual(boss.getAnimationFrame(), intConstants[11]) && this.isPositive(this.tickCount)) {
            this.lastAnimation = boss.getAnimation();
            boss.interact(this.stringTable[intConstants[12]]);
        }
        this.tickCount += intConstants[5];
        return intConstants[5] != 0;
    }

    private WorldPoint findFlinchTile() {
        NPC meleePiece = NPCs.getNearest(n -> n.getName().contains(this.stringTable[intConstants[11]]));
        if (isNull(meleePiece)) {
            return null; // Return null if no NPC is found
        }
        WorldPoint bossWorldLocation = meleePiece.getWorldLocation();
        switch (this.findFacingOffset(meleePiece.getOrientation())) {
            case 0:
                return bossWorldLocation.dx(3).dy(-1);
            case 512:
                return bossWorldLocation.dx(-1).dy(0);
            case 1024:
                return bossWorldLocation.dx(0).dy(4);
            case 1536:
                return bossWorldLocation.dx(4).dy(3);
            default:
                return null;
        }
    }

    private WorldPoint findFlinchTileAlt() {
        NPC meleePiece = NPCs.getNearest(n -> n.getName().contains(this.stringTable[intConstants[21]]));
        if (isNull(meleePiece)) {
            return null; // Return null if no NPC is found
        }
        WorldPoint bossWorldLocation = meleePiece.getWorldLocation();
        System.out.println(meleePiece.getOrientation());
        switch (this.findFacingOffset(meleePiece.getOrientation())) {
            case 0:
                return bossWorldLocation.dx(4).dy(3);
            case 512:
                return bossWorldLocation.dx(3).dy(-1);
            case 1024:
                return bossWorldLocation.dx(-1).dy(0);
            case 1536:
                return bossWorldLocation.dx(0).dy(4);
            default:
                return null;
        }
    }

    private List<WorldPoint> getSurroundingTiles() {
        NPC meleePiece = NPCs.getNearest(n -> n.getName().contains(this.stringTable[intConstants[22]]));
        if (isNull(meleePiece)) {
            return null; // Return null if no NPC is found
        }
        WorldPoint bossWorldLocation = meleePiece.getWorldLocation();
        return List.of(
                bossWorldLocation.dx(4).dy(3),
                bossWorldLocation.dx(3).dy(-1),
                bossWorldLocation.dx(-1).dy(0),
                bossWorldLocation.dx(0).dy(4)
        );
    }


    private boolean matchesOffset(int orientation, int offset, int tolerance) {
        if (this.isZero(offset)) {
            // Facing 0 wraps around the end of the orientation range
            return this.greaterThan(orientation, intConstants[17] - tolerance) || this.lessThan(orientation, tolerance);
        }
        return this.greaterOrEqual(orientation, offset - tolerance) && this.lessOrEqual(orientation, offset + tolerance);
    }

    private int findFacingOffset(int orientation) {
        for (int i = intConstants[2]; this.lessThan(i, intConstants[10]); ++i) {
            if (this.isNonZero(this.matchesOffset(orientation, i * intConstants[15], intConstants[16]) ? 1 : 0)) {
                return i * intConstants[15];
            }
        }
        return intConstants[0];
    }

    private boolean trySpecialAttack() {
        if (this.lessThan(Combat.getSpecEnergy(), intConstants[14])) {
            return intConstants[2] != 0;
        }
        final Item specialWeapon = EquipmentHelper.findSpecialWeapon();
        if (this.isNull(specialWeapon)) {
            return intConstants[2] != 0;
        }
        final Item currentWeapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        final boolean specialWeaponEquipped = (this.isNotNull(currentWeapon) && this.intEquals(specialWeapon.getId(), currentWeapon.getId())) ? (intConstants[5] != 0) : (intConstants[2] != 0);
        if (!specialWeaponEquipped) {
            return intConstants[2] != 0;
        }
        if (this.isZero(Combat.isSpecEnabled() ? 1 : 0)) {
            Combat.toggleSpec();
        }
        return intConstants[5] != 0;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(object -> (this.isNonZero(object.getName().equals(this.stringTable[intConstants[23]]) ? 1 : 0) && this.isNonZero(object.hasAction(this.stringTable[intConstants[24]]) ? 1 : 0) && this.isNonZero(this.room.containsLocatable(object) ? 1 : 0)) ? intConstants[5] != 0 : intConstants[2] != 0);
    }

    public void ensureThirdAttackStyle() {
        if (this.isNonZero(this.getEquipmentSetup().isFullyEquipped() ? 1 : 0) && this.notSameRef(Combat.getAttackStyle(), Combat.AttackStyle.THIRD) && (this.isNonZero(Equipment.contains(new int[]{
                intConstants[19],
                intConstants[20]
        }) ? 1 : 0))) {
            Combat.setAttackStyle(Combat.AttackStyle.THIRD);
        }
    }

    private boolean moveToNextRoom() {
        if (this.isNonZero(Reachable.isWalkable(this.room.exitPoint) ? 1 : 0)) {
            Movement.setDestination(this.nextRoom.exitPoint);
            return intConstants[5] != 0;
        }
        final TileObject entry = this.findTargetObject();
        if (this.isNull(entry)) {
            return intConstants[2] != 0;
        }
        if (this.isZero(this.localPlayer.isMoving() ? 1 : 0) && this.isZero(this.localPlayer.isAnimating() ? 1 : 0)) {
            entry.interact(this.stringTable[intConstants[18]]);
            return intConstants[5] != 0;
        }
        return intConstants[2] != 0;
    }

    private boolean useRunEnergyItem(int threshold) {
        final Item energyItem = Inventory.getFirst(item -> item.getName().startsWith(this.stringTable[intConstants[26]]));
        if (this.isNull(energyItem)) {
            return intConstants[2] != 0;
        }
        if (this.greaterThan(Movement.getRunEnergy(), threshold)) {
            return intConstants[2] != 0;
        }
        energyItem.interact(this.stringTable[intConstants[13]]);
        return intConstants[5] != 0;
    }

    private WorldPoint findProjectileSafeTile() {
        final WorldPoint mirrorTarget = BossPoint.TEKTON_START.toWorldPoint(this.room);
        final List<WorldPoint> safeTiles = this.localPlayer.getWorldLocation().createWorldArea(intConstants[7]).toWorldPointList();
        final List<WorldPoint> dangerous = new ArrayList<>();
        for (final Projectile proj : Projectiles.getAll(new int[]{
                intConstants[1]
        })) {
            dangerous.addAll(WorldPoint.fromLocal(this.client, proj.getTarget()).createWorldArea(intConstants[5]).toWorldPointList());
        }
        return safeTiles.stream()
                .filter(t -> (this.isNonZero(Reachable.isWalkable(t) ? 1 : 0) && this.isZero(dangerous.contains(t) ? 1 : 0)) ? intConstants[5] != 0 : intConstants[2] != 0)
                .min(Comparator.comparingInt((WorldPoint t) -> t.distanceTo(this.localPlayer)).thenComparingDouble(t -> t.distanceTo2DHypotenuse(mirrorTarget)))
                .orElse(null);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        if (this.greaterOrEqual(Combat.getSpecEnergy(), intConstants[14]) && this.isNotNull(EquipmentHelper.getSpecialLoadout())) {
            return EquipmentHelper.toEquipmentSetup(EquipmentHelper.getSpecialLoadout());
        }
        return EquipmentHelper.toEquipmentSetup(EquipmentHelper.getLoadoutFor(ChamberRoom.TEKTON));
    }

    @Override
    public List<Prayer> getPrayers() {
        final List<Prayer> prayers = new ArrayList<>();
        if (this.isNull(NPCs.getNearest(npc -> npc.getName().contains(this.stringTable[intConstants[25]])))) {
            return null;
        }
        final List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(Prayer.PROTECT_FROM_MELEE);
        prayers.addAll(offensive);

        return prayers;
    }
}
