/*
 * Stand-in for the z/OS layer's API: a z/OS subproject, kept in the workspace as a persistent
 * project that carries the nature com.ibm.ftt.ui.views.project.navigator.remotesubproject.
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.ILogicalProject;
import com.ibm.ftt.projects.core.logical.ILogicalSubProject;
import com.ibm.ftt.resources.core.physical.IAbstractResource;
import com.ibm.ftt.resources.core.physical.IOSImage;

import java.util.List;

import org.eclipse.core.resources.IProject;

public interface ILZOSSubProject extends ILogicalSubProject {

	IProject getPersistentProject();

	IOSImage getSystem();

	ILogicalProject getProject();

	List<IAbstractResource> getCachedChildren();
}
