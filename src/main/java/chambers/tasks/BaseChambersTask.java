/*
 * Gates every step of the raid tasks: run() returns false without acting while the config's pause
 * flag is set or the plugin is not running, and otherwise hands control to the subclass's
 * executeStep(). Subclasses share the injected client, plugin and config, a start and an end
 * WorldPoint set by the constructor, and helpers that read the selected bank loadout and check
 * whether the raid is waiting for its leader. The static int table is filled in the static block
 * before active and any constructor read it.
 */
package chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;

public abstract class BaseChambersTask extends Task {
    protected WorldPoint startPoint;
    protected WorldPoint endPoint;
    @Inject
    protected Client client;
    @Inject
    protected SquireChambersPlugin chambersPlugin;
    @Inject
    protected SquireChambersConfig chambersConfig;
    protected static boolean active;
    private static int[]intConstants;
    public boolean run() {
        if (isNonZero(this.chambersConfig.pause()?1:0)) {
            return intConstants[2]!=0;
        }
        if (isZero(this.chambersPlugin.isRunning()?1:0)) {
            return intConstants[2]!=0;
        }
        return this.executeStep();
    }
    private static boolean isNull(Object object){
        return object==null;
    }
    private static boolean isZero(int value){
        return value==0;
    }
    protected abstract boolean executeStep();
    private static void initIntConstants(){
        intConstants=new int[5+1];
        intConstants[0]=1254;
        intConstants[1]=3571;
        // Subtraction binds tighter than &, so this is 0&2 = 0; the entry serves both as the false
        // result and as plane 0.
        intConstants[2]=0-0&4-2;
        intConstants[3]=1246;
        intConstants[4]=3562;
        intConstants[5]=1;
    }

    private static boolean isNonZero(int value){
        return value!=0;
    }
    protected BankLoadout selectedLoadout() {
        return this.chambersConfig.bankLoadout().selected(BankLoadout.class);
    }
    static {
        initIntConstants();
        // Starts false, since entry 2 is 0.
        active=intConstants[2]!=0;
    }
    public BaseChambersTask() {
        // Both points lie on plane 0 and are rebuilt for each new instance.
        this.startPoint=new WorldPoint(intConstants[0],intConstants[1],intConstants[2]);
        this.endPoint=new WorldPoint(intConstants[3],intConstants[4],intConstants[2]);
    }
    // True while in an instance whose raid is still waiting for the leader to start.
    protected boolean isReadyToStart() {
        // With no local player, the result is false.
        if (isNull(Players.getLocal())) {
            return intConstants[2]!=0;
        }
        return (isNonZero(this.client.isInInstancedRegion()?1:0) && isSame(RaidVars.getRaidLevel(), ChamberPhase.WAITING_FOR_LEADER_TO_START)
                ? 1 : 0)!=0;
    }
    private static boolean isSame(Object left,Object right){
        return left==right;
    }
}
