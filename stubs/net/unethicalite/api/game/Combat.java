// Stand-in for the host client's Combat: health, attack style and special attack of the stand-in client state.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Combat
{
	// Stand-in for the host client's Combat.AttackStyle: the four attack style buttons, by position.
	public enum AttackStyle
	{
		FIRST,
		SECOND,
		THIRD,
		FOURTH
	}

	public static AttackStyle getAttackStyle()
	{
		return AttackStyle.values()[Static.getClient().attackStyle];
	}

	public static void setAttackStyle(AttackStyle style)
	{
		Client client = Static.getClient();
		client.attackStyle = style.ordinal();
		client.log("attack style <- " + style);
	}

	public static int getCurrentHealth()
	{
		return Static.getClient().currentHealth;
	}

	public static int getHealthPercent()
	{
		Client client = Static.getClient();
		return client.maxHealth <= 0 ? 0 : client.currentHealth * 100 / client.maxHealth;
	}

	public static int getSpecEnergy()
	{
		return Static.getClient().specEnergy;
	}

	public static boolean isSpecEnabled()
	{
		return Static.getClient().specEnabled;
	}

	public static void toggleSpec()
	{
		Client client = Static.getClient();
		client.specEnabled = !client.specEnabled;
		client.log("spec <- " + (client.specEnabled ? "on" : "off"));
	}
}
