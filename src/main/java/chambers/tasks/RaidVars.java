/*
 * Reads raid state from game varbits and a varp through Vars.getBit and VarBitReader, and turns
 * the raw values into booleans and phase enums. The varbit ids come from the constants array that
 * initConstants fills, so it must run before the static fields copy from it. Most boolean getters
 * test a value for equality with constants[1], which is 1. getRaidLevel and hasRaidStarted build
 * on getRawPhase and isMiddleRoomOpen.
 */
package chambers.tasks;

import com.google.inject.Singleton;

import net.unethicalite.api.game.Vars;

@Singleton
public class RaidVars {

	private static int[] constants;

	/**
	 * Holds the same varbit id that isMiddleRoomOpen reads.
	 */
	private static final int layoutBit;

	/**
	 * Holds the same varbit id that getRawPhase reads.
	 */
	private static final int raidLevelBit;

	/**
	 * Holds the same varbit id that isRoomLocked reads.
	 */
	private static final int leaderBit;

	static {
		initConstants();
		layoutBit = constants[6];
		leaderBit = constants[0];
		raidLevelBit = constants[3];
	}

	public static int getRawPhase() {
		return Vars.getBit(constants[3]);
	}

	private static void initConstants() {
		constants = new int[10];
		constants[0] = 0x7DBB & ~0x6883;
		constants[1] = " ".length();
		constants[2] = (45 + 50 - -54 + 42 ^ 165 + 91 - 173 + 96) & (0x6D ^ 0x7A ^ (0x11 ^ 0xA) ^ -" ".length());
		constants[3] = -(~0x924 & 0x69A5) & (~0x204 & 0x77B5);
		constants[4] = -" ".length();
		constants[5] = -(~0x2CA0 & 0x6FAE) & (~0 & 0x5BFF);
		constants[6] = ~0x200E & 0x38FF;
		constants[7] = ~0x891 & 0x1DB1;
		constants[8] = ~0x6290 & 0x77BE;
		constants[9] = -(~0x2B6 & 0x6AFF) & (~0x200 & 0x7F7F);
	}

	public static boolean isSessionActive() {
		// True whenever the varp differs from constants[4], which is -1. Only an exact -1 falls
		// through to constants[2].
		return intNotEquals(VarBitReader.getVarpValue(), constants[4]) ? constants[1] != 0 : constants[2] != 0;
	}

	public static ChamberPhase getRaidLevel() {
		// Raw phases 0 to 4 map to the stages in order. Any other value, negatives included, gives
		// GET_OUT, so this never returns null.
		switch (getRawPhase()) {
		case 0:
			return ChamberPhase.WAITING_FOR_LEADER_TO_START;

		case 1:
			return ChamberPhase.EXPLORING_UPPER_LEVEL;

		case 2:
			// Phase 2 is split by the isMiddleRoomOpen varbit. When it equals 1 this reports the
			// middle level; any other value reports the lower level, the same as phase 3.
			return (isNonZero(isMiddleRoomOpen() ? 1 : 0)) ? ChamberPhase.REACHED_MIDDLE_LEVEL
					: ChamberPhase.REACHED_LOWER_LEVEL;

		case 3:
			return ChamberPhase.REACHED_LOWER_LEVEL;

		case 4:
			return ChamberPhase.REACHED_BOTTOM;

		default:
			return ChamberPhase.GET_OUT;
		}
	}

	public static boolean isRoomLocked() {
		return intEquals(Vars.getBit(constants[0]), constants[1]) ? constants[1] != 0 : constants[2] != 0;
	}

	public static boolean isChallengeStarted() {
		// Reads through VarBitReader rather than Vars, and only a value of exactly 1 counts as
		// started.
		return intEquals(VarBitReader.getBitValueD(), constants[1]) ? constants[1] != 0 : constants[2] != 0;
	}

	private static boolean isNotSameReference(Object a, Object b) {
		return a != b;
	}

	public static int getRawCount() {
		return Vars.getBit(constants[8]);
	}

	public static RaidSize getRaidSize() {
		switch (constants[4]) {
		case 1:
			return RaidSize.SMALL;

		case 2:
			return RaidSize.MEDIUM;

		case 3:
			return RaidSize.LARGE;

		case 4:
			return RaidSize.MASSIVE;

		default:
			return RaidSize.TINY;
		}
	}

	private static boolean intEquals(int side, int property) {
		return side == property;
	}

	public static boolean isMiddleRoomOpen() {
		return intEquals(Vars.getBit(constants[6]), constants[1]) ? constants[1] != 0 : constants[2] != 0;
	}

	private static boolean intNotEquals(int side, int property) {
		return side != property;
	}

	public static int getRawTimer() {
		return Vars.getBit(constants[9]);
	}

	// true once the raid has left the waiting phase
	public static boolean hasRaidStarted() {
		// Enum constants compare exactly by reference. Every phase except
		// WAITING_FOR_LEADER_TO_START counts as started, GET_OUT included.
		return isNotSameReference(getRaidLevel(), ChamberPhase.WAITING_FOR_LEADER_TO_START)
				? constants[1] != 0
				: constants[2] != 0;
	}

	private static boolean isNonZero(int x) {
		return x != 0;
	}

	public static boolean isPuzzleSolved() {
		return intEquals(Vars.getBit(constants[7]), constants[1]) ? constants[1] != 0 : constants[2] != 0;
	}

	public static int getRawCounter() {
		return Vars.getBit(constants[5]);
	}

}
