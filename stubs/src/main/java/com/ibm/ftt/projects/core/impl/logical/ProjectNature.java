/*
 * Stand-in for the z/OS workbench's project natures, that of a z/OS subproject's persistent
 * project and that of a local z/OS project (stubs/plugin.xml): they mark a project and
 * configure nothing.
 */
package com.ibm.ftt.projects.core.impl.logical;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class ProjectNature implements IProjectNature {

	private IProject project;

	@Override
	public void configure() {
		// Nothing to configure
	}

	@Override
	public void deconfigure() {
		// Nothing to configure
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
