// Stand-in for the host client's ConfigManager: config proxies answer a stored value, else the method's default.
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;

@Singleton
public class ConfigManager
{
	private final Map<String, Object> values = new HashMap<>();

	public void setConfiguration(String group, String key, Object value)
	{
		values.put(group + "." + key, value);
	}

	public Object getConfiguration(String group, String key)
	{
		return values.get(group + "." + key);
	}

	@SuppressWarnings("unchecked")
	public <T extends Config> T getConfig(Class<T> type)
	{
		String group = type.getAnnotation(ConfigGroup.class).value();
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
		{
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			if (item == null)
			{
				return method.getName().equals("toString") ? type.getSimpleName() : null;
			}
			String key = group + "." + item.keyName();
			if (values.containsKey(key))
			{
				return convert(values.get(key), method.getReturnType());
			}
			if (method.isDefault())
			{
				return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
					.unreflectSpecial(method, type).bindTo(proxy).invokeWithArguments();
			}
			return null;
		});
	}

	private static Object convert(Object value, Class<?> type)
	{
		if (!(value instanceof String) || type == String.class)
		{
			return value;
		}
		String s = (String) value;
		if (type == boolean.class)
		{
			return Boolean.parseBoolean(s);
		}
		if (type == int.class)
		{
			return Integer.parseInt(s);
		}
		// Only boolean and int are parsed; a string for any other type comes back unparsed,
		// whereas RuneLite also converts enums, doubles and more.
		return value;
	}

}
