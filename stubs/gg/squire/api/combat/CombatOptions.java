// Stand-in for the host client's CombatOptions: whether the special attack is switched on in the stand-in client state.
package gg.squire.api.combat;

import net.unethicalite.client.Static;

public class CombatOptions
{
	public static boolean isSpecialAttackActivated()
	{
		return Static.getClient().specEnabled;
	}
}
