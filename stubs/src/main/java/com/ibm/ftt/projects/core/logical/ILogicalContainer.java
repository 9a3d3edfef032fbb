/*
 * Stand-in for the z/OS layer's API: a logical resource that holds others.
 */
package com.ibm.ftt.projects.core.logical;

import com.ibm.ftt.resources.core.physical.IAbstractResource;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;

public interface ILogicalContainer extends ILogicalResource {

	List<IAbstractResource> getChildren();

	IAdaptable[] members();
}
