// Stand-in for the host client's Skill: the skills the plug-in reads.
package net.runelite.api;

public enum Skill
{
	ATTACK,
	STRENGTH,
	THIEVING,
	WOODCUTTING
}
