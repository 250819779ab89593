// Stand-in for the host client's WeaponMap: a table weapon item id -> WeaponStyle that a harness fills.
package com.openosrs.client.util;

import java.util.HashMap;
import java.util.Map;

public class WeaponMap
{
	public static final Map<Integer, WeaponStyle> StyleMap = new HashMap<>();

	private WeaponMap()
	{
	}
}
