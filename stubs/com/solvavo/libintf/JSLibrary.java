// Stand-in for the host runtime's script library base; the host is not part of this project.
package com.solvavo.libintf;

public abstract class JSLibrary implements Library {

	public abstract String getNameSpace();
}
