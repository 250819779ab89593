package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Trying Olm HEAD", priority = 21000, blocking = true)
public class TryingOlmHeadTask extends ChambersTask {

  private static String[] stringConstants4;
  private static int[] intConstants7;

  static {
    initIntConstants();
    initStringConstants();
  }

  private static boolean isNotNull(Object paramObject) {
    return paramObject != null;
  }

  private static boolean intEquals3(int paramInt1, int paramInt2) {
    return paramInt1 == paramInt2;
  }

  @Override
  public List<Prayer> getRequiredPrayers() {
    List<Prayer> prayers = new ArrayList<Prayer>();
    Prayer prayer = this.chamberTracker.getPrayer();
    if (isNull11(prayer)) {
      prayer = Prayer.PROTECT_FROM_MAGIC;
    }
    List<Prayer> offensive = Prayers.getOffensive();
    prayers.add(prayer);
    "".length();
    prayers.addAll(offensive);
    "".length();
    return prayers;
  }

  @Inject
  protected TryingOlmHeadTask(
      SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
    super(plugin, config, client);
  }

  // Decrypts a Base64 ciphertext with a key taken from a digest of the passphrase.
  private static String decryptDes3(String paramString1, String paramString2) {
    try {
      SecretKeySpec localSecretKeySpec =
          new SecretKeySpec(
              MessageDigest.getInstance("")
                  .digest(paramString2.getBytes(StandardCharsets.UTF_8)),
              "");
      Cipher localCipher = Cipher.getInstance("");
      localCipher.init(intConstants7[3], localSecretKeySpec);
      return new String(
          localCipher.doFinal(
              Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    return null;
  }

  private static boolean isLessThan(int paramInt1, int paramInt2) {
    return paramInt1 < paramInt2;
  }

  private static boolean isZero10(int paramInt) {
    return paramInt == 0;
  }

  private static boolean isNonZero9(int paramInt) {
    return paramInt != 0;
  }

  private static void initIntConstants() {
    intConstants7 = new int[6];
    intConstants7[0] = " ".length();
    intConstants7[1] = (0xD0 ^ 0xC7) & (0x2 ^ 0x15 ^ -1);
    intConstants7[2] = -(~0x124 & 0x437D) & (~0x800 & 0x4FFF);
    intConstants7[3] = "  ".length();
    intConstants7[4] = "   ".length();
    intConstants7[5] = 0x43 ^ 0x47;
  }

  private static boolean isNull11(Object paramObject) {
    return paramObject == null;
  }

  // Base64-decodes the input, then XORs each char with the repeating key.
  private static String xorDecode(String paramString1, String paramString2) {
    paramString1 =
        new String(
            Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8)),
            StandardCharsets.UTF_8);
    StringBuilder localStringBuilder = new StringBuilder();
    char[] arrayOfChar1 = paramString2.toCharArray();
    int i = intConstants7[1];
    char[] arrayOfChar2 = paramString1.toCharArray();
    int j = arrayOfChar2.length;
    int k = intConstants7[1];
    while (isLessThan(k, j)) {
      char c = arrayOfChar2[k];
      localStringBuilder.append((char) (c ^ arrayOfChar1[(i % arrayOfChar1.length)]));
      "".length();
      i++;
      k++;
      "".length();
      if ("  ".length() <= 0) return null;
    }
    return String.valueOf(localStringBuilder);
  }

  @Override
  public boolean performAction() {
    if (isZero10(shouldExitObject() ? 1 : 0)) {
      if (isNonZero9(Prayers.anyActive() ? 1 : 0)) {
        Prayers.disableAll();
        return intConstants7[0] != 0;
      }
      return intConstants7[1] != 0;
    }
    if (isZero10(this.chamberTracker.isHeadPhase() ? 1 : 0)) {
      return intConstants7[1] != 0;
    }
    if ((isZero10(shouldAttackNpc() ? 1 : 0)) && (!isNonZero9(shouldEngageNpc() ? 1 : 0))) {
      equipSetup();
      NPC target = NPCs.getNearest(
          npc -> (isNonZero9(npc.getName().equals(stringConstants4[intConstants7[3]]) ? 1 : 0)) &&
              (isNonZero9(npc.hasAction(
                  new String[]{stringConstants4[intConstants7[4]]}) ? 1 : 0)));
      if (isNull11(target)) {
        return intConstants7[1] != 0;
      }
      List<WorldPoint> path = getCurrentAreaPoints();
      System.out.println("" + isInArea() + "" + this.chamberTracker.getPhase() + "" + this.chamberTracker.getPatternName());
      if (isNonZero9(isInArea() ? 1 : 0)) {
        String status = getStatus(intConstants7[1] != 0);
        if ((!isZero10(status.equals(stringConstants4[intConstants7[1]]) ? 1 : 0)) || (isNonZero9(status.equals(stringConstants4[intConstants7[0]]) ? 1 : 0))) {
          path = getPointsForKey(status);
        }
      }
      List<WorldPoint> avoid = new ArrayList<>();
      Iterator<GraphicsObject> iterator = this.client.getGraphicsObjects().iterator();
      while (isNonZero9(iterator.hasNext() ? 1 : 0)) {
        GraphicsObject graphicsObject = iterator.next();
        if (intEquals3(graphicsObject.getId(), intConstants7[2])) {
          avoid.addAll(
              WorldPoint.fromLocal(this.client, graphicsObject.getLocation())
                  .createWorldArea(intConstants7[0])
                  .toWorldPointList());
          "".length();
        }
        "".length();
        if ("  ".length() >= "   ".length()) return ((0x4D ^ 0x3) & (0x89 ^ 0xC7 ^ -1)) != 0;
      }
      if (isZero10(path.contains(this.localPlayer.getWorldLocation()) ? 1 : 0)) {
        WorldPoint destination = path.stream()
            .filter(point -> {
              int i;
              if ((isNonZero9(Reachable.isWalkable(point) ? 1 : 0)) &&
                  (isZero10(this.chamberTracker.getDangerousTiles().contains(
                      point) ? 1 : 0)) && (isZero10(
                  avoid.contains(point) ? 1 : 0))) {
                i = intConstants7[0];
                "".length();
                if ("   ".length() == 0)
                  return ((0x2 ^ 0x5D ^ (0x7B ^ 0x77)) & (0xFD ^ 0xB6 ^ (0x7D ^ 0x65) ^ -" ".length()) & 0x1) != 0;
              } else {
                i = intConstants7[1];
              }
              return (i & 0x1) != 0;
            })
            .min(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(this.localPlayer.getWorldLocation())))
            .orElse(null);
        if ((isNotNull(Movement.getDestination())) && (isNonZero9(Movement.getDestination().equals(destination) ? 1 : 0))) {
          WorldPoint alternative = this.localPlayer.getWorldLocation()
              .createWorldArea(intConstants7[3])
              .toWorldPointList()
              .stream()
              .filter(point -> {
                int i;
                if ((isNonZero9(Reachable.isWalkable(point) ? 1 : 0)) &&
                    (isZero10(this.chamberTracker.getDangerousTiles().contains(
                        point) ? 1 : 0)) && (isZero10(
                    avoid.contains(point) ? 1 : 0))) {
                  i = intConstants7[0];
                  "".length();
                  if (((0x84 ^ 0xBA) & (0xAE ^ 0x90 ^ -1)) != 0)
                    return ((0xBD ^ 0xA5) & (0xB5 ^ 0xAD ^ -1) & 0x1) != 0;
                } else {
                  i = intConstants7[1];
                }
                return (i & 0x1) != 0;
              })
              .min(Comparator.comparingDouble((WorldPoint point) -> point.distanceTo2DHypotenuse(destination)).thenComparingDouble(point -> target.getWorldArea().distanceTo(point)))
              .orElse(null);
          if ((isNotNull(alternative)) && (!alternative.equals(destination))) {
            Movement.setDestination(alternative);
            return intConstants7[0] != 0;
          }
          return intConstants7[1] != 0;
        }
        Movement.setDestination(destination);
        return intConstants7[0] != 0;
      }
      interactNearbyNpc();
      "".length();
      return intConstants7[0] != 0;
    }
    return intConstants7[1] != 0;
  }

  private static void initStringConstants() {
    stringConstants4 = new String[intConstants7[5]];
    stringConstants4[intConstants7[1]] = decryptDes3("", "");
    stringConstants4[intConstants7[0]] = decryptDes3("", "");
    stringConstants4[intConstants7[3]] = decryptDes3("", "");
    stringConstants4[intConstants7[4]] = xorDecode("", "");
  }

  @Override
  public EquipmentSetup getEquipmentSetup() {
    return EquipmentHelper.buildRangedSetup();
  }
}
