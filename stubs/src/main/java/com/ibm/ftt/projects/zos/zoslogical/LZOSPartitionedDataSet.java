/*
 * Stand-in for the z/OS layer's partitioned data set (the host's part).
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.resources.core.physical.IAbstractResource;
import com.ibm.ftt.resources.zos.filesystem.MVSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IAdaptable;

public class LZOSPartitionedDataSet extends LZOSResource implements ILZOSPartitionedDataSet {

	private final ZOSSystem system;
	private final List<IAbstractResource> children = new CopyOnWriteArrayList<>();

	LZOSPartitionedDataSet(ILogicalContainer parent, ZOSResource physicalResource, ZOSSystem system) {
		super(physicalResource.getName(), parent, physicalResource);
		this.system = system;
	}

	/**
	 * Adds a member and puts its content on the system.
	 *
	 * @param logicalName the member's name and extension, such as PROG.cbl
	 */
	public LZOSDataSetMember addMember(String logicalName, String content) {
		int dot = logicalName.lastIndexOf('.');
		String memberName = dot < 0 ? logicalName : logicalName.substring(0, dot);
		String extension = dot < 0 ? "" : logicalName.substring(dot + 1); //$NON-NLS-1$
		system.setContent(getName() + "(" + memberName + ")", content); //$NON-NLS-1$ //$NON-NLS-2$
		MVSResource mvsResource = new MVSResource(system, getName(), memberName, extension);
		LZOSDataSetMember member = new LZOSDataSetMember(logicalName, this, new ZOSResource(memberName, getPhysicalResource(), mvsResource));
		children.add(member);
		return member;
	}

	@Override
	public List<IAbstractResource> getChildren() {
		return children;
	}

	@Override
	public List<IAbstractResource> getCachedChildren() {
		return children;
	}

	@Override
	public IAdaptable[] members() {
		return children.toArray(new IAdaptable[0]);
	}
}
