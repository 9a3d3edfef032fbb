/*
 * Tests the SonarLint project adapter of a subproject: its name, its file list, and lookups by
 * project-relative path. It also checks the workspace project, scope, working directory and marker
 * names the adapter reports. A second test checks that deleting markers reaches the cached local
 * copies only while the system is connected.
 */
package com.ibm.ftt.sonar.integration;

import static com.ibm.ftt.sonar.integration.ZosFixture.file;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.junit.jupiter.api.Test;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

class ProjectAdapterIT {

	@Test
	void subprojectView() throws Exception {
		ZosFixture zos = new ZosFixture();
		ISonarLintProject project = zos.project();
		assertEquals(zos.subprojectName(), project.getName());
		// Only the member and the sequential data set count as files; the partitioned data set
		// itself does not.
		assertEquals(Set.of(file(zos.member), file(zos.sequential)), Set.copyOf(project.files()));
		assertTrue(project.exists("USER.COBOL/PROG.cbl"));
		assertTrue(project.exists("USER.SEQ"));
		assertFalse(project.exists("USER.COBOL/OTHER.cbl"));
		assertSame(file(zos.member), project.find("USER.COBOL/PROG.cbl").get());
		assertSame(file(zos.sequential), project.find("USER.SEQ").get());
		// A lookup needs the data set folder in its path, so a bare member name finds nothing.
		assertTrue(project.find("PROG.cbl").isEmpty());
		assertEquals(zos.subproject.getPersistentProject(), project.getResource());
		assertTrue(project.isOpen());
		assertEquals(new ProjectScope(zos.subproject.getPersistentProject()), project.getScopeContext());
		// The working directory is the persistent project's working location for this plugin's id.
		assertEquals(zos.subproject.getPersistentProject().getWorkingLocation(SonarAdapterPlugin.PLUGIN_ID).toFile().toPath(), project.getWorkingDir());
		assertSame(zos.subproject, project.getObjectToNotify());
		assertEquals(zos.subprojectName(), project.getResourceNameForMarker());
		// The marker container is the subproject's parent path, the system name then PROJ, joined
		// with a backslash.
		assertEquals(zos.system.getName() + "\\PROJ", project.getResourceContainerForMarker());
	}

	@Test
	void deleteAllMarkersClearsTheCachedCopiesOnlyWhileConnected() throws Exception {
		ZosFixture zos = new ZosFixture();
		IFile member = (IFile) file(zos.member).getResource();
		IFile sequential = (IFile) file(zos.sequential).getResource();
		member.createMarker(IMarker.PROBLEM);
		sequential.createMarker(IMarker.PROBLEM);
		// While the system is disconnected, deleteAllMarkers leaves the marker on the copy in
		// place.
		zos.system.setConnected(false);
		zos.project().deleteAllMarkers(IMarker.PROBLEM);
		assertEquals(1, member.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO).length);
		zos.system.setConnected(true);
		zos.project().deleteAllMarkers(IMarker.PROBLEM);
		assertEquals(0, member.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO).length);
		assertEquals(0, sequential.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO).length);
	}
}
