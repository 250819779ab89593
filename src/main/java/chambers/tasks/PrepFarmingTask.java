package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Farming", priority = 21002, blocking = true)
public class PrepFarmingTask extends FarmingTaskBase {

    private final int chestObjectId = 29742;
    private final int leaveNpcId = 7603;

    @Inject
    protected PrepFarmingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean execute() {
        if (!Inventory.contains(5343)) return false;
        Item seed = Inventory.getFirst(20909);
        if (seed == null) return false;
        TileObject farmingPatch = TileObjects.getNearest(29765);
        if (farmingPatch == null) return false;
        seed.useOn(farmingPatch);
        return true;
    }
}
