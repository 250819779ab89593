// Stand-in for the host client's Prayer: the prayers the plug-in names, and offensive ones a state can list.
package net.runelite.api;

public enum Prayer
{
	PROTECT_FROM_MAGIC,
	PROTECT_FROM_MISSILES,
	PROTECT_FROM_MELEE,
	REDEMPTION,
	PIETY,
	RIGOUR,
	AUGURY
}
