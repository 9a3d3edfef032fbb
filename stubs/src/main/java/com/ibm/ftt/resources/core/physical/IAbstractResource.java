/*
 * Stand-in for the z/OS layer's API: a logical or physical resource.
 */
package com.ibm.ftt.resources.core.physical;

import org.eclipse.core.runtime.IAdaptable;

public interface IAbstractResource extends IAdaptable {

	String getName();
}
