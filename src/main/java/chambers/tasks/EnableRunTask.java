package chambers.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Enabling run",
        priority = 30000
)
public class EnableRunTask extends Task
{
    private int targetRunEnergy = 4;

    private boolean enableRun()
    {
        if (Movement.getRunEnergy() < targetRunEnergy)
        {
            return false;
        }

        if (Movement.isRunEnabled())
        {
            return false;
        }

        targetRunEnergy = Rand.nextInt(1, 5);

        Movement.toggleRun();
        return true;
    }

    @Override
    public boolean run()
    {
        return enableRun();
    }
}
