/*
 * Stand-in for the z/OS layer's API: a logical file.
 */
package com.ibm.ftt.projects.core.logical;

public interface ILogicalFile extends ILogicalResource {

	String getNameWithoutExtension();

	String getCharset();

	ILogicalContainer getLogicalParent();
}
