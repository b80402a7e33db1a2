// Stand-in for the host script runtime's table; the runtime is not part of this project.
package com.solvavo.vm;

import java.util.ArrayList;

public class LuaTable {

	public final ArrayList<Object> list;

	public LuaTable(int arraySize, int hashSize) {
		list = new ArrayList<Object>(arraySize);
	}
}
