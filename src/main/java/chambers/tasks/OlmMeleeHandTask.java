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
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Melee Hand", priority = 20000)
public class OlmMeleeHandTask extends ChambersTask
{
    private static int[] constants;
    private static String[] strings;
    static {
        initConstants();
        initStrings();
    }

    private boolean meleeSwitch = constants[0] != 0;

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return this.plugin.getMeleeSetup();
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

        if (equal(phase, constants[1]))
        {
            destination = this.getCurrentAreaPoints();
        }

        if (equal(phase, constants[4]))
        {
            Movement.setDestination(this.getActiveOrigin());
            return constants[3] != 0;
        }

        if (equal(phase, constants[3]))
        {
            if (notEqual(this.chamberTracker.getTickCounter(), constants[2]) && !equal(this.chamberTracker.getTickCounter(), constants[4]))
            {
                Movement.setDestination(this.getActiveOrigin());
                return constants[3] != 0;
            }

            Movement.setDestination(this.getFlippedOffsetPoint());
            return constants[3] != 0;
        }
        else if (equal(phase, constants[2]))
        {
            final boolean overhead = isNonZero(this.chamberTracker.getPatternName().equals(OlmMeleeHandTask.strings[constants[2]]) ? 1 : 0);
            if (isNonZero(overhead ? 1 : 0))
            {
                Movement.setDestination(this.getActiveOrigin());
                return constants[3] != 0;
            }

            destination = this.getFlankArea().toWorldPointList();
        }

        final String status = this.getStatus(constants[3] != 0);
        if (isNonZero(this.isInArea() ? 1 : 0) && isNonZero(status.equals(OlmMeleeHandTask.strings[constants[1]]) ? 1 : 0))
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
            return constants[3] != 0;
        }

        return constants[3] != 0;
    }

    public void setAttackStyleFirst()
    {
        if (isNonZero(this.getEquipmentSetup().isFullyEquipped() ? 1 : 0) && notSame(Combat.getAttackStyle(), Combat.AttackStyle.FIRST))
        {
            final int[] itemIds = new int[constants[4]];
            itemIds[constants[0]] = constants[5];
            itemIds[constants[3]] = constants[6];
            if (isNonZero(Equipment.contains(itemIds) ? 1 : 0))
            {
                Combat.setAttackStyle(Combat.AttackStyle.FIRST);
            }
        }
    }

    @Override
    public boolean performAction()
    {
        if (isZero(this.shouldExitObject() ? 1 : 0))
        {
            return constants[0] != 0;
        }

        if (isNonZero(this.shouldEngageNpc() ? 1 : 0))
        {
            return constants[0] != 0;
        }

        if (isZero(this.shouldAttackNpc() ? 1 : 0))
        {
            return constants[0] != 0;
        }

        this.equipSetup();
        this.setAttackStyleFirst();

        if (isZero(this.chamberTracker.getMeleeHandHealth()))
        {
            this.interactWithSecondaryNpc();
            return constants[0] != 0;
        }

        final String state = this.chamberTracker.getPatternName();
        if (equal(this.chamberTracker.getTickCounter(), constants[1]))
        {
            return this.interactWithSecondaryNpc();
        }

        if (equal(this.chamberTracker.getPhase(), constants[2]))
        {
            final boolean melee = isZero(state.equals(OlmMeleeHandTask.strings[constants[0]]) ? 1 : 0) && !isNonZero(state.equals(OlmMeleeHandTask.strings[constants[3]]) ? 1 : 0);
            // switch is on when the state matches either of the two strings
            this.meleeSwitch = (melee ^ ((constants[3] & ~constants[0]) != 0x0));
        }

        if (isNonZero(this.meleeSwitch ? 1 : 0))
        {
            return this.moveToTarget();
        }

        if (isNonZero(state.equals(OlmMeleeHandTask.strings[constants[4]]) ? 1 : 0) && isZero(this.localPlayer.getWorldLocation().equals(this.getActiveOrigin()) ? 1 : 0))
        {
            Movement.setDestination(this.getActiveOrigin());
            return constants[3] != 0;
        }

        if (isZero(state.equals(OlmMeleeHandTask.strings[constants[4]]) ? 1 : 0) && isZero(this.localPlayer.getWorldLocation().equals(this.getFlippedPoint()) ? 1 : 0))
        {
            Movement.setDestination(this.getFlippedPoint());
            return constants[3] != 0;
        }

        return constants[0] != 0;
    }

    private static void initConstants() {
        constants = new int[9];
        OlmMeleeHandTask.constants[0] = 0;
        OlmMeleeHandTask.constants[1] = 4;
        OlmMeleeHandTask.constants[2] = "   ".length();
        OlmMeleeHandTask.constants[3] = " ".length();
        OlmMeleeHandTask.constants[4] = "  ".length();
        OlmMeleeHandTask.constants[5] = 22978;
        OlmMeleeHandTask.constants[6] = 11889;
        OlmMeleeHandTask.constants[7] = 5;
        OlmMeleeHandTask.constants[8] = 8;
    }

    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }

    @Inject
    protected OlmMeleeHandTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static void initStrings() {
        strings = new String[constants[7]];
        OlmMeleeHandTask.strings[constants[0]] = OlmMeleeHandTask.decryptBlowfish("", "");
        OlmMeleeHandTask.strings[constants[3]] = OlmMeleeHandTask.decryptDes("", "");
        OlmMeleeHandTask.strings[constants[4]] = OlmMeleeHandTask.decryptDes("", "");
        OlmMeleeHandTask.strings[constants[2]] = OlmMeleeHandTask.decryptDes("", "");
        OlmMeleeHandTask.strings[constants[1]] = OlmMeleeHandTask.decryptDes("", "");
    }

    private static boolean equal(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean notSame(final Object o, final Object o2) {
        return o != o2;
    }

    // decodes a Base64 Blowfish-encrypted string constant, keyed by the digest of the second argument
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(OlmMeleeHandTask.constants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // decodes a Base64 DES-encrypted string constant, keyed by the digest of the second argument
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), OlmMeleeHandTask.constants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(OlmMeleeHandTask.constants[4], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
