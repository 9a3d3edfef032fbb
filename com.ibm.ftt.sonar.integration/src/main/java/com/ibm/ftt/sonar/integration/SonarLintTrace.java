package com.ibm.ftt.sonar.integration;

import com.ibm.ftt.common.tracing.Trace;

/**
 * A central trace to use for this plug-in.
 */
public class SonarLintTrace {
	
	public static void trace(Object obj, int level, String message) {
		trace(obj, level, message, null);
	}

	public static void trace(Object obj, int level, String message, Throwable t) {
		// All plug-in tracing goes under this plug-in's ID; the short overload passes no
		// throwable.
		Trace.trace(obj, SonarAdapterPlugin.PLUGIN_ID, level, message, t);
	}
	
}
