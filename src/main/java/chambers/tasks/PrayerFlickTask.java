package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 21000, blocking = true)
public class PrayerFlickTask extends ChambersTask
{
    private static int[] intConstants10;

    @Inject
    protected PrayerFlickTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean performAction()
    {
        if (zero(shouldExitObject() ? 1 : 0))
        {
            if (nonZero(Prayers.anyActive() ? 1 : 0))
            {
                Prayers.disableAll();
                return ((0x9 << 0x0) ^ (0x48d3b06a ^ 0x48d3b06f)) != 0;
            }

            return false;
        }

        if (nonZero(chamberTracker.isPendingEvent() ? 1 : 0))
        {
            return ((0x25 ^ 0x6C) & ~(0xDB ^ 0xA2)) != 0;
        }

        // Tiles around the matching graphics objects are to be avoided
        List<WorldPoint> avoid = new ArrayList<>();
        Iterator<GraphicsObject> i = client.getGraphicsObjects().iterator();

        while (nonZero(i.hasNext() ? 1 : 0))
        {
            GraphicsObject o = i.next();
            if ((intConstants10[2] == o.getId()) || (intConstants10[3] == o.getId()))
            {
                avoid.addAll(WorldPoint.fromLocal(client, o.getLocation()).createWorldArea(intConstants10[0]).toWorldPointList());
            }
        }

        if (nonZero(avoid.isEmpty() ? 1 : 0))
        {
            if (nil(chamberTracker.isPendingEvent()))
            {
                if (nonZero(localPlayer.getWorldLocation().equals(getDestination()) ? 1 : 0))
                {
                    return false;
                }
                else
                {
                    Movement.setDestination(getDestination());
                    return true;
                }
            }
            else
            {
                return false;
            }
        }

        if (zero(avoid.contains(localPlayer.getWorldLocation()) ? 1 : 0) && zero(chamberTracker.getDangerousTiles().contains(localPlayer.getWorldLocation()) ? 1 : 0))
        {
            return ((0x22 ^ 0x2D) & ~(0x27 ^ 0x8)) != 0;
        }

        List<WorldPoint> possiblePoints = localPlayer.getWorldLocation().createWorldArea(intConstants10[4]).toWorldPointList();
        WorldPoint dest = getDestination();
        Movement.setDestination(possiblePoints.stream().filter(p -> (nonZero(Reachable.isWalkable(p) ? 1 : 0) &&
                zero(avoid.contains(p) ? 1 : 0) &&
                zero(chamberTracker.getDangerousTiles().contains(p) ? 1 : 0)) ? ((0xC2 ^ 0xBD) & ~(0x5A ^ 0x7F)) != 0 : false)
                .min(Comparator.comparingInt((WorldPoint point) -> point.distanceTo(localPlayer)).thenComparingDouble(point -> point.distanceTo2DHypotenuse(dest))).orElse(null));
        return true;
    }

    @Override
    public List<Prayer> getRequiredPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();
        Prayer p = chamberTracker.getPrayer();
        if (nil(p))
        {
            p = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(p);
        prayers.addAll(offensive);
        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    private WorldPoint getDestination()
    {
        switch (chamberTracker.getDirectionValue())
        {
            case 0:
                return getWestPoint();
            case 1:
                return getNorthEastPoint();
        }

        return findNearestObject().getWorldLocation().dy(intConstants10[5]);
    }

    private static boolean zero(final int i)
    {
        return i == 0;
    }

    private static boolean nonZero(final int i)
    {
        return i != 0;
    }

    private static boolean nil(final Object o)
    {
        return o == null;
    }

    private static void initIntConstants()
    {
        intConstants10 = new int[6];
        PrayerFlickTask.intConstants10[0] = 1;
        PrayerFlickTask.intConstants10[1] = 0;
        PrayerFlickTask.intConstants10[2] = 1447;
        PrayerFlickTask.intConstants10[3] = 1358;
        PrayerFlickTask.intConstants10[4] = 2;
        PrayerFlickTask.intConstants10[5] = 10;
    }

    static
    {
        initIntConstants();
    }
}
