package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Enter Olm Room", priority = 21000, blocking = true)
public class EnterOlmRoomTask extends ChambersTask {

  private static String[] stringConstants3;
  private static int[] intConstants4;

  static {
    initIntConstants();
    initStringConstants();
  }

  private static boolean isSame2(Object paramObject1, Object paramObject2) {
    return paramObject1 == paramObject2;
  }

  private static void initStringConstants() {
    stringConstants3 = new String[intConstants4[1]];
    stringConstants3[intConstants4[0]] = decryptDes2("", "");
  }

  @Override
  public EquipmentSetup getEquipmentSetup() {
    return null;
  }

  @Override
  public List<Prayer> getRequiredPrayers() {
    List<Prayer> prayers = new ArrayList<Prayer>();
    Prayer prayer = this.chamberTracker.getPrayer();
    if (isNull8(prayer)) {
      prayer = Prayer.PROTECT_FROM_MAGIC;
    }
    List<Prayer> offensive = Prayers.getOffensive();
    prayers.add(prayer);
    "".length();
    prayers.addAll(offensive);
    "".length();
    return prayers;
  }

  private static boolean isNonZero6(int paramInt) {
    return paramInt != 0;
  }

  private static boolean isNull8(Object paramObject) {
    return paramObject == null;
  }

  private static void initIntConstants() {
    intConstants4 = new int[4];
    intConstants4[0] =
        (0x38 ^ 0xB ^ (0x79 ^ 0x18)) & (0xD4 ^ 0x83 ^ (0x6D ^ 0x68) ^ -" ".length());
    intConstants4[1] = " ".length();
    intConstants4[2] = 0xB4 ^ 0xBC ^ (0x1C ^ 0x20) & (0xA4 ^ 0x98 ^ -1);
    intConstants4[3] = "  ".length();
  }

  // Decrypts a Base64 DES ciphertext with a key taken from a digest of the passphrase.
  private static String decryptDes2(String paramString1, String paramString2) {
    try {
      SecretKeySpec localSecretKeySpec =
          new SecretKeySpec(
              Arrays.copyOf(
                  MessageDigest.getInstance("")
                      .digest(paramString2.getBytes(StandardCharsets.UTF_8)),
                  intConstants4[2]),
              "DES");
      Cipher localCipher = Cipher.getInstance("DES");
      localCipher.init(intConstants4[3], localSecretKeySpec);
      return new String(
          localCipher.doFinal(
              Base64.getDecoder().decode(paramString1.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    return null;
  }

  @Override
  public boolean performAction() {
    if (isNonZero6(shouldExitObject() ? 1 : 0)) {
      return intConstants4[0] != 0;
    }
    if (isSame2(RaidVars.getRaidLevel(), ChamberPhase.GET_OUT)) {
      return intConstants4[0] != 0;
    }
    TileObject object = findNearestObject();
    if (isNull8(object)) {
      return intConstants4[0] != 0;
    }
    object.interact(stringConstants3[intConstants4[0]]);
    return intConstants4[1] != 0;
  }

  @Inject
  protected EnterOlmRoomTask(
      SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
    super(plugin, config, client);
  }
}
