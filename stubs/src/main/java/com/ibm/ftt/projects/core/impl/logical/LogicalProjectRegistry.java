/*
 * Stand-in for the z/OS layer's logical project registry: lists the subprojects of the
 * workspace's logical projects, in the order they were made.
 */
package com.ibm.ftt.projects.core.impl.logical;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogicalProjectRegistry {

	private final List<Object> subProjects = new CopyOnWriteArrayList<>();

	public Object[] getSubProjects() {
		return subProjects.toArray();
	}

	public void addSubProject(Object subProject) {
		subProjects.add(subProject);
	}
}
