/*
 * Stand-in for a z/OS host (the host's part): a system, connected or not, that keeps the
 * content of its data sets and members in memory, under names such as USER.SEQ or
 * USER.COBOL(PROG).
 */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.physical.IOSImage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZOSSystem implements IOSImage {

	private final String name;
	private final Map<String, String> contents = new ConcurrentHashMap<>();
	private boolean connected = true;

	public ZOSSystem(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getContent(String dataSetName) {
		return contents.get(dataSetName);
	}

	public void setContent(String dataSetName, String content) {
		contents.put(dataSetName, content);
	}
}
