/*
 * Builds a separate host system with one subproject holding a partitioned data set, which has one
 * COBOL member, and a sequential data set. It also gives the tests adapter lookups and local
 * project creation.
 */
package com.ibm.ftt.sonar.integration;

import com.ibm.ftt.projects.zos.zoslogical.LZOSDataSetMember;
import com.ibm.ftt.projects.zos.zoslogical.LZOSPartitionedDataSet;
import com.ibm.ftt.projects.zos.zoslogical.LZOSSequentialDataSet;
import com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystem;

import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.sonarlint.eclipse.core.resource.ISonarLintFile;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

/**
 * A system of its own with a subproject PROJ\SUBn holding USER.COBOL(PROG.cbl) and USER.SEQ (cbl).
 */
class ZosFixture {

	static final String PROG = "       PROGRAM-ID. PROG.\n";
	private static final AtomicInteger COUNT = new AtomicInteger();

	/**
	 * Taken from a shared counter so that each fixture gets its own system SYSn and subproject
	 * SUBn. This keeps names and cache folders from colliding between tests that share a
	 * workspace.
	 */
	final int n = COUNT.incrementAndGet();
	final ZOSSystem system = new ZOSSystem("SYS" + n);
	final LZOSSubProject subproject;
	final LZOSPartitionedDataSet pds;
	final LZOSDataSetMember member;
	final LZOSSequentialDataSet sequential;

	ZosFixture() throws CoreException {
		subproject = new LZOSSubProject("PROJ", "SUB" + n, system);
		pds = subproject.addPartitionedDataSet("USER.COBOL");
		member = pds.addMember("PROG.cbl", PROG);
		sequential = subproject.addSequentialDataSet("USER.SEQ", "cbl", "SEQ\n");
	}

	/** SYSn\PROJ\SUBn */
	String subprojectName() {
		return system.getName() + "\\PROJ\\SUB" + n;
	}

	ISonarLintProject project() {
		// Goes through the Eclipse adapter manager, so the result comes from the registered
		// adapter factories, or is null when none adapts.
		return Adapters.adapt(subproject, ISonarLintProject.class);
	}

	static ISonarLintFile file(Object logicalFile) {
		return Adapters.adapt(logicalFile, ISonarLintFile.class);
	}

	/**
	 * Creates and then opens a workspace project. IProject.create fails if a project of that name
	 * already exists, so each name can be used only once per workspace.
	 */
	static IProject localProject(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		return project;
	}
}
