/*
 * Stand-in for the z/OS layer's API: a resource of a logical project, whose full path is
 * /<project>/<subproject>/<data set>[/<member>].
 */
package com.ibm.ftt.projects.core.logical;

import com.ibm.ftt.resources.core.physical.IAbstractResource;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;

import org.eclipse.core.runtime.IPath;

public interface ILogicalResource extends IAbstractResource {

	ILogicalSubProject getSubProject();

	IPhysicalResource getPhysicalResource();

	IPath getFullPath();
}
