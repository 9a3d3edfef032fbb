/*
 * Stand-in for the z/OS layer's data set member (the host's part): its logical name is its
 * local file name, such as PROG.cbl.
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;

public class LZOSDataSetMember extends LZOSResource implements ILZOSDataSetMember {

	LZOSDataSetMember(String name, ILogicalContainer parent, ZOSResource physicalResource) {
		super(name, parent, physicalResource);
	}

	@Override
	public String getNameWithoutExtension() {
		int dot = getName().lastIndexOf('.');
		return dot < 0 ? getName() : getName().substring(0, dot);
	}
}
