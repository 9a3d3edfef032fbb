/*
 * Stand-in for the z/OS layer's resources plug-in: holds the logical project registry.
 */
package com.ibm.ftt.resources.core;

import com.ibm.ftt.projects.core.impl.logical.LogicalProjectRegistry;

public class ResourcesCorePlugin {

	private static final LogicalProjectRegistry REGISTRY = new LogicalProjectRegistry();

	public static LogicalProjectRegistry getLogicalProjectRegistry() {
		return REGISTRY;
	}
}
