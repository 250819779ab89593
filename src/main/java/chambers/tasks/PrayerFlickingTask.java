package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 30000)
public class PrayerFlickingTask extends ChambersTask {

  private static int[] intConstants6;

  static {
    initIntConstants();
  }

  private static boolean isNull10(Object paramObject) {
    return paramObject == null;
  }

  @Override
  public boolean performAction() {
    if (isZero9(shouldExitObject() ? 1 : 0)) {
      if (isNonZero8(Prayers.anyActive() ? 1 : 0)) {
        Prayers.disableAll();
        return intConstants6[0] != 0;
      }
      return intConstants6[1] != 0;
    }
    Prayers.flick(getRequiredPrayers());
    "".length();
    return intConstants6[0] != 0;
  }

  @Override
  public EquipmentSetup getEquipmentSetup() {
    return null;
  }

  @Override
  public List<Prayer> getRequiredPrayers() {
    List<Prayer> prayers = new ArrayList<Prayer>();
    Prayer prayer = this.chamberTracker.getPrayer();
    if (isNull10(prayer)) {
      prayer = Prayer.PROTECT_FROM_MAGIC;
    }
    List<Prayer> offensive = Prayers.getOffensive();
    prayers.add(prayer);
    "".length();
    prayers.addAll(offensive);
    "".length();
    return prayers;
  }

  private static void initIntConstants() {
    intConstants6 = new int[2];
    intConstants6[0] = " ".length();
    intConstants6[1] =
        (0xAA ^ 0xBB ^ (0xA8 ^ 0xB2)) & (0xDF ^ 0xAD ^ (0xA ^ 0x73) ^ -" ".length());
  }

  private static boolean isZero9(int paramInt) {
    return paramInt == 0;
  }

  private static boolean isNonZero8(int paramInt) {
    return paramInt != 0;
  }

  @Inject
  protected PrayerFlickingTask(
      SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
    super(plugin, config, client);
  }
}
