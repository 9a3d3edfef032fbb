/*
 * Stand-in for the z/OS layer's logical project (the host's part).
 */
package com.ibm.ftt.projects.core.impl.logical;

import com.ibm.ftt.projects.core.logical.ILogicalProject;

import org.eclipse.core.runtime.PlatformObject;

public class LogicalProject extends PlatformObject implements ILogicalProject {

	private final String name;

	public LogicalProject(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
