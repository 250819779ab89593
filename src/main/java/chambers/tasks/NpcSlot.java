/*
 * Wraps an NPC with a mutable flag that starts false. Equality goes by the wrapped NPC's index,
 * not by the flag or the NPC object. Replacing the NPC through setNpc changes which slots this one
 * equals.
 */
package chambers.tasks;

import net.runelite.api.NPC;

public class NpcSlot {
    private NPC npc;

    private boolean flagged;

    private static int[] constants;

    static {
        initConstants();
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }

    private static boolean isSameReference(Object a, Object b) {
        return a == b;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference gives constants[1] != 0, which is true because " ".length() is 1. A
        // non-NpcSlot gives constants[0] != 0. Otherwise the two NPC indices choose between those
        // same constants. Both slots must hold a non-null NPC, since getIndex is called on each.
        return isSameReference(obj, this) ? constants[1] != 0
                : isZero(obj instanceof NpcSlot ? 1 : 0) ? constants[0] != 0
                        : (intEquals(((NpcSlot) obj).getNpc().getIndex(), getNpc().getIndex())
                                ? constants[1]
                                : constants[0]) != 0;
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = 0x49 ^ 0x58 ^ 0x9C ^ 0x8D;
        constants[1] = " ".length();
    }

    public NpcSlot(NPC npc) {
        this.npc = npc;
        this.flagged = false;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    private static boolean isZero(int x) {
        return x == 0;
    }

    public NPC getNpc() {
        return this.npc;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    private static boolean intEquals(int side, int property) {
        return side == property;
    }
}
