package chambers.tasks;

import net.runelite.api.NPC;

/**
 * Pairs an NPC with a spawn index, and both fields can be replaced after construction.
 */
public class NpcRef {

    public NPC getNpc() {
        return npc;
    }

    public int getSpawnIndex() {
        return spawnIndex;
    }

    public void setSpawnIndex(int spawnIndex) {
        this.spawnIndex = spawnIndex;
    }

    private int spawnIndex;
    private NPC npc;

    public NpcRef(NPC npc, int spawnIndex) {
        this.spawnIndex = spawnIndex;
        this.npc = npc;
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }
}
