// Stand-in for the host client's ChatMessage: a chat line was added.
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

public class ChatMessage
{
	private final MessageNode messageNode;

	public ChatMessage(ChatMessageType type, String message)
	{
		this.messageNode = new MessageNode(type, message);
	}

	public MessageNode getMessageNode()
	{
		return messageNode;
	}

	public ChatMessageType getType()
	{
		return messageNode.getType();
	}

	public String getMessage()
	{
		return messageNode.getValue();
	}
}
