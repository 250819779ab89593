// Stand-in for the host client's DynamicObject: an animated renderable.
package net.runelite.api;

public class DynamicObject implements Renderable
{
	public Animation animation;

	public DynamicObject(Animation animation)
	{
		this.animation = animation;
	}

	public Animation getAnimation()
	{
		return animation;
	}
}
