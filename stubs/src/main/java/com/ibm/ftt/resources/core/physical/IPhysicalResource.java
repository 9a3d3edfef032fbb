/*
 * Stand-in for the z/OS layer's API: a resource on a system, such as a data set or member.
 */
package com.ibm.ftt.resources.core.physical;

public interface IPhysicalResource extends IAbstractResource {

	IPhysicalResource getParent();
}
