// Stand-in for the host client's Config: marker of a plug-in's config interface.
package net.runelite.client.config;

public interface Config
{
}
