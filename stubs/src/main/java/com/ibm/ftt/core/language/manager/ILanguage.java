/*
 * Stand-in for the z/OS layer's API: a language of the workbench's language settings.
 */
package com.ibm.ftt.core.language.manager;

import com.ibm.ftt.projects.core.logical.ILogicalResource;

public interface ILanguage {

	String getName();

	/**
	 * @return the file extensions, separated by spaces
	 */
	String getExtensions();

	/**
	 * @return the include (copybook) extensions, separated by spaces
	 */
	String getIncludeExtensions();

	/**
	 * @return the SYSLIB data set names of the resource, separated by spaces, or null
	 */
	String getSyslibDataSetName(ILogicalResource resource);
}
