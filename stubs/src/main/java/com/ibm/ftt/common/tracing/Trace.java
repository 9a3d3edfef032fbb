/*
 * Stand-in for the z/OS layer's trace: prints a trace message to standard output when its
 * level is at most the level given by the system property com.ibm.ftt.common.tracing.level
 * (unset: nothing is printed).
 */
package com.ibm.ftt.common.tracing;

public class Trace {

	public static void trace(Object obj, String pluginId, int level, String message, Throwable t) {
		if (level <= Integer.getInteger("com.ibm.ftt.common.tracing.level", 0).intValue()) { //$NON-NLS-1$
			System.out.println(pluginId + " [" + level + "] " + message); //$NON-NLS-1$ //$NON-NLS-2$
			if (t != null) {
				t.printStackTrace(System.out);
			}
		}
	}
}
