/*
 * A task declared with the highest priority and as blocking: run() logs each raid room's type and
 * area plus the player's position, or a stored message when no rooms are known, and returns false
 * on both paths. Three gear pickers merge inventory and worn item ids, look up each item's stats,
 * and keep one equipable item per slot by a main stat with a tie-break: melee strength then best
 * melee attack, ranged strength then ranged attack, or magic damage then magic attack. The static
 * block builds an int table first, then a string table decrypted from literals, which the run log
 * and the name-prefix counters read.
 */
package chambers.tasks;

import com.google.inject.Inject;
import com.openosrs.client.game.NPCManager;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.coords.WorldArea;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Test Task",
        priority = Integer.MAX_VALUE,
        blocking = true
)
public class EquipmentSelectTask extends Task {
    private final NPCManager npcManager;
    private final SquireChambersPlugin chambersPlugin;
    private final SquireChambersConfig chambersConfig;
    private static int[]intConstants;
    private static String[]stringConstants;
    // Union of both id arrays without duplicates.
    public int[] mergeIds(int[] ids, int[] ids1){
        // The HashSet drops repeats, so an id both carried and worn is scored once; the result
        // follows set iteration order, not input order.
        Set<Integer> set = new HashSet<>();
        set.addAll(toList(ids));
        set.addAll(toList(ids1));
        return set.stream().mapToInt(Integer::intValue).toArray();
    }
    private static boolean isNotNull(Object object){
        return object!=null;
    }
    protected int countPrimaryItems(){
        // Counts inventory items whose name starts with the string at index 1.
        return Inventory.getCount(item->item.getName().startsWith(stringConstants[intConstants[2]]));
    }
    private List<Integer> toList(int[] arr){
        List<Integer> list=new ArrayList<>();
        int count=arr.length;
        // Entry 0 is 0, so every element is copied in order; an empty array gives an empty list.
        int index=intConstants[0];
        while (isLessThan(index,count)){
            int id=arr[index];
            list.add(id);
            ++index;
        }
        return list;
    }
    // Picks one item per equipment slot, preferring melee strength, then the best melee attack bonus.
    public int[] selectMeleeGear(){
        ItemManager im=Static.getItemManager();
        // Indexed by equipment slot with 14 entries; a zero entry means the slot is still empty,
        // so the slot from the stats must lie in 0 to 13.
        int[]gear=new int[intConstants[1]];
        int[]candidateIds=mergeIds(Inventory.getAll().stream().mapToInt(item-> item.getId()).toArray(),
                Equipment.getAll().stream().mapToInt(item->item.getId()).toArray());
        int count=candidateIds.length;
        int index=intConstants[0];
        while (isLessThan(index,count)){
            int itemId=candidateIds[index];
            // The second argument is false because entry 0 is 0; ids with no stats fall through to
            // the index step and are skipped.
            ItemStats stats=im.getItemStats(itemId,intConstants[0]!=0);
            if (isNotNull(stats)){
                if (isZero(stats.isEquipable()?1:0)) {
                    ++index;
                    continue;
                }
                int slot=stats.getEquipment().getSlot();
                // The first equipable item seen for a slot is taken without comparison.
                if (isZero(gear[slot])){
                    gear[slot]=itemId;
                    ++index;
                    continue;
                }
                ItemStats oldStats=im.getItemStats(gear[slot],intConstants[0]!=0);
                // Higher melee strength replaces the holder outright, e.g. strength 8 beats 6
                // whatever the attack values.
                if (isLessThan(oldStats.getEquipment().getStr(),stats.getEquipment().getStr())) {
                    gear[slot] = itemId;
                    ++index;
                    continue;
                }
                // Reached only when strength is not higher. On a tie, the higher melee attack wins.
                if (oldStats.getEquipment().getStr()==stats.getEquipment().getStr()
                        && isLessThan(meleeAttack(oldStats),meleeAttack(stats))){
                    gear[slot]=itemId;
                }
            }
            ++index;
        }
        return gear;
    }
    // Picks one item per equipment slot, preferring ranged strength, then ranged attack.
    public int[] selectRangedGear() {
        ItemManager im = Static.getItemManager();
        int[] gear = new int[intConstants[1]];
        int[] candidateIds = mergeIds(Inventory.getAll().stream().mapToInt(item -> item.getId()).toArray(),
                Equipment.getAll().stream().mapToInt(item -> item.getId()).toArray());
        int count = candidateIds.length;
        int index = intConstants[0];
        while (isLessThan(index,count)) {
            int itemId = candidateIds[index];
            ItemStats stats = im.getItemStats(itemId, intConstants[0]!=0);
            if (isNotNull(stats)) {
                if (isZero(stats.isEquipable() ? 1 : 0)) {
                    ++index;
                    continue;
                }
                int slot = stats.getEquipment().getSlot();
                if (isZero(gear[slot])) {
                    gear[slot] = itemId;
                    ++index;
                    continue;
                }
                ItemStats oldStats = im.getItemStats(gear[slot], intConstants[0]!=0);
                // Same slot-by-slot scan as the melee pick, keyed on ranged strength; when both
                // stats are equal, the item met first in set order stays.
                if (isLessThan(oldStats.getEquipment().getRstr(), stats.getEquipment().getRstr())) {
                    gear[slot] = itemId;
                    ++index;
                    continue;
                }
                // Reached only when ranged strength is not higher. On a tie, the higher ranged attack
                // wins.
                if (oldStats.getEquipment().getRstr() == stats.getEquipment().getRstr()
                        && isLessThan(oldStats.getEquipment().getArange(), stats.getEquipment().getArange())) {
                    gear[slot] = itemId;
                }
            }
            ++index;
        }
        return gear;
    }
    @Inject
    public EquipmentSelectTask(SquireChambersPlugin chambersPlugin, SquireChambersConfig chambersConfig, NPCManager npcManager) {
        this.chambersPlugin=chambersPlugin;
        this.chambersConfig=chambersConfig;
        this.npcManager=npcManager;
    }
    private static void initIntConstants(){
        intConstants=new int[5+1];
        intConstants[0]=0-0+0&0^0;
        intConstants[1]=14;
        intConstants[2]=1;
        intConstants[3]=2;
        intConstants[4]=3;
        intConstants[5]=8;
    }
    // Picks one item per equipment slot, preferring magic damage, then magic attack.
    public int[] selectMagicGear() {
        ItemManager im = Static.getItemManager();
        int[] gear = new int[intConstants[1]];
        int[] candidateIds = mergeIds(Inventory.getAll().stream().mapToInt(item -> item.getId()).toArray(),
                Equipment.getAll().stream().mapToInt(item -> item.getId()).toArray());
        int count = candidateIds.length;
        int index = intConstants[0];
        while (isLessThan(index,count)) {
            int itemId = candidateIds[index];
            ItemStats stats = im.getItemStats(itemId, intConstants[0]!=0);
            if (isNotNull(stats)) {
                if (isZero(stats.isEquipable() ? 1 : 0)) {
                    ++index;
                    continue;
                }
                int slot = stats.getEquipment().getSlot();
                if (isZero(gear[slot])) {
                    gear[slot] = itemId;
                    ++index;
                    continue;
                }
                ItemStats oldStats = im.getItemStats(gear[slot], intConstants[0]!=0);
                // Magic damage decides first; e.g. old and new both at 5 with magic attack 12
                // against 18 fall to the next check, which swaps in the new item.
                if (isLessThan(oldStats.getEquipment().getMdmg(), stats.getEquipment().getMdmg())) {
                    gear[slot] = itemId;
                    ++index;
                    continue;
                }
                if (oldStats.getEquipment().getMdmg() == stats.getEquipment().getMdmg()
                        && isLessThan(oldStats.getEquipment().getAmagic(), stats.getEquipment().getAmagic())) {
                    gear[slot] = itemId;
                }
            }
            ++index;
        }
        return gear;
    }
    protected BankLoadout selectedLoadout() {
        return this.chambersConfig.bankLoadout().selected(BankLoadout.class);
    }
    private String describeArea(WorldArea area) {
        // Formats as (x,y,plane | width/height: w/h), e.g. (3200,5700,0 | width/height: 32/32).
        return "(" + area.getX() + "," + area.getY() + "," + area.getPlane() + " | width/height: " + area.getWidth() + "/" + area.getHeight() + ")";
    }
    public int[] warmUpRangedGear() {
        // The picked gear is discarded; the result is an empty array because entry 0 is 0.
        this.selectRangedGear();
        return new int[intConstants[0]];
    }
    private static int meleeAttack(ItemStats stats){
        // Best of stab, slash and crush, e.g. 40/70/20 gives 70, so an item is judged by its
        // strongest melee style.
        return Math.max(stats.getEquipment().getAstab(), Math.max(stats.getEquipment().getAslash(), stats.getEquipment().getAcrush()));
    }
    private static boolean isLessThan(int left,int right){
        return left<right;
    }
    // Fills the string table from its encrypted literals.
    private static void initStringConstants(){
        // Three entries; must run after initIntConstants, since every index and size here comes
        // from that table.
        stringConstants=new String[intConstants[4]];
        stringConstants[intConstants[0]]
                = EquipmentSelectTask.decryptDes("4IiZMj64wUYQT2pJjl6hKw0NNgkgoUnE","MEZzD");
        stringConstants[intConstants[2]]
                = EquipmentSelectTask.decryptDes("mHu25K4Gyq/epKRLqMXcSw==","WeeYD");
        stringConstants[intConstants[3]]
                = EquipmentSelectTask.decryptBlowfish("HQJ4JSiNNZAX7Tr/F4vLzA==","GLvyy");
    }
    private static String decryptBlowfish(String text,String secret){
        try{
            // The key is the full 16-byte MD5 digest of the secret; any failure prints the trace
            // and returns null, leaving that table entry null.
            SecretKeySpec skc = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // Entry 3 is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[3],skc);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    private static boolean isZero(int value){
        return value==0;
    }
    public boolean run() {
        // With no rooms known, logs the message at string index 0 and returns false without
        // reading the player.
        if ((isNonZero(this.chambersPlugin.getRooms().isEmpty()?1:0))) {
            Log.error(stringConstants[intConstants[0]]);
            return intConstants[0]!=0;
        }
        int n=intConstants[0];
        // Logs each room's type and area through describeArea, all at error level.
        while (isLessThan(n,this.chambersPlugin.getRooms().size())){
            Log.error("Room: " + this.chambersPlugin.getRooms()
                    .get(n).getRoomType() + " | " + this.describeArea(this.chambersPlugin.getRooms().get(n).area));
            ++n;
        }
        Log.error("Player pos: " + Players.getLocal().getWorldLocation());
        // Returns false after logging on this path as well.
        return intConstants[0]!=0;
    }

    private static String decryptDes(String text,String secret){
        try {
            // DES takes an 8-byte key, so the MD5 digest is cut to its first 8 bytes (entry 5 is
            // 8).
            SecretKeySpec skc = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)),intConstants[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], skc);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
        }catch ( Exception e){
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int value){
        return value!=0;
    }
    static {
        // Ints first: the string initializer and both decrypt methods index into that table.
        initIntConstants();
        initStringConstants();
    }
    protected int countSecondaryItems(){
        // Same prefix count as countPrimaryItems, but with the string at index 2.
        return Inventory.getCount(item->item.getName().startsWith(stringConstants[intConstants[3]]));
    }
}
