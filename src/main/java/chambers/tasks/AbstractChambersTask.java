package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public abstract class AbstractChambersTask extends Task
{
    @Inject
    protected Client client;

    @Inject
    protected SquireChambersPlugin plugin;

    @Inject
    protected SquireChambersConfig config;

    protected WorldPoint startPoint = new WorldPoint(constants[0], constants[1], constants[2]);

    @Override
    public boolean run()
    {
        if (config.pause())
        {
            return false;
        }

        if (client.isInInstancedRegion())
        {
            return false;
        }

        return execute();
    }

    protected abstract boolean execute();

    private static int[] constants;

    static {
        initStaticConstants();
    }

    private static void initStaticConstants() {
        constants = new int[3];
        constants[0] = 1246;
        constants[1] = 3562;
        constants[2] = 0;
    }

}
