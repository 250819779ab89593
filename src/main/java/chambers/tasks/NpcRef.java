package chambers.tasks;

import net.runelite.api.NPC;

/**
 * Pairs an NPC with the tick it was last tracked at, and both fields can be replaced after construction.
 */
public class NpcRef {

    public NPC getNpc() {
        return npc;
    }

    public int getTrackedTick() {
        return trackedTick;
    }

    public void setTrackedTick(int trackedTick) {
        this.trackedTick = trackedTick;
    }

    private int trackedTick;
    private NPC npc;

    public NpcRef(NPC npc, int trackedTick) {
        this.trackedTick = trackedTick;
        this.npc = npc;
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }
}
