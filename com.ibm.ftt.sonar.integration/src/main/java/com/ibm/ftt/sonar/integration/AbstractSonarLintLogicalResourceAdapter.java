/*
 * Abstract base for the SonarLint adapters that wrap a z/OS logical resource, so callers can get
 * the wrapped logical object without knowing which concrete adapter they hold.
 */
package com.ibm.ftt.sonar.integration;

import com.ibm.ftt.projects.core.logical.ILogicalResource;

/**
 * Abstract super class for the SonarLint Logical Resource Adapter types.
 * 
 */
public abstract class AbstractSonarLintLogicalResourceAdapter {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2017 All rights reserved." +
		     "  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	

	
	/**
	 * Each subclass returns the logical object it wraps; SonarLintFileAdapter returns the
	 * ILogicalFile given to its constructor.
	 */
	public abstract ILogicalResource getLogicalResource();
}
