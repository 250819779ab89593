/*
 * Exposes seven integers from indexTable as public static final fields, with some values under
 * several names. The first static block fills the table and must stay ahead of the second, which
 * copies slots into the fields, because Java runs static blocks in source order and a reversed
 * order would dereference a null table.
 */
package chambers.tasks;

public class VarIndexes {

    private static int[] indexTable;

    public static final int baseIndexA;
    public static final int secondIndex;
    public static final int thirdIndex;
    public static final int secondIndexAlias;
    public static final int fourthIndex;
    public static final int baseIndexB;
    public static final int fifthIndex;
    public static final int baseIndexC;
    public static final int fifthIndexAlias;
    public static final int sixthIndex;
    public static final int seventhIndex;

    static { initIndexes(); }

    static {
        baseIndexA = indexTable[0];
        secondIndex = indexTable[1];
        thirdIndex = indexTable[2];
        // secondIndexAlias equals secondIndex (20000), fifthIndexAlias equals fifthIndex (50000),
        // and baseIndexA, baseIndexB and baseIndexC all hold 30000.
        secondIndexAlias = indexTable[1];
        fourthIndex = indexTable[3];
        baseIndexB = indexTable[0];
        fifthIndex = indexTable[4];
        baseIndexC = indexTable[0];
        fifthIndexAlias = indexTable[4];
        sixthIndex = indexTable[5];
        seventhIndex = indexTable[6];
    }

    private static void initIndexes() {
        indexTable = new int[7];
        indexTable[0] = 30000;
        indexTable[1] = 20000;
        indexTable[2] = 21000;
        indexTable[3] = 25000;
        indexTable[4] = 50000;
        indexTable[5] = 19000;
        indexTable[6] = 10000;
    }
}
