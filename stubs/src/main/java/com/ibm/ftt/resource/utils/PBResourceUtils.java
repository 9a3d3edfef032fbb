/*
 * Stand-in for the z/OS layer's resource utilities: a file is local unless it is a local copy
 * of a remote file, kept in the cache project.
 */
package com.ibm.ftt.resource.utils;

import com.ibm.ftt.resources.core.impl.CacheManager;

import org.eclipse.core.resources.IFile;

public class PBResourceUtils {

	public static boolean isLocal(IFile file) {
		return !CacheManager.getProject().equals(file.getProject());
	}
}
