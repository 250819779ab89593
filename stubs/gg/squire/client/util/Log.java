// Stand-in for the host client's Log: prints a message and keeps it for the harness.
package gg.squire.client.util;

import java.util.ArrayList;
import java.util.List;

public class Log
{
	public static final List<String> LINES = new ArrayList<>();

	public static void info(String message)
	{
		write("INFO", message);
	}

	public static void warn(String message)
	{
		write("WARN", message);
	}

	public static void error(String message)
	{
		write("ERROR", message);
	}

	private static void write(String level, String message)
	{
		String line = level + " " + message;
		LINES.add(line);
		System.out.println(line);
	}
}
