/*
 * Stand-in for the z/OS layer's logical resources (the host's part): a data set or member
 * under a logical container, with the full path /<project>/<subproject>/<data set>[/<member>].
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalSubProject;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.PlatformObject;

public abstract class LZOSResource extends PlatformObject implements ILZOSResource {

	private final String name;
	private final ILogicalContainer parent;
	private final ZOSResource physicalResource;
	private String charset;

	protected LZOSResource(String name, ILogicalContainer parent, ZOSResource physicalResource) {
		this.name = name;
		this.parent = parent;
		this.physicalResource = physicalResource;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ILogicalSubProject getSubProject() {
		return parent.getSubProject();
	}

	@Override
	public ZOSResource getPhysicalResource() {
		return physicalResource;
	}

	@Override
	public IPath getFullPath() {
		return parent.getFullPath().append(name);
	}

	public ILogicalContainer getLogicalParent() {
		return parent;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
}
