/*
 * Builds a table from AttackPattern ordinals to small integer codes, giving the nineteen listed
 * patterns the codes 1 through 19 in the order they are written. The static block fills
 * patternCodes first, because every assignment reads from it. It then sizes the table to the enum,
 * so any pattern not listed keeps the default 0. The table is not changed after class
 * initialization.
 */
package chambers.tasks;

class PatternSwitchMap
{
	/**
	 * Indexed by AttackPattern.ordinal(); 0 means the pattern has no assigned code.
	 */
	static final int[] patternOrdinals;
	private static int[] patternCodes;
	
	static
	{
		initPatternCodes();
		patternOrdinals = new int[AttackPattern.values().length];
		// Each entry is guarded on its own. If the enum lacks that constant at runtime,
		// NoSuchFieldError skips just that entry and the rest still load. For example,
		// LEFT_HAND_HEAL1 is given patternCodes[6], which is 7.
		try { patternOrdinals[AttackPattern.LEFT_HAND_CRYSTALS1.ordinal()] = patternCodes[0]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.LEFT_HAND_CRYSTALS2.ordinal()] = patternCodes[1]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.LEFT_HAND_LIGHTNING1.ordinal()] = patternCodes[2]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.LEFT_HAND_LIGHTNING2.ordinal()] = patternCodes[3]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.LEFT_HAND_PORTALS1.ordinal()] = patternCodes[4]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.LEFT_HAND_PORTALS2.ordinal()] = patternCodes[5]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.LEFT_HAND_HEAL1.ordinal()] = patternCodes[6]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.LEFT_HAND_HEAL2.ordinal()] = patternCodes[7]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.HEAD_RISING_2.ordinal()] = patternCodes[8]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.HEAD_ENRAGED_RISING_2.ordinal()] = patternCodes[9]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.HEAD_ENRAGED_LEFT.ordinal()] = patternCodes[10]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.HEAD_ENRAGED_MIDDLE.ordinal()] = patternCodes[11]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.HEAD_ENRAGED_RIGHT.ordinal()] = patternCodes[12]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.HEAD_AUTO_LEFT.ordinal()] = patternCodes[13]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.HEAD_AUTO_RIGHT.ordinal()] = patternCodes[14]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.HEAD_AUTO_MIDDLE.ordinal()] = patternCodes[15]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.LEFT_HAND_CRIPPLING.ordinal()] = patternCodes[16]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.LEFT_HAND_UNCRIPPLING1.ordinal()] = patternCodes[17]; }
		catch (NoSuchFieldError ignored) { }
		try { patternOrdinals[AttackPattern.LEFT_HAND_UNCRIPPLING2.ordinal()] = patternCodes[18]; }
		catch (NoSuchFieldError ignored) { }
	}
	
	private static void initPatternCodes()
	{
		// Index i holds i + 1, so codes start at 1 and stay distinct from the unassigned 0.
		patternCodes = new int[19];
		patternCodes[0] = 1;
		patternCodes[1] = 2;
		patternCodes[2] = 3;
		patternCodes[3] = 4;
		patternCodes[4] = 5;
		patternCodes[5] = 6;
		patternCodes[6] = 7;
		patternCodes[7] = 8;
		patternCodes[8] = 9;
		patternCodes[9] = 10;
		patternCodes[10] = 11;
		patternCodes[11] = 12;
		patternCodes[12] = 13;
		patternCodes[13] = 14;
		patternCodes[14] = 15;
		patternCodes[15] = 16;
		patternCodes[16] = 17;
		patternCodes[17] = 18;
		patternCodes[18] = 19;
	}
}
