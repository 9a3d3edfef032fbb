/*
 * Stand-in for the z/OS layer's API: a subproject of a logical project.
 */
package com.ibm.ftt.projects.core.logical;

import com.ibm.ftt.resources.core.physical.IOSImage;

public interface ILogicalSubProject extends ILogicalContainer {

	IOSImage[] getSystems();
}
