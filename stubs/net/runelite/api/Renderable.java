// Stand-in for the host client's Renderable: what a GameObject draws.
package net.runelite.api;

public interface Renderable
{
}
