/*
 * Stand-in for SonarLint for Eclipse's logger, which writes to the SonarLint console:
 * here debug lines go to standard output and errors to standard error.
 */
package org.sonarlint.eclipse.core;

public class SonarLintLogger {

	private static final SonarLintLogger INSTANCE = new SonarLintLogger();

	public static SonarLintLogger get() {
		return INSTANCE;
	}

	public void debug(String message) {
		System.out.println(message);
	}

	public void error(String message) {
		System.err.println(message);
	}

	public void error(String message, Throwable t) {
		error(message);
		t.printStackTrace();
	}
}
