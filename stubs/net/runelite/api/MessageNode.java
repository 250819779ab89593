// Stand-in for the host client's MessageNode: one line of the chat box.
package net.runelite.api;

public class MessageNode
{
	private final ChatMessageType type;
	private final String value;

	public MessageNode(ChatMessageType type, String value)
	{
		this.type = type;
		this.value = value;
	}

	public ChatMessageType getType()
	{
		return type;
	}

	public String getValue()
	{
		return value;
	}
}
