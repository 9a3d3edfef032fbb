/*
 * Stand-in for the z/OS layer's API: a system that a workbench connects to.
 */
package com.ibm.ftt.resources.core.physical;

public interface IOSImage {

	String getName();

	boolean isConnected();
}
