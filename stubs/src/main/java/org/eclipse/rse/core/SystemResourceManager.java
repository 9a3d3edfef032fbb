/*
 * Stand-in for RSE core's resource manager: names the workspace project that holds the local
 * copies of remote files.
 */
package org.eclipse.rse.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

public class SystemResourceManager {

	public static IProject getRemoteSystemsTempFilesProject() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteSystemsTempFiles"); //$NON-NLS-1$
	}
}
