/*
 * Stand-in for the z/OS layer's cache manager: local copies of remote files are kept in the
 * folder "cache" of the RSE temp files project, as <cache>/<system>/<HLQ>/<PDS>/<member> and
 * <cache>/<system>/<HLQ>/<sequential data set>.
 */
package com.ibm.ftt.resources.core.impl;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.rse.core.SystemResourceManager;

public class CacheManager {

	public static IProject getProject() {
		return SystemResourceManager.getRemoteSystemsTempFilesProject();
	}

	public static IFolder getCacheFolder() {
		return getProject().getFolder("cache"); //$NON-NLS-1$
	}
}
