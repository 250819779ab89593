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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Crabs",
        priority = 10000,
        blocking = true,
        register = true
)
public class CrabsTask
extends SquireChambersTask {
    private RouteNode room;
    List<NpcRef> trackedNpcs = new ArrayList<NpcRef>();
    private RouteNode nextRoom;
    private int roomIndex = constantTable[0];
    private int lastInteractTick = constantTable[0];
    private static int[] constantTable;
    private static String[] stringTable;

    @Inject
    protected CrabsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean isReady() {
        this.room = this.plugin.getCurrentNode();
        this.roomIndex = this.plugin.getCurrentRoomIndex();
        this.nextRoom = this.plugin.getNextNode();
        return isSameRef(this.room.roomType, ChamberRoom.CRABS) ? constantTable[1] != 0 : constantTable[2] != 0;
    }

    @Override
    public boolean performAction() {
        if (isNull33(NPCs.getNearest(n -> n.getName().contains(CrabsTask.stringTable[constantTable[59]])))) {
            return this.walkOrInteract();
        }
        if (isNonZero33(this.tryUseTileObject() ? 1 : 0)) {
            return constantTable[1] != 0;
        }
        this.clearStaleEntries();
        this.moveAroundCrabs();
        return constantTable[1] != 0;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        if (isNull33(NPCs.getNearest(n -> n.getName().contains(CrabsTask.stringTable[constantTable[58]])))) {
            return null;
        }
        return List.of(Prayer.PROTECT_FROM_MELEE);
    }

    @Subscribe
    private void onGraphicChanged(GraphicChanged event) {
        Actor actor = event.getActor();
        if (isNonZero33(actor.getName().contains(CrabsTask.stringTable[constantTable[21]]) ? 1 : 0) && intEquals(actor.getGraphic(), constantTable[22])) {
            this.trackNpc((NPC)actor);
            System.out.println(CrabsTask.stringTable[constantTable[23]]);
        }
    }

    private boolean isTrackedNpcFree(NPC npc) {
        if (isNull33(npc)) {
            System.out.println(CrabsTask.stringTable[constantTable[6]]);
            return constantTable[2] != 0;
        }
        int i = constantTable[2];
        while (CrabsTask.intLessThan(i, this.trackedNpcs.size())) {
            NpcRef ref = this.trackedNpcs.get(i);
            if (isNotNull12(ref)) {
                if (isNull33(ref.getNpc())) {
                    // entries without an NPC are skipped
                } else if (!isZero30(ref.getNpc().equals(npc) ? 1 : 0) || isNonZero33(npc.getWorldLocation().equals(ref.getNpc().getWorldLocation()) ? 1 : 0)) {
                    return constantTable[1] != 0;
                }
            }
            ++i;
        }
        return constantTable[2] != 0;
    }

    private void trackNpc(NPC npc) {
        int index = constantTable[2];
        while (CrabsTask.intLessThan(index, this.trackedNpcs.size())) {
            NPC trackedNpc = this.trackedNpcs.get(index).getNpc();
            if (isNotNull12(trackedNpc) && isSameRef(trackedNpc, npc)) break;
            ++index;
        }
        if (CrabsTask.intAtLeast(index, this.trackedNpcs.size())) {
            this.trackedNpcs.add(new NpcRef(npc, this.client.getTickCount()));
            System.out.println(CrabsTask.stringTable[constantTable[19]]);
        } else {
            this.trackedNpcs.get(index).setTrackedTick(this.client.getTickCount());
            System.out.println(CrabsTask.stringTable[constantTable[20]]);
        }
    }

    private boolean clearStaleEntries() {
        int i = constantTable[2];
        while (CrabsTask.intLessThan(i, this.trackedNpcs.size())) {
            NpcRef entry = this.trackedNpcs.get(i);
            if (isNotNull12(entry)) {
                if (isNull33(entry.getNpc())) {
                    // entries without an NPC are skipped
                } else if (CrabsTask.intGreaterThan(this.client.getTickCount() - entry.getTrackedTick(), constantTable[18])) {
                    this.trackedNpcs.clear();
                    return constantTable[1] != 0;
                }
            }
            ++i;
        }
        return constantTable[2] != 0;
    }

    private void moveAroundCrabs() {
        WorldPoint crabsBase1 = BossPoint.CRABS_BASE_1.toWorldPoint(this.room);
        WorldPoint crabsBase2 = BossPoint.CRABS_BASE_2.toWorldPoint(this.room);
        WorldPoint crabsMovable1 = BossPoint.CRABS_MOVABLE_1.toWorldPoint(this.room);
        WorldPoint crabsMovable2 = BossPoint.CRABS_MOVABLE_2.toWorldPoint(this.room);
        WorldPoint crabsMovable3 = BossPoint.CRABS_MOVABLE_3.toWorldPoint(this.room);
        WorldPoint crabsMovable4 = BossPoint.CRABS_MOVABLE_4.toWorldPoint(this.room);
        if (isSameRef(this.room.marker, AreaTemplate.TEMPLATE_WEST)) {
            if (isZero30(this.attackAtPoints(CrabsTask.stringTable[constantTable[24]], crabsBase1, crabsBase2, crabsMovable1) ? 1 : 0)) {
                return;
            }
            if (isZero30(this.attackAtPoints(CrabsTask.stringTable[constantTable[25]], crabsBase1, crabsBase2, crabsMovable2) ? 1 : 0)) {
                return;
            }
            if (isZero30(this.attackAtPoints(CrabsTask.stringTable[constantTable[26]], crabsBase1, crabsBase2, crabsMovable3) ? 1 : 0)) {
                return;
            }
            if (isZero30(this.attackAtPoints(CrabsTask.stringTable[constantTable[27]], crabsBase1, crabsBase2, crabsMovable4) ? 1 : 0)) {
                return;
            }
        }
        if (isSameRef(this.room.marker, AreaTemplate.TEMPLATE_EAST)) {
            WorldPoint crabsSingle = BossPoint.CRABS_SINGLE.toWorldPoint(this.room);
            if (isZero30(this.attackAtPoints(CrabsTask.stringTable[constantTable[28]], crabsSingle) ? 1 : 0)) {
                if (isNonZero33(this.localPlayer.isMoving() ? 1 : 0)) {
                    return;
                }
                List<WorldPoint> tiles = this.buildPathThrough(crabsSingle);
                // an idle NPC standing on the path: step away from the single point
                if (isNotNull12(NPCs.getNearest(npc -> isNonZero33(tiles.contains(npc.getWorldLocation()) ? 1 : 0) && isZero30(npc.isMoving() ? 1 : 0) && isZero30(npc.getWorldLocation().equals(crabsSingle) ? 1 : 0)))) {
                    Movement.setDestination(crabsSingle.createWorldArea(constantTable[7]).toWorldPointList().stream().filter(Reachable::isWalkable).max(Comparator.comparingDouble(p -> p.distanceToHypotenuse(crabsSingle))).orElse(null));
                }
                return;
            }
            if (isZero30(this.attackAtPoints(CrabsTask.stringTable[constantTable[29]], crabsBase1, crabsBase2, crabsMovable1) ? 1 : 0)) {
                return;
            }
            if (isZero30(this.attackAtPoints(CrabsTask.stringTable[constantTable[30]], crabsBase1, crabsBase2, crabsMovable2) ? 1 : 0)) {
                return;
            }
            WorldPoint crabsDouble1 = BossPoint.CRABS_DOUBLE_1.toWorldPoint(this.room);
            WorldPoint crabsDouble2 = BossPoint.CRABS_DOUBLE_2.toWorldPoint(this.room);
            if (isZero30(this.attackAtPoints(CrabsTask.stringTable[constantTable[31]], crabsDouble1, crabsDouble2) ? 1 : 0)) {
                return;
            }
        }
    }

    private void moveToNpcAt(WorldPoint destination, boolean attackWhenCloseEnough, WorldPoint ... path) {
        System.out.println(Arrays.toString(path));
        List<WorldPoint> tiles = this.buildPathThrough(path);
        NPC npc = NPCs.getNearest(destination, n -> isNonZero33(n.getName().contains(CrabsTask.stringTable[constantTable[50]]) ? 1 : 0) && isNotNull12(n.getInteracting()) && isNonZero33(n.getInteracting().equals(this.localPlayer) ? 1 : 0) && isZero30(this.isTrackedNpcFree(n) ? 1 : 0));
        if (isNull33(npc)) {
            this.attackNearestUntracked();
            return;
        }
        WorldPoint dest = this.findReachableTileNear(destination, npc, tiles);
        if (isNonZero33(attackWhenCloseEnough ? 1 : 0) && isNonZero33(npc.getWorldLocation().equals(destination) ? 1 : 0) && isZero30(CrabsTask.compareFloats(this.localPlayer.getWorldLocation().distanceTo2DHypotenuse(destination), 1.0f))) {
            this.lootAndAttack(npc);
            return;
        }
        if (isNonZero33(npc.isMoving() ? 1 : 0) && CrabsTask.intLessThan(npc.distanceTo(this.localPlayer), constantTable[6])) {
            return;
        }
        Movement.setDestination(dest);
    }

    private void attackNearestUntracked() {
        NPC npc = NPCs.getNearest(n -> isNonZero33(n.getName().contains(CrabsTask.stringTable[constantTable[51]]) ? 1 : 0) && isZero30(this.isTrackedNpcFree(n) ? 1 : 0));
        this.equipMagicWeapon();
        if (isNull33(npc) || isNotNull12(npc.getInteracting())) {
            return;
        }
        // wait a few ticks between interactions
        if (CrabsTask.intLessThan(this.client.getTickCount() - this.lastInteractTick, constantTable[4])) {
            return;
        }
        npc.interact(CrabsTask.stringTable[constantTable[5]]);
        this.lastInteractTick = this.client.getTickCount();
    }

    private void lootAndAttack(NPC npc) {
        Item item = Inventory.getFirst(i -> i.getName().startsWith(CrabsTask.stringTable[constantTable[49]]));
        if (isNotNull12(item)) {
            item.interact(CrabsTask.stringTable[constantTable[7]]);
        }
        npc.interact(CrabsTask.stringTable[constantTable[4]]);
    }

    private WorldPoint findReachableTileNear(WorldPoint startPos, NPC otherNpc, List<WorldPoint> path) {
        return startPos.createWorldArea(constantTable[1]).toWorldPointList().stream().filter(tile -> isNonZero33(Reachable.isWalkable(tile) ? 1 : 0) && isZero30(tile.equals(startPos) ? 1 : 0) && isZero30(path.contains(tile) ? 1 : 0)).min(Comparator.comparingDouble(pt -> startPos.distanceTo2DHypotenuse((WorldPoint)pt)).thenComparingDouble(pt -> -otherNpc.distanceTo((WorldPoint)pt))).orElse(null);
    }

    private List<WorldPoint> buildPathThrough(WorldPoint ... tiles) {
        TileObject bossStart = TileObjects.getNearest(filteredObject -> filteredObject.getName().contains(CrabsTask.stringTable[constantTable[46]]));
        if (isNull33(bossStart)) {
            System.out.println(CrabsTask.stringTable[constantTable[45]]);
            return null;
        }
        WorldPoint startTile = bossStart.getWorldArea().getCenter();
        ArrayList<WorldPoint> basePath = new ArrayList<WorldPoint>();
        WorldPoint lastTile = new WorldPoint(constantTable[2], constantTable[2], constantTable[2]);
        int whichIteration = constantTable[2];
        while (CrabsTask.intLessThan(whichIteration, tiles.length)) {
            System.out.println("" + lastTile + "" + tiles[whichIteration]);
            WorldPoint startPoint = CrabsTask.isZero30(whichIteration) ? startTile : lastTile;
            List<WorldPoint> trPath = this.pathBetween(startPoint, tiles[whichIteration]);
            basePath.addAll(trPath);
            lastTile = trPath.stream().max(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(startTile))).get();
            ++whichIteration;
        }
        return basePath;
    }

    private List<WorldPoint> pathBetween(WorldPoint p0, WorldPoint p1) {
        List<WorldPoint> middle = new ArrayList<WorldPoint>();
        if (CrabsTask.intEquals(p0.getWorldX(), p1.getWorldX())) {
            int length = Math.abs(p1.getWorldY() - p0.getWorldY());
            if (CrabsTask.intGreaterThan(p1.getWorldY(), p0.getWorldY())) {
                middle = new WorldArea(p0, constantTable[1], length).toWorldPointList();
            } else {
                middle = new WorldArea(p1, constantTable[1], length).toWorldPointList();
            }
        }
        if (CrabsTask.intEquals(p0.getWorldY(), p1.getWorldY())) {
            int length = Math.abs(p1.getWorldX() - p0.getWorldX());
            if (CrabsTask.intGreaterThan(p1.getWorldX(), p0.getWorldX())) {
                middle = new WorldArea(p0, length, constantTable[1]).toWorldPointList();
            } else {
                middle = new WorldArea(p1, length, constantTable[1]).toWorldPointList();
            }
        }
        middle.remove(p1);
        return middle;
    }

    private boolean walkOrInteract() {
        if (isNonZero33(Reachable.isWalkable(this.room.nextPoint) ? 1 : 0)) {
            if (isNotNull12(Movement.getDestination()) && isNonZero33(Movement.getDestination().equals(this.nextRoom.exitPoint) ? 1 : 0)) {
                return constantTable[2] != 0;
            }
            Movement.setDestination(this.nextRoom.exitPoint);
            return constantTable[1] != 0;
        }
        TileObject object = this.findTargetObject();
        if (isNull33(object)) {
            return constantTable[2] != 0;
        }
        if (isZero30(this.localPlayer.isMoving() ? 1 : 0) && isZero30(this.localPlayer.isAnimating() ? 1 : 0)) {
            object.interact(CrabsTask.stringTable[constantTable[2]]);
            return constantTable[1] != 0;
        }
        return constantTable[2] != 0;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(filteredObject -> isNonZero33(filteredObject.getName().equals(CrabsTask.stringTable[constantTable[56]]) ? 1 : 0) && isNonZero33(filteredObject.hasAction(CrabsTask.stringTable[constantTable[57]]) ? 1 : 0) && isNonZero33(this.room.containsLocatable(filteredObject) ? 1 : 0));
    }

    private boolean tryUseTileObject() {
        if (isNonZero33(Inventory.contains(constantTable[3]) ? 1 : 0)) {
            return constantTable[2] != 0;
        }
        Item invItem = Inventory.getFirst(item -> item.getName().startsWith(CrabsTask.stringTable[constantTable[55]]));
        Item equippedItem = Equipment.getFirst(item -> item.getName().startsWith(CrabsTask.stringTable[constantTable[54]]));
        if (isNull33(invItem) && isZero30(isNotNull12(equippedItem) ? 1 : 0)) {
            if (isNonZero33(Inventory.isFull() ? 1 : 0)) {
                this.plugin.freeInventorySlot();
                return constantTable[1] != 0;
            }
            TileObject filteredObject = TileObjects.getNearest(object -> isNonZero33(object.getName().contains(CrabsTask.stringTable[constantTable[52]]) ? 1 : 0) && isNonZero33(object.hasAction(CrabsTask.stringTable[constantTable[53]]) ? 1 : 0));
            if (isNull33(filteredObject)) {
                return constantTable[2] != 0;
            }
            filteredObject.interact(CrabsTask.stringTable[constantTable[1]]);
            return constantTable[1] != 0;
        }
        return constantTable[2] != 0;
    }

    private boolean attackAtPoints(String name, WorldPoint ... searchLocations) {
        WorldPoint targetPoint;
        if (isNull33(TileObjects.getNearest(o -> isNonZero33(o.getName().contains(name) ? 1 : 0) && isNonZero33(o.getName().contains(CrabsTask.stringTable[constantTable[18]]) ? 1 : 0)))) {
            return constantTable[1] != 0;
        }
        targetPoint = new WorldPoint(constantTable[2], constantTable[2], constantTable[2]);
        if (isZero30(searchLocations.length)) {
            return constantTable[2] != 0;
        }
        int pointIndex = constantTable[2];
        while (true) {
            if (!CrabsTask.intLessThan(pointIndex, searchLocations.length)) break;
            targetPoint = searchLocations[pointIndex];
            final WorldPoint worldPointFinal = targetPoint;
            List<NPC> npcs = NPCs.getAll(n -> isNonZero33(n.getName().contains(CrabsTask.stringTable[constantTable[48]]) ? 1 : 0) && isNonZero33(n.getWorldLocation().equals(worldPointFinal) ? 1 : 0));
            // more than one NPC on the point: move off to the farthest walkable tile nearby
            if (CrabsTask.intGreaterThan(npcs.size(), constantTable[1])) {
                Movement.setDestination(worldPointFinal.createWorldArea(constantTable[7]).toWorldPointList().stream().filter(Reachable::isWalkable).max(Comparator.comparingDouble(pt -> pt.distanceToHypotenuse(worldPointFinal))).orElse(null));
                return constantTable[2] != 0;
            }
            NPC npc = npcs.isEmpty() ? null : npcs.get(constantTable[2]);
            if (!CrabsTask.intEquals(pointIndex, searchLocations.length - constantTable[1])) {
                if (isZero30(this.isTrackedNpcFree(npc) ? 1 : 0)) {
                    this.moveToNpcAt(targetPoint, constantTable[1] != 0, Arrays.copyOfRange(searchLocations, constantTable[2], pointIndex + constantTable[1]));
                    return constantTable[2] != 0;
                }
            }
            ++pointIndex;
        }
        final WorldPoint worldPointFinal = targetPoint;
        NPC npc = NPCs.getNearest(n -> isNonZero33(n.getName().contains(CrabsTask.stringTable[constantTable[47]]) ? 1 : 0) && isNonZero33(n.getWorldLocation().equals(worldPointFinal) ? 1 : 0));
        if (isNonZero33(this.shouldInteractWith(name, npc) ? 1 : 0)) {
            this.handleAction(name);
            npc.interact(CrabsTask.stringTable[constantTable[32]]);
            this.sleep(constantTable[1]);
        } else {
            this.moveToNpcAt(targetPoint, constantTable[2] != 0, searchLocations);
        }
        return constantTable[2] != 0;
    }

    private boolean shouldInteractWith(String name, NPC npc) {
        if (isNull33(npc)) {
            System.out.println(CrabsTask.stringTable[constantTable[33]]);
            return constantTable[2] != 0;
        }
        String string = name;
        // resolve the name to a branch index
        int n = constantTable[0];
        switch (string.hashCode()) {
            case -1801391991: {
                if (isNonZero33(string.equals(CrabsTask.stringTable[constantTable[34]]) ? 1 : 0)) {
                    n = constantTable[2];
                }
                break;
            }
            case 2115395: {
                if (isNonZero33(string.equals(CrabsTask.stringTable[constantTable[35]]) ? 1 : 0)) {
                    n = constantTable[1];
                }
                break;
            }
            case 64266207: {
                if (isNonZero33(string.equals(CrabsTask.stringTable[constantTable[36]]) ? 1 : 0)) {
                    n = constantTable[5];
                }
                break;
            }
            case -1650372460: {
                if (isNonZero33(string.equals(CrabsTask.stringTable[constantTable[37]]) ? 1 : 0)) {
                    n = constantTable[6];
                }
                break;
            }
        }
        switch (n) {
            case 0: {
                return isZero30(npc.getName().contains(CrabsTask.stringTable[constantTable[38]]) ? 1 : 0) ? constantTable[1] != 0 : constantTable[2] != 0;
            }
            case 1: {
                return isZero30(npc.getName().contains(CrabsTask.stringTable[constantTable[39]]) ? 1 : 0) ? constantTable[1] != 0 : constantTable[2] != 0;
            }
            case 2: {
                return constantTable[2] != 0;
            }
            case 3: {
                return isZero30(npc.getName().contains(CrabsTask.stringTable[constantTable[40]]) ? 1 : 0) ? constantTable[1] != 0 : constantTable[2] != 0;
            }
        }
        System.out.println("" + name);
        return constantTable[2] != 0;
    }

    private void handleAction(String name) {
        String string = name;
        // resolve the name to a branch index
        int n = constantTable[0];
        switch (string.hashCode()) {
            case -1801391991: {
                if (isNonZero33(string.equals(CrabsTask.stringTable[constantTable[41]]) ? 1 : 0)) {
                    n = constantTable[2];
                }
                break;
            }
            case 2115395: {
                if (isNonZero33(string.equals(CrabsTask.stringTable[constantTable[42]]) ? 1 : 0)) {
                    n = constantTable[1];
                }
                break;
            }
            case 64266207: {
                if (isNonZero33(string.equals(CrabsTask.stringTable[constantTable[43]]) ? 1 : 0)) {
                    n = constantTable[5];
                }
                break;
            }
            case -1650372460: {
                if (isNonZero33(string.equals(CrabsTask.stringTable[constantTable[44]]) ? 1 : 0)) {
                    n = constantTable[6];
                }
                break;
            }
        }
        switch (n) {
            case 0: {
                this.equipCapeAndWeapon();
                return;
            }
            case 1: {
                this.equipMeleeWeapon();
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                this.equipMagicWeapon();
            }
        }
    }

    private void equipCapeAndWeapon() {
        Item cape;
        int id = this.getCapeId();
        if (isZero30(Equipment.contains(new int[]{id}) ? 1 : 0) && isNotNull12(cape = Inventory.getFirst(id))) {
            cape.interact(CrabsTask.stringTable[constantTable[10]], CrabsTask.stringTable[constantTable[11]], CrabsTask.stringTable[constantTable[12]]);
        }
        int itemId = this.getRangedWeaponId();
        if (isNonZero33(Equipment.contains(new int[]{itemId}) ? 1 : 0)) {
            return;
        }
        Item item = Inventory.getFirst(new int[]{itemId});
        if (isNull33(item)) {
            return;
        }
        boolean isTwoHanded = Static.getItemManager().getItemStats(itemId, constantTable[2] != 0).getEquipment().isTwoHanded();
        if (isNonZero33(Inventory.isFull() ? 1 : 0) && isNonZero33(isTwoHanded ? 1 : 0)) {
            this.plugin.freeInventorySlot();
            return;
        }
        item.interact(CrabsTask.stringTable[constantTable[13]], CrabsTask.stringTable[constantTable[14]]);
    }

    private void equipMagicWeapon() {
        int weaponId = this.getMagicWeaponId();
        int[] weapons = new int[]{weaponId};
        if (isNonZero33(Equipment.contains(weapons) ? 1 : 0)) {
            return;
        }
        weapons = new int[]{weaponId};
        Item item = Inventory.getFirst(weapons);
        if (isNull33(item)) {
            return;
        }
        item.interact(CrabsTask.stringTable[constantTable[8]], CrabsTask.stringTable[constantTable[9]]);
    }

    private void equipMeleeWeapon() {
        int weaponId = this.getMeleeWeaponId();
        int[] weapons = new int[]{weaponId};
        if (isNonZero33(Equipment.contains(weapons) ? 1 : 0)) {
            return;
        }
        weapons = new int[]{weaponId};
        Item item = Inventory.getFirst(weapons);
        if (isNull33(item)) {
            return;
        }
        item.interact(CrabsTask.stringTable[constantTable[15]], CrabsTask.stringTable[constantTable[16]], CrabsTask.stringTable[constantTable[17]]);
    }

    private int getCapeId() {
        return EquipmentHelper.buildRangedSetup().get(EquipmentInventorySlot.CAPE);
    }

    private int getMeleeWeaponId() {
        return EquipmentHelper.buildMeleeSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private int getRangedWeaponId() {
        return EquipmentHelper.buildRangedSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private int getMagicWeaponId() {
        return EquipmentHelper.buildMagicSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private static String decodeXorBase64(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constantTable[2];
        char[] inputChars = input.toCharArray();
        int length = inputChars.length;
        int i = constantTable[2];
        while (CrabsTask.intLessThan(i, length)) {
            char c = inputChars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(sb);
    }

    private static String decryptAesWithDigest(String input, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constantTable[5], secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String input, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), constantTable[10]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constantTable[5], secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero33(int value) {
        return value != 0;
    }

    private static boolean isZero30(int value) {
        return value == 0;
    }

    private static boolean intEquals(int value0, int value1) {
        return value0 == value1;
    }

    private static boolean intGreaterThan(int value0, int value1) {
        return value0 > value1;
    }

    private static boolean intAtLeast(int value0, int value1) {
        return value0 >= value1;
    }

    private static boolean intLessThan(int value0, int value1) {
        return value0 < value1;
    }

    private static boolean isSameRef(Object a, Object b) {
        return a == b;
    }

    private static boolean isNotNull12(Object value) {
        return value != null;
    }

    private static boolean isNull33(Object value) {
        return value == null;
    }

    private static int compareFloats(float value0, float value1) {
        return value0 > value1 ? 1 : value0 == value1 ? 0 : -1;
    }

    private static void initConstantTable() {
        constantTable = new int[61];
        CrabsTask.constantTable[0] = -1;
        CrabsTask.constantTable[1] = 1;
        CrabsTask.constantTable[2] = 0;
        CrabsTask.constantTable[3] = 2347;
        CrabsTask.constantTable[4] = 5;
        CrabsTask.constantTable[5] = 2;
        CrabsTask.constantTable[6] = 3;
        CrabsTask.constantTable[7] = 4;
        CrabsTask.constantTable[8] = 6;
        CrabsTask.constantTable[9] = 7;
        CrabsTask.constantTable[10] = 8;
        CrabsTask.constantTable[11] = 9;
        CrabsTask.constantTable[12] = 10;
        CrabsTask.constantTable[13] = 11;
        CrabsTask.constantTable[14] = 12;
        CrabsTask.constantTable[15] = 13;
        CrabsTask.constantTable[16] = 14;
        CrabsTask.constantTable[17] = 15;
        CrabsTask.constantTable[18] = 45;
        CrabsTask.constantTable[19] = 16;
        CrabsTask.constantTable[20] = 17;
        CrabsTask.constantTable[21] = 18;
        CrabsTask.constantTable[22] = 245;
        CrabsTask.constantTable[23] = 19;
        CrabsTask.constantTable[24] = 20;
        CrabsTask.constantTable[25] = 21;
        CrabsTask.constantTable[26] = 22;
        CrabsTask.constantTable[27] = 23;
        CrabsTask.constantTable[28] = 24;
        CrabsTask.constantTable[29] = 25;
        CrabsTask.constantTable[30] = 26;
        CrabsTask.constantTable[31] = 27;
        CrabsTask.constantTable[32] = 28;
        CrabsTask.constantTable[33] = 29;
        CrabsTask.constantTable[34] = 30;
        CrabsTask.constantTable[35] = 31;
        CrabsTask.constantTable[36] = 32;
        CrabsTask.constantTable[37] = 33;
        CrabsTask.constantTable[38] = 34;
        CrabsTask.constantTable[39] = 35;
        CrabsTask.constantTable[40] = 36;
        CrabsTask.constantTable[41] = 37;
        CrabsTask.constantTable[42] = 38;
        CrabsTask.constantTable[43] = 39;
        CrabsTask.constantTable[44] = 40;
        CrabsTask.constantTable[45] = 41;
        CrabsTask.constantTable[46] = 42;
        CrabsTask.constantTable[47] = 43;
        CrabsTask.constantTable[48] = 44;
        CrabsTask.constantTable[49] = 46;
        CrabsTask.constantTable[50] = 47;
        CrabsTask.constantTable[51] = 48;
        CrabsTask.constantTable[52] = 49;
        CrabsTask.constantTable[53] = 50;
        CrabsTask.constantTable[54] = 51;
        CrabsTask.constantTable[55] = 52;
        CrabsTask.constantTable[56] = 53;
        CrabsTask.constantTable[57] = 54;
        CrabsTask.constantTable[58] = 55;
        CrabsTask.constantTable[59] = 56;
        CrabsTask.constantTable[60] = 57;
    }

    private static void initStringTable() {
        stringTable = new String[CrabsTask.constantTable[60]];
        stringTable[CrabsTask.constantTable[2]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[1]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[5]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[6]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[7]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[4]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[8]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[9]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[10]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[11]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[12]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[13]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[14]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[15]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[16]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[17]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[19]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[20]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[21]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[23]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[24]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[25]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[26]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[27]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[28]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[29]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[30]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[31]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[32]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[33]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[34]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[35]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[36]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[37]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[38]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[39]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[40]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[41]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[42]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[43]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[44]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[45]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[46]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[47]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[48]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[18]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[49]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[50]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[51]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[52]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[53]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[54]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[55]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[56]] = CrabsTask.decodeXorBase64("", "");
        stringTable[CrabsTask.constantTable[57]] = CrabsTask.decryptDes("", "");
        stringTable[CrabsTask.constantTable[58]] = CrabsTask.decryptAesWithDigest("", "");
        stringTable[CrabsTask.constantTable[59]] = CrabsTask.decryptAesWithDigest("", "");
    }

    static {
        CrabsTask.initConstantTable();
        CrabsTask.initStringTable();
    }
}
