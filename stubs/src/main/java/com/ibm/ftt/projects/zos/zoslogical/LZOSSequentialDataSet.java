/*
 * Stand-in for the z/OS layer's sequential data set (the host's part): its logical name may
 * lack the extension, which getFileExtension gives.
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;

public class LZOSSequentialDataSet extends LZOSResource implements ILZOSSequentialDataSet {

	LZOSSequentialDataSet(String name, ILogicalContainer parent, ZOSResource physicalResource) {
		super(name, parent, physicalResource);
	}

	@Override
	public String getNameWithoutExtension() {
		return getPhysicalResource().getName();
	}

	@Override
	public String getFileExtension() {
		return getPhysicalResource().getMvsResource().getExtension();
	}
}
