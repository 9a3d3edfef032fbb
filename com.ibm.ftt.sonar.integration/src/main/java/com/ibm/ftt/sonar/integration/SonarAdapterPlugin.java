package com.ibm.ftt.sonar.integration;

import org.eclipse.core.runtime.Plugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class SonarAdapterPlugin extends Plugin {

	/**
	 * The adapters pass PLUGIN_ID to LogUtil.log, so changing it changes the source that their log
	 * entries are recorded under.
	 */
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2017 All rights reserved." +
		     "  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.ftt.sonar.integration"; //$NON-NLS-1$

}
