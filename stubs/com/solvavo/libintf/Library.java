// Stand-in for the host runtime's library interface; the host is not part of this project.
package com.solvavo.libintf;

public interface Library {

	public Object[] execute(String identifier, Object[] args);
}
