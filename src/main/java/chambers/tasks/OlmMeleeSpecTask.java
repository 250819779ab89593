package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.api.combat.CombatOptions;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Olm Melee Spec", priority = 20001, blocking = true)
public class OlmMeleeSpecTask extends ChambersTask
{
    private static String[] strings;
    private static int[] constants;
    static {
        initConstants();
        initStrings();
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return this.plugin.getSpecSetup();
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

    private boolean moveToTarget()
    {
        List<WorldPoint> destination = new ArrayList<WorldPoint>();
        final int phase = this.chamberTracker.getPhase();

        if (equal(phase, constants[5]))
        {
            destination = this.getCurrentAreaPoints();
        }

        if (equal(phase, constants[6]))
        {
            Movement.setDestination(this.getActiveOrigin());
            return constants[4] != 0;
        }

        if (equal(phase, constants[4]))
        {
            if (equal(this.chamberTracker.getTickCounter(), constants[7]))
            {
                Movement.setDestination(this.getFlippedOffsetPoint());
                return constants[4] != 0;
            }

            Movement.setDestination(this.getActiveOrigin());
            return constants[4] != 0;
        }
        else if (equal(phase, constants[7]))
        {
            destination = this.getFlankArea().toWorldPointList();
        }

        final String status = this.getStatus(constants[4] != 0);
        if (isNonZero(this.isInArea() ? 1 : 0) && isNonZero(status.equals(OlmMeleeSpecTask.strings[constants[4]]) ? 1 : 0))
        {
            return this.interactWithSecondaryNpc();
        }

        if (isZero(destination.size()))
        {
            destination = this.getCurrentAreaPoints();
        }

        if (isZero(destination.contains(this.localPlayer.getWorldLocation()) ? 1 : 0))
        {
            Movement.setDestination(destination.stream().filter(Reachable::isWalkable).min(Comparator.comparingDouble(wt -> wt.distanceTo2DHypotenuse(this.localPlayer.getWorldLocation()))).orElse(null));
            return constants[4] != 0;
        }

        return constants[4] != 0;
    }

    @Override
    public boolean performAction()
    {
        if (isZero(this.shouldAttackNpc() ? 1 : 0))
        {
            return constants[0] != 0;
        }

        if (lessThan(this.chamberTracker.getMeleeHandHealth(), constants[1]) && notEqual(this.chamberTracker.getMeleeHandHealth(), constants[2]))
        {
            return constants[0] != 0;
        }

        // check if found special weapon
        if (isNull(EquipmentHelper.findSpecialWeapon()))
        {
            return constants[0] != 0;
        }

        // the setup's weapon must be one of the enum's keys
        final EquipmentSetup setup = this.plugin.getSpecSetup();
        final int weaponId = setup.get(EquipmentInventorySlot.WEAPON);
        final int[] values = Static.getClient().getEnum(constants[3]).getKeys();
        if (isZero(Arrays.stream(values).anyMatch(v -> (equal(v, weaponId)) ? (constants[4] != 0) : (constants[0] != 0))
                ? 1 : 0))
        {
            Log.warn(OlmMeleeSpecTask.strings[constants[0]]);
            return constants[0] != 0;
        }

        // check if allowed to attack
        if (isZero(this.shouldExitObject() ? 1 : 0))
        {
            return constants[0] != 0;
        }

        // check if spec eligible
        if (isZero(this.canUseSpec() ? 1 : 0))
        {
            return constants[0] != 0;
        }

        // set the spec weapon to attack
        if (isZero(setup.isEquipped() ? 1 : 0))
        {
            setup.swap();
        }

        if (isZero(CombatOptions.isSpecialAttackActivated() ? 1 : 0))
        {
            Combat.toggleSpec();
        }

        // not in melee range
        if (isZero(this.getMainArea().contains(this.localPlayer) ? 1 : 0))
        {
            Movement.setDestination(this.getFlippedPoint());
            return constants[4] != 0;
        }

        this.interactWithSecondaryNpc();
        return constants[4] != 0;
    }

    @Inject
    protected OlmMeleeSpecTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static void initStrings() {
        strings = new String[constants[6]];
        OlmMeleeSpecTask.strings[constants[0]] = OlmMeleeSpecTask.decryptDes("1y/arKu6i7+rCpN5bxiqICeztp3HDhldqhI2VTumYnxX0+vwB353hLoFWLl3FwRuyM6b86y+KputAm54/TGAwVVgyOagPeKv", "YQWLz");
        OlmMeleeSpecTask.strings[constants[4]] = OlmMeleeSpecTask.decryptDes("LYQ+3JlLu8s=", "eLrck");
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static void initConstants() {
        constants = new int[9];
        OlmMeleeSpecTask.constants[0] = 0;
        OlmMeleeSpecTask.constants[1] = 500;
        OlmMeleeSpecTask.constants[2] = -" ".length();
        OlmMeleeSpecTask.constants[3] = 906;
        OlmMeleeSpecTask.constants[4] = " ".length();
        OlmMeleeSpecTask.constants[5] = 0xC2 ^ 0xC6;
        OlmMeleeSpecTask.constants[6] = "  ".length();
        OlmMeleeSpecTask.constants[7] = "   ".length();
        OlmMeleeSpecTask.constants[8] = 8;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean equal(final int n, final int n2) {
        return n == n2;
    }

    // decodes a Base64 DES-encrypted string constant, keyed by the MD5 of the second argument
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), OlmMeleeSpecTask.constants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(OlmMeleeSpecTask.constants[6], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
