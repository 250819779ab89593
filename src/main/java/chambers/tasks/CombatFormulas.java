package chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class CombatFormulas {

	private static int[] constants;

	static {
		initConstants();
	}

	/**
	 * Returns (effective * (strengthBonus + 64) + 320) / 640 in integer division, where effective
	 * is floor(skillLevel * strengthMultiplier) + 9. attackStyleBonus is not read. For example, level
	 * 99, multiplier 1.0 and bonus 100 give (108 * 164 + 320) / 640 = 28.
	 */
	public static int calcMaxHit(int strengthBonus, int skillLevel, double attackStyleBonus, double strengthMultiplier) {
		int effectiveStrength = applyStyleBonus(skillLevel, strengthMultiplier);
		return ((effectiveStrength * (strengthBonus + constants[2])) + constants[3]) / constants[4];
	}

	private static void initConstants() {
		constants = new int[6];
		constants[0] = 1;
		constants[1] = 0x70 ^ 0x78;
		constants[2] = 0x19 ^ 0x59;
		constants[3] = ~0x4092 & 0x41D2;
		constants[4] = -(~0x5B86 & 0x7FF6) & (~0x5910 & 0x7FFF);
		constants[5] = 0x94 ^ 0xC0 ^ (0x67 ^ 0x3A);
	}

	public static double calcDamagePerSecond(int strengthBonus, double strengthMultiplier, int attackBonus,
			double attackMultiplier, int defenceLevel, int defenceBonus, int attackSpeed) {
		int strengthLevel = Skills.getLevel(Skill.STRENGTH);
		double hitChance = calcHitChance(Skills.getLevel(Skill.ATTACK), attackBonus, 1, attackMultiplier,
				defenceLevel, defenceBonus);
		double maxHit = calcMaxHit(strengthBonus, strengthLevel, 1.0, strengthMultiplier);
		// Reads the player's live Attack and Strength levels. The division runs in double
		// arithmetic, so an attackSpeed of 0 yields Infinity or NaN rather than an exception.
		return (hitChance * maxHit) / 2.0 / (attackSpeed * 0.6);
	}

	/**
	 * Calculates the attacker's attack roll
	 */
	public static int calcAttackRoll(int attackLevel, int attackBonus, double voidPrayerBonus,
			double attackMultiplier) {
		// attackLevel is scaled by attackMultiplier and gets +9. attackBonus gets
		// +64. The product is scaled by voidPrayerBonus and then truncated.
		return (int) (scaleByBonus(attackLevel, attackMultiplier) * (attackBonus + constants[2])
				* voidPrayerBonus);
	}

	private static int compareDoubles(double a, double b) {
		return a > b ? 1 : a == b ? 0 : -1;
	}

	private static boolean isPositive(int x) {
		return x > 0;
	}

	public static int scaleByBonus(int x, double bonus) {
		return ((int) (x * bonus)) + constants[0] + constants[1];
	}

	/**
	 * Calculates the chance of this attack hitting the defender
	 */
	public static double calcHitChance(int attackLevel, int attackBonus, double voidPrayerBonus,
			double attackMultiplier, int defenseSkillLevel, int defenceStyleBonus) {
		double attackRoll = calcAttackRoll(attackLevel, attackBonus, voidPrayerBonus, attackMultiplier);
		double defenceRoll = calcDefenceRoll(defenseSkillLevel, defenceStyleBonus);
		// Equal rolls take the lower branch, which always stays below 0.5. For example, rolls of
		// 10000 against 5000 give 1 - 5002/20002, about 0.75.
		if (isPositive(compareDoubles(attackRoll, defenceRoll))) {
			return 1.0 - ((defenceRoll + 2.0) / (2.0 * (attackRoll + 1.0)));
		}
		return (attackRoll) / (2.0 * (defenceRoll + 1.0));
	}

	/**
	 * Unlike the attack roll, the level here gets +9 with no multiplier.
	 */
	public static int calcDefenceRoll(int defenseSkillLevel, int defenceStyleBonus) {
		return (defenseSkillLevel + constants[5]) * (defenceStyleBonus + constants[2]);
	}

	public static int applyStyleBonus(int x, double bonus) {
		return ((int) (x * bonus)) + constants[0] + constants[1];
	}
}
