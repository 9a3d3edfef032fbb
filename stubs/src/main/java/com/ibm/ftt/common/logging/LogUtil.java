/*
 * Stand-in for the z/OS layer's log: writes to the Eclipse error log (the workspace's
 * .metadata/.log). The level is a status severity: 1 information, 2 warning, 4 error.
 */
package com.ibm.ftt.common.logging;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class LogUtil {

	public static void log(int level, String message, String pluginId) {
		log(level, message, pluginId, null);
	}

	public static void log(int level, String message, String pluginId, Throwable t) {
		Platform.getLog(LogUtil.class).log(new Status(level, pluginId, message, t));
	}
}
