/*
 * Gives each opponent one mutable set of defence stats. Each constant owns a single NpcStats, so
 * every reader of an encounter shares that same object.
 */
package chambers.tasks;

/**
 * The opponents EquipmentHelper rates weapons against. No defence figures are known, so each
 * encounter's stats start at zero and stay what they are set to.
 */
public enum Encounter
{
	TEKTON,
	MUTTADILE,
	ABYSSAL_PORTAL,
	ICE_DEMON,
	VASA_CRYSTAL,
	VASA,
	OLM_HEAD,
	OLM_LEFT_HAND,
	OLM_RIGHT_HAND;

	private final NpcStats npcStats = new NpcStats();

	public NpcStats getNpcStats()
	{
		return npcStats;
	}

	// The defence level and the defence bonuses CombatFormulas.calcDamagePerSecond takes
	public static class NpcStats
	{
		/**
		 * The fields are public and can be set, so a change made through one reader shows in every
		 * later rating against that encounter.
		 */
		public int defenceLevel;
		public int stabDef;
		public int crushDef;
		public int rangeDef;

		public int getDefenceLevel()
		{
			return defenceLevel;
		}

		public int getStabDef()
		{
			return stabDef;
		}

		public int getCrushDef()
		{
			return crushDef;
		}

		public int getRangeDef()
		{
			return rangeDef;
		}
	}
}
