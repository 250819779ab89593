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
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Mage Hand", priority = 20000)
public class OlmMageHandTask extends ChambersTask {

    private boolean started = false;

    @Inject
    protected OlmMageHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return plugin.getMageHandSetup();
    }

    @Override
    public List<Prayer> getRequiredPrayers() {
        List<Prayer> prayers = new ArrayList<>();

        Prayer magePrayer = chamberTracker.getPrayer();

        if (magePrayer == null) {
            magePrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensive = Prayers.getOffensive();

        prayers.add(magePrayer);
        prayers.addAll(offensive);

        return prayers;
    }

    @Override
    public boolean performAction() {

        if (!shouldExitObject()) {
            return false;
        }

        if (!shouldEngageNpc()) {
            return false;
        }

        equipSetup();
        ensureAttackStyle();

        if (chamberTracker.getCooldownTicks() == 0) {
            interactWithTarget();

            return true;
        }

        System.out.println("Turn: " + isInArea() + " | " + chamberTracker.getTickCounter() + " | direction: " + chamberTracker.getDirectionValue());
        List<WorldPoint> path;

        if (isInArea()) {
            System.out.println(stringConstants6[intConstants9[0]]);
            String status = getStatus(false);
            if (!status.equals(stringConstants6[intConstants9[1]]) || chamberTracker.isCooldownActive() && chamberTracker.getCooldownTicks() < getMageThreshold()) {
                return interactWithTarget();
            }

            path = getPointsForKey(status);

        } else
            path = getCurrentAreaPoints();

        if (!path.contains(localPlayer.getWorldLocation())) {
            // Closest walkable tile of the path that is not marked as dangerous
            WorldPoint point = path.stream().filter(x -> Reachable.isWalkable(x) && !chamberTracker.getDangerousTiles().contains(x))
                    .min(Comparator.comparingDouble(x -> x.distanceTo2DHypotenuse(localPlayer.getWorldLocation()))).orElse(null);

            if (Movement.getDestination() != null && Movement.getDestination().equals(point)) {
                return false;
            }

            Movement.setDestination(point);
            return true;
        }

        return false;
    }

    public void ensureAttackStyle() {
        if (getEquipmentSetup().isFullyEquipped()) {
            if (Combat.getAttackStyle() != Combat.AttackStyle.FIRST) {
                Combat.setAttackStyle(Combat.AttackStyle.FIRST);
            }
            return;
        }
    }

    private static String[] stringConstants6;

    private static int[] intConstants9;

    private static String decryptDes5(String s, String secretKey) {

        try {

            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest
                            .getInstance("")
                            .digest(secretKey.getBytes(StandardCharsets.UTF_8)), intConstants9[3]),
                    "DES");

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(intConstants9[2], secretKeySpec);

            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);

        } catch (Exception exception) {
            exception.printStackTrace();

            return null;

        }

    }

    private static void initIntConstants() {

        intConstants9 = new int[4];

        intConstants9[0] = 0;

        intConstants9[1] = 1;

        intConstants9[2] = 1 << 1;

        intConstants9[3] = 8;

    }

    private static void initStringConstants() {

        stringConstants6 = new String[intConstants9[2]];

        stringConstants6[intConstants9[0]] = decryptDes5("", "");

        stringConstants6[intConstants9[1]] = decryptDes5("", "");

    }

    static {

        initIntConstants();

        initStringConstants();

    }

}
