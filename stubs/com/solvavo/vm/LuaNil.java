// Stand-in for the host script runtime's nil value; the runtime is not part of this project.
package com.solvavo.vm;

public class LuaNil {

	public static final LuaNil nil = new LuaNil();

	private LuaNil() {
	}
}
