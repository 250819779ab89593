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

@TaskDesc(name = "Dodging Fallig Crystals", priority = 21000)
public class DodgingFallingCrystalsTask extends ChambersTask {

  private static int[] intConstants5;

  static {
    initIntConstants();
  }

  @Override
  public List<Prayer> getRequiredPrayers() {
    List<Prayer> prayers = new ArrayList<Prayer>();
    Prayer prayer = this.chamberTracker.getPrayer();
    if (isNull9(prayer)) {
      prayer = Prayer.PROTECT_FROM_MAGIC;
    }
    List<Prayer> offensive = Prayers.getOffensive();
    prayers.add(prayer);
    "".length();
    prayers.addAll(offensive);
    "".length();
    return prayers;
  }

  private static boolean isZero8(int paramInt) {
    return paramInt == 0;
  }

  private static boolean intEquals2(int paramInt1, int paramInt2) {
    return paramInt1 == paramInt2;
  }

  @Inject
  protected DodgingFallingCrystalsTask(
      SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
    super(plugin, config, client);
  }

  private static boolean isNonZero7(int paramInt) {
    return paramInt != 0;
  }

  @Override
  public boolean performAction() {
    if (isZero8(shouldExitObject() ? 1 : 0)) {
      return intConstants5[0] != 0;
    }
    List<WorldPoint> avoid = new ArrayList<>();
    Iterator<GraphicsObject> iterator = this.client.getGraphicsObjects().iterator();
    while (isNonZero7(iterator.hasNext() ? 1 : 0)) {
      GraphicsObject graphicsObject = iterator.next();
      if (intEquals2(graphicsObject.getId(), intConstants5[1])) {
        avoid.addAll(
            WorldPoint.fromLocal(this.client, graphicsObject.getLocation())
                .createWorldArea(intConstants5[2])
                .toWorldPointList());
        "".length();
      }
      "".length();
      if (" ".length() < " ".length()) return ((0xA ^ 0x2D) & (0x1F ^ 0x38 ^ -1)) != 0;
    }
    if (isZero8(avoid.isEmpty() ? 1 : 0) && !isZero8(avoid.contains(
        this.localPlayer.getWorldLocation()) ? 1 : 0)) {
      WorldPoint safeTile = this.localPlayer.getWorldLocation()
          .createWorldArea(intConstants5[3])
          .toWorldPointList()
          .stream()
          .filter(point -> {
            int i;
            if ((isNonZero7(Reachable.isWalkable(point) ? 1 : 0)) && (isZero8(
                avoid.contains(point) ? 1 : 0))) {
              i = intConstants5[2];
              "".length();
              if ("  ".length() != "  ".length()) return ((0x71 ^ 0x57) & (0x5 ^ 0x23 ^ -1) & 0x1 ^ 0x0) != 0;
            } else {
              i = intConstants5[0];
            }
            return (i & 0x1) != 0;
          })
          .min(Comparator.comparingInt(point -> point.distanceTo(this.localPlayer)))
          .orElse(null);
      Movement.setDestination(safeTile);
      return intConstants5[2] != 0;
    }
    return intConstants5[0] != 0;
  }

  private static boolean isNull9(Object paramObject) {
    return paramObject == null;
  }

  private static void initIntConstants() {
    intConstants5 = new int[4];
    intConstants5[0] =
        (80 + 126 - 185 + 117 ^ 54 + 166 - 77 + 24) & (0xF4 ^ 0x8D ^ (0x3C ^ 0x68) ^ -" ".length());
    intConstants5[1] = ~0x22B6 & 0x27FF;
    intConstants5[2] = " ".length();
    intConstants5[3] = 47 + 123 - 64 + 23 ^ 67 + 47 - 19 + 38;
  }

  @Override
  public EquipmentSetup getEquipmentSetup() {
    return null;
  }
}
