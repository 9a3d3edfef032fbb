/*
 * Stand-in for the z/OS layer's resource properties: the property values of a z/OS resource,
 * such as COBOL.SYSLIB or COBOL.COMPILE.ADDITIONALJCL, inherited from its subproject where
 * the resource sets none.
 */
package com.ibm.ftt.common.team.integration;

import com.ibm.ftt.projects.core.logical.ILogicalResource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourcePropertiesManager {

	public static final ResourcePropertiesManager INSTANCE = new ResourcePropertiesManager();

	private final Map<ILogicalResource, Map<String, String>> values = new ConcurrentHashMap<>();

	public void setProperty(ILogicalResource resource, String name, String value) {
		values.computeIfAbsent(resource, r -> new ConcurrentHashMap<>()).put(name, value);
	}

	public IResourcePropertiesInput getResourcePropertiesInput(ILogicalResource resource) {
		return name -> {
			String value = values.getOrDefault(resource, Map.of()).get(name);
			return value != null ? value : values.getOrDefault(resource.getSubProject(), Map.of()).get(name);
		};
	}
}
