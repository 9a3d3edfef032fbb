/*
 * Stand-in for the z/OS layer's API: a logical project, which holds subprojects.
 */
package com.ibm.ftt.projects.core.logical;

import com.ibm.ftt.resources.core.physical.IAbstractResource;

public interface ILogicalProject extends IAbstractResource {
}
