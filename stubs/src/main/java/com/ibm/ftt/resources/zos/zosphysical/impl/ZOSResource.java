/*
 * Stand-in for the z/OS layer's physical resource: a data set or member on a system.
 */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.filesystem.MVSResource;

import org.eclipse.core.runtime.PlatformObject;

public class ZOSResource extends PlatformObject implements IPhysicalResource {

	private final String name;
	private final ZOSResource parent;
	private final MVSResource mvsResource;

	public ZOSResource(String name, ZOSResource parent, MVSResource mvsResource) {
		this.name = name;
		this.parent = parent;
		this.mvsResource = mvsResource;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IPhysicalResource getParent() {
		return parent;
	}

	public MVSResource getMvsResource() {
		return mvsResource;
	}
}
