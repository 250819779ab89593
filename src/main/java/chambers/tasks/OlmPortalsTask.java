package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Portals", priority = 25000, blocking = true)
public class OlmPortalsTask extends ChambersTask
{
 private static int[] constants;

 @Override
 public EquipmentSetup getEquipmentSetup()
 {
  return null;
 }

 @Override
 public List<Prayer> getRequiredPrayers()
 {
  final List<Prayer> required = new ArrayList<Prayer>();
  Prayer prayer = this.chamberTracker.getPrayer();
  if (isNull(prayer))
  {
   prayer = Prayer.PROTECT_FROM_MAGIC;
  }
  required.add(prayer);
  required.addAll(Prayers.getOffensive());
  return required;
 }

 @Override
 public boolean performAction()
 {
  if (isZero(this.shouldExitObject() ? 1 : 0))
  {
   return constants[0] != 0;
  }

  final List<WorldPoint> portals = this.chamberTracker.getMarkerPoints();
  if (isNonZero(this.chamberTracker.getMarkerPoints().isEmpty() ? 1 : 0))
  {
   return constants[0] != 0;
  }

  if (isNonZero(this.localPlayer.getWorldLocation().equals(portals.get(constants[0])) ? 1 : 0))
  {
   return constants[1] != 0;
  }

  Movement.setDestination(portals.get(constants[0]));
  return constants[1] != 0;
 }

 @Inject
 protected OlmPortalsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
 {
  super(plugin, config, client);
 }

 private static boolean isZero(final int n) {
  return n == 0;
 }

 private static boolean isNonZero(final int n) {
  return n != 0;
 }

 private static boolean isNull(final Object o) {
  return o == null;
 }

 private static void initConstants() {
  constants = new int[2];
  OlmPortalsTask.constants[0] = 0;
  OlmPortalsTask.constants[1] = " ".length();
 }

 static {
  initConstants();
 }
}
