/*
 * Wraps Vars lookups for one varp and several varbits whose IDs sit in indexTable, which the
 * static initializer fills once before any method runs. Each getter passes its slot's ID to
 * Vars.getBit or Vars.getVarp and returns the raw value, while isFlagSet turns one varbit into a
 * boolean.
 */
package chambers.tasks;

import net.unethicalite.api.game.Vars;

public class VarBitReader {

    private static int[] indexTable;
    
    static { initIndexTable(); }

    public static int getBitValueA() {
        return Vars.getBit(indexTable[8]);
    }

    private static boolean intsEqual(int first, int second) {
        return first == second;
    }

    public static int getVarpValue() {
        return Vars.getVarp(indexTable[0]);
    }

    public static int getBitValueB() {
        return Vars.getBit(indexTable[5]);
    }

    public static boolean isFlagSet() {
        int val;
        // Compares the varbit at slot 2 with slot 3, which holds 1. A read of 1 sets val to 1, so
        // the result is true. Any other read, such as 0 or 2, sets val to slot 4 (0), so the
        // result is false.
        if (intsEqual(Vars.getBit(indexTable[2]), indexTable[3])) {
            val = indexTable[3];
        } else {
            val = indexTable[4];
        }
        return (val & 1) != 0;
    }

    private static void initIndexTable() {
        indexTable = new int[9];
        indexTable[0] = 1427;
        indexTable[1] = 5424;
        indexTable[2] = 5423;
        indexTable[3] = true ? 1 : 0;
        indexTable[4] = 0;
        indexTable[5] = 12285;
        indexTable[6] = 5433;
        indexTable[7] = 5426;
        indexTable[8] = 5427;
    }

    public static int getBitValueC() {
        return Vars.getBit(indexTable[6]);
    }

    public static int getBitValueD() {
        return Vars.getBit(indexTable[1]);
    }

    public static int getBitValueE() {
        return Vars.getBit(indexTable[7]);
    }
}
