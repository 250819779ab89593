/*
 * Runs a blocking task only while the current route node is the MYSTICS room, picking targets and
 * walking the player to tiles from which it can attack them. Each performAction call first
 * refreshes the tracked NPC slots, then goes for the nearest unflagged one, or waits on a
 * safespot, or switches to direct interaction once all are counted. Animation events and proximity
 * set or clear the per-slot flags that decide who is eligible. A static initializer fills the
 * integer table and then the string table that every name and action match reads.
 */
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
    name = "Mystics",
    priority = 10000,
    blocking = true,
    register = true
)
public class MysticsTask extends SquireChambersTask {
    /**
     * One slot per matching NPC seen in the room; slots whose NPC is gone are pruned each refresh,
     * and the whole list is cleared when the task stops being ready.
     */
    private List<NpcSlot> mysticTargets = new ArrayList<>();

    /**
     * Filled before strings by the static block; the decoders read fixed entries from it, e.g.
     * constants[1]=0 as a start index, constants[3]=2 as the cipher mode, constants[10]=8 as a key
     * length and constants[23]=15 as the string table size.
     */
    private static int[] constants;

    /**
     * Refreshed from the plugin on every isReady call, together with nextRoom, so performAction
     * always sees the current route nodes.
     */
    private RouteNode room;

    private Set<Integer> indexes = new HashSet<>();

    private int roomIndex = -1;

    private static String[] strings;

    private RouteNode nextRoom;

    /**
     * Returns true only for a MYSTICS room; any other room clears the targets and the searching
     * mode, so the next visit starts with no stale slots or flags.
     */
    @Override
    public boolean isReady() {
        room = plugin.getCurrentNode();
        roomIndex = plugin.getCurrentRoomIndex();
        nextRoom = plugin.getNextNode();
        if (room.roomType == ChamberRoom.MYSTICS) return true;
        else {
            mysticTargets.clear();
            searching = false;
            return false;
        }
    }

    /**
     * Set once every counted NPC is tracked and still while the player stands on the safespot;
     * only isReady resets it.
     */
    private boolean searching = false;

    /**
     * Returns true when it issued a move or interaction and false when it is waiting. If the
     * route's next point is not walkable it uses the room object (walking to origin plus 16,16
     * when none is found) and interacts only while the player is idle; otherwise it heads for the
     * next room's exit point unless the destination already equals that room's next point.
     */
    private boolean approachTarget() {
        if (!Reachable.isWalkable(room.nextPoint)) {
            TileObject target = findTargetObject();
            if (target == null) {
                Movement.setDestination(room.origin.dx(16).dy(16));
                return true;
            }
            if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                target.interact(strings[5]);
                return true;
            }
            return false;
        } else if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.nextPoint)) return false;
        Movement.setDestination(nextRoom.exitPoint);
        return true;
    }

    @Override
    public boolean performAction() {
        // Runs first so slots and flags are current before any choice below.
        updateTargets();
        if (mysticTargets.isEmpty()) return approachTarget();
        // Searching mode skips the tile picking and interacts straight with the nearest NPC
        // matching strings[14], keeping an existing interaction whose name contains strings[1].
        if (searching) {
            System.out.println(strings[0]);
            NPC mystic = NPCs.getNearest(c->c.getName().contains(strings[14]));
            if (mystic == null) return false;
            Actor target = localPlayer.getInteracting();
            if (target != null && target.getName().contains(strings[1])) return true;
            mystic.interact(strings[2]);
            return true;
        }
        // Candidates must still have an NPC and be unflagged; the nearest by path distance from
        // the player wins.
        NpcSlot readyNpc = mysticTargets.stream().filter(c-> {
            if (c.getNpc() == null || c.isFlagged()) return false;
            else return true;
        }).min(Comparator.comparingInt(n-> localPlayer.getWorldLocation().distanceToPath(client, n.getNpc().getWorldLocation()))).orElse(null);
        // Every slot is flagged or empty, so the player falls back to the safespot computed from
        // the current room.
        if (readyNpc == null) {
            System.out.println(strings[3]);
            WorldPoint safespot = BossPoint.MYSTICS_SAFESPOT.toWorldPoint(room);
            WorldPoint location = localPlayer.getWorldLocation();
            if (location.equals(safespot)) {
                // Waits while any tracked NPC is still moving, so the count below is taken only
                // once they stand still.
                for (NpcSlot s : mysticTargets) if (s.getNpc() != null) {
                    if (s.getNpc().isMoving()) return true;
                }
                // When the number of matching NPCs inside the room equals the tracked slots,
                // searching mode starts on the next call.
                int total = NPCs.getAll(c->c.getName().contains(strings[13]) && room.containsLocatable(c)).size();
                if (total == mysticTargets.size()) searching = true;
                return true;
            } else Movement.setDestination(safespot);
            return true;
        }
        // Candidate tiles come from the area that createWorldArea(3) builds at the chosen NPC's
        // location.
        List<WorldPoint> zoneArea = readyNpc.getNpc().getWorldLocation().createWorldArea(3).toWorldPointList();
        WorldPoint closestPoint = zoneArea.stream()
            .filter(p->{
                // A tile passes only if it is walkable, at least 2 tiles from the NPC's area, and
                // visible from every tile the NPC occupies.
                if (!Reachable.isWalkable(p)) return false;
                else if (readyNpc.getNpc().getWorldArea().distanceTo(p) < 2) return false;
                else if (!hasLineOfSightFromArea(client, readyNpc.getNpc().getWorldArea(), p.toWorldArea())) return false;
                else return true;
            })
            .min(Comparator.comparingInt(p->p.distanceTo(localPlayer)))
            .orElse(null);
        // No tile qualifies; the call still returns true and the search repeats on the next call.
        if (closestPoint == null) {
            System.out.println(strings[4]);
            return true;
        }
        Movement.setDestination(closestPoint);
        return true;
    }

    /**
     * Every tile of start must see end; a single blocked tile fails the whole area.
     */
    public boolean hasLineOfSightFromArea(Client client, WorldArea start, WorldArea end) {
        for (WorldPoint p : start.toWorldPointList()) if (!hasLineOfSightBetweenAreas(client, p.toWorldArea(), end)) return false;
        return true;
    }

    /**
     * Returns false when the planes differ, a corner is off the loaded scene, or either chosen
     * tile is null. Each axis is clamped to the tile of one area nearest the other: a 1-wide
     * source at scene x 10 and a 1-wide destination at x 14 give srcTileX 10 and dstTileX 14.
     */
    public boolean hasLineOfSightBetweenAreas(Client client, WorldArea src, WorldArea dest) {
        int plane = src.getPlane();
        int x = src.getX();
        int y = src.getY();
        int w = src.getWidth();
        int h = src.getHeight();
        if (plane != dest.getPlane()) return false;
        LocalPoint srcLoc = LocalPoint.fromWorld(client, x, y);
        LocalPoint dstLoc = LocalPoint.fromWorld(client, dest.getX(), dest.getY());
        if (srcLoc != null && dstLoc != null) {
            int startX = srcLoc.getSceneX();
            int startY = srcLoc.getSceneY();
            int endX = dstLoc.getSceneX();
            int endY = dstLoc.getSceneY();
            // pick the tile of each area that lies closest to the other area
            int srcTileX;
            if (endX <= startX) srcTileX = startX;
            else if (endX >= startX + w - 1) srcTileX = startX + w - 1;
            else srcTileX = endX;
            int srcTileY;
            if (endY <= startY) srcTileY = startY;
            else if (endY >= startY + h - 1) srcTileY = startY + h - 1;
            else srcTileY = endY;
            int dstTileX;
            if (startX <= endX) dstTileX = endX;
            else if (startX >= endX + dest.getWidth() - 1) dstTileX = endX + dest.getWidth() - 1;
            else dstTileX = startX;
            int dstTileY;
            if (startY <= endY) dstTileY = endY;
            else if (startY >= endY + dest.getHeight() - 1) dstTileY = endY + dest.getHeight() - 1;
            else dstTileY = startY;
            Tile[][][] tiles = client.getScene().getTiles();
            Tile start = tiles[plane][srcTileX][srcTileY];
            Tile end = tiles[dest.getPlane()][dstTileX][dstTileY];
            if (start == null || end == null) return false;
            else return hasLineOfSight(client, start, end);
        } else return false;
    }

    /**
     * Steps from one tile to the other, testing the collision flags of each tile entered;
     * identical tiles count as visible and missing collision maps as not visible.
     */
    private static boolean hasLineOfSight(Client client, Tile start, Tile end) {
        if (start.getPlane() != end.getPlane()) return false;
        CollisionData[] collisionMaps = client.getCollisionMaps();
        if (collisionMaps == null) return false;
        int[][] data = collisionMaps[start.getPlane()].getFlags();
        Point from = start.getSceneLocation();
        Point to = end.getSceneLocation();
        if (from.getX() == to.getX() && from.getY() == to.getY()) return true;
        final int dx = to.getX() - from.getX();
        final int dy = to.getY() - from.getY();
        final int absDx = Math.abs(dx);
        final int absDy = Math.abs(dy);
        // shared blocking bits plus the side that depends on the direction of travel
        int xMask = 0x240100;
        int yMask = 0x240100;
        // The extra bit depends only on the sign of travel, so the same pair of tiles can give a
        // different answer in the opposite direction.
        xMask |= dx < 0 ? 0x8 : 0x80;
        yMask |= dy < 0 ? 0x2 : 0x20;
        // walk the line tile by tile along the major axis, the minor axis in 16.16 fixed point
        if (absDx > absDy) {
            int x = from.getX();
            int y = from.getY() << 16;
            // Per-step change of the minor axis in 16.16 fixed point: from (0,0) to (4,2), d =
            // (2<<16)/4 = 32768, half a tile per x step.
            int d = (dy << 16) / absDx;
            // Starts in the tile centre; with that example y reaches 65536 after the first step,
            // so yPos2 becomes 1 and the tile (1,1) is also checked against yMask.
            y += 1 << 15;
            // Moving down, this makes a half-tile step cross into the lower tile at the same point
            // an upward step would cross into the upper one.
            if (dy < 0) y -= 1;
            final int xAdd = dx < 0 ? -1 : 1;
            while (x != to.getX()) {
                x += xAdd;
                final int yPos = y >>> 16;
                if ((data[x][yPos] & xMask) != 0) {
                    return false;
                }
                y += d;
                final int yPos2 = y >>> 16;
                // A change of row within one step also means crossing a horizontal edge, so the
                // new tile is tested with the y-direction mask.
                if (yPos2 != yPos && (data[x][yPos2] & yMask) != 0) {
                    return false;
                }
            }
        } else {
            int y = from.getY();
            int x = from.getX() << 16;
            // Mirror of the branch above with the axes swapped, used when |dy| is at least |dx|,
            // including pure vertical lines.
            int d = (dx << 16) / absDy;
            x += 1 << 15;
            if (dx < 0) x -= 1;
            final int yAdd = dy < 0 ? -1 : 1;
            while (y != to.getY()) {
                y += yAdd;
                final int xPos = x >>> 16;
                if ((data[xPos][y] & yMask) != 0) {
                    return false;
                }
                x += d;
                final int xPos2 = x >>> 16;
                if (xPos2 != xPos && (data[xPos2][y] & xMask) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * With no matching NPCs it delegates to approachTarget and returns before pruning, so existing
     * slots and flags are kept.
     */
    private void updateTargets() {
        List<NPC> mystics = NPCs.getAll(c->c.getName().contains(strings[12]));
        if (mystics.isEmpty()) {
            approachTarget();
            return;
        }
        for (int i = 0; i < mystics.size(); i++) {
            NPC n = mystics.get(i);
            if (n == null) continue;
            NpcSlot slot = new NpcSlot(n);
            // Only slots not already in the list are added, and each new NPC's index is printed.
            if (!mysticTargets.contains(slot)) {
                mysticTargets.add(slot);
                System.out.println(n.getIndex());
            }
        }
        mysticTargets.removeIf(s->s.getNpc() == null);
        for (NpcSlot t : mysticTargets) {
            if (t.isFlagged()) continue;
            Actor target = t.getNpc().getInteracting();
            // An NPC within 10 tiles that is interacting with the local player and moving is
            // flagged, which removes it from target choice until an animation event clears it.
            if (t.getNpc().getWorldArea().distanceTo(localPlayer) <= 10
                && target != null && target.equals(localPlayer)
                && t.getNpc().isMoving()) t.setFlagged(true);
        }
    }

    /**
     * Nearest object inside the current room whose name equals strings[8] and which offers the
     * action strings[9]; null when none matches.
     */
    private TileObject findTargetObject() {
        return TileObjects.getNearest(c->{
            if (!c.getName().equals(strings[8]) || !c.hasAction(strings[9])) return false;
            return room.containsLocatable(c);
        });
    }

    @Override
    public List<Prayer> getPrayers() {
        // No matching NPC with the strings[11] action returns null instead of an empty list.
        NPC mystic = NPCs.getNearest(c->c.getName().contains(strings[10]) && c.hasAction(strings[11]));
        if (mystic == null) return null;
        List<Prayer> prayers = new ArrayList<>();
        List<Prayer> offensive = Prayers.getOffensive();
        // Protect from Magic comes first, followed by whatever offensive prayers the library
        // reports.
        prayers.add(Prayer.PROTECT_FROM_MAGIC);
        prayers.addAll(offensive);
        return prayers;
    }

    @Subscribe(priority = 1f)
    private void onAnimationChanged(AnimationChanged change) {
        Actor target = change.getActor();
        if (!target.getName().contains(strings[6])) return;
        int idx = ((NPC) target).getIndex();
        for (NpcSlot s : mysticTargets) {
            if (s.getNpc().getIndex() != idx) continue;
            // Animation 5528 clears the flag unless the player is currently interacting with this
            // NPC, in which case the method returns without printing.
            if (target.getAnimation() == 5528) {
                Player local = Players.getLocal();
                if (local != null) {
                    Actor interact = local.getInteracting();
                    if (interact != null && interact.equals(target)) return;
                }
                s.setFlagged(false);
            }
            // Animation 5487 sets the flag, taking the NPC out of target choice.
            if (target.getAnimation() == 5487) {
                s.setFlagged(true);
            }
            System.out.println(strings[7]);
        }
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        // Returns null, so no equipment setup is supplied.
        return null;
    }

    /**
     * Must run before initStrings, which reads the table size and cipher arguments from this
     * array.
     */
    private static void initConstants() {
        constants = new int[24];
        constants[0] = -1;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 4;
        constants[6] = 10;
        constants[7] = 16;
        constants[8] = 5;
        constants[9] = 0x240100;
        constants[10] = 8;
        constants[11] = 128;
        constants[12] = 32;
        constants[13] = 0x8000;
        constants[14] = 6;
        constants[15] = 5528;
        constants[16] = 5487;
        constants[17] = 7;
        constants[18] = 9;
        constants[19] = 11;
        constants[20] = 12;
        constants[21] = 13;
        constants[22] = 14;
        constants[23] = 15;
    }

    // encoded string table, decoded once when the class loads
    private static void initStrings() {
        // Sized from constants[23] (15), matching indices 0 to 14 used below.
        strings = new String[constants[23]];
        strings[0] = decryptAes("", "");
        strings[1] = decodeXorBase64("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptAes("", "");
        strings[4] = decodeXorBase64("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptAes("", "");
        strings[7] = decryptAes("", "");
        strings[8] = decryptAes("", "");
        strings[9] = decryptAes("", "");
        strings[10] = decodeXorBase64("", "");
        strings[11] = decryptAes("", "");
        strings[12] = decodeXorBase64("", "");
        strings[13] = decryptAes("", "");
        strings[14] = decryptDes("", "");
    }

    /**
     * Base64-decodes to UTF-8 text, then XORs each char with the key char at the same index modulo
     * the key length, so with a 3-char key index 4 uses key char 1.
     */
    private static String decodeXorBase64(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int codepointIndexToCharIndex = constants[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        while (codepointIndexToCharIndex < length) {
            char c = chars[codepointIndexToCharIndex];
            sb.append((char)(c ^ keyChars[codepointIndexToCharIndex % keyChars.length]));
            ++codepointIndexToCharIndex;
        }
        return String.valueOf(sb);
    }

    @Inject
    protected MysticsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    /**
     * Hashes the key with a digest to build the key spec, decrypts the Base64 bytes in mode
     * constants[3] (2, Cipher.DECRYPT_MODE) and reads the result as UTF-8; any exception is
     * printed and null is stored in that slot.
     */
    private static String decryptAes(String encoded, String key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            // The digest is cut to constants[10], 8 bytes, the key length DES requires.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    static {
        // Constants first, because initStrings and every decoder read from that array.
        MysticsTask.initConstants();
        MysticsTask.initStrings();
    }
}
