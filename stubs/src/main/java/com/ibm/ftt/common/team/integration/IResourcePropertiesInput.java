/*
 * Stand-in for the z/OS layer's API: the property values of one resource.
 */
package com.ibm.ftt.common.team.integration;

public interface IResourcePropertiesInput {

	String getProperty(String name);
}
