package com.ibm.ftt.sonar.integration;

public interface ISonarLintConstants {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2018 All rights reserved." +
		     "  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * The key is the plug-in ID plus an underscore and a suffix, which keeps it apart from other
	 * properties.
	 */
	public static final String systemProperty_cacheExpiration = "com.ibm.ftt.sonar.integration_cacheExpiration";
	/**
	 * Built the same way as the key above, with its own suffix.
	 */
	public static final String systemProperty_waitForDownload_sleep = "com.ibm.ftt.sonar.integration_waitForDownload_sleep";


}
