/*
 * Tests the file and project adapter participants that the plugin registers with SonarLint, and
 * the local-to-logical cache behind them. The file participant maps downloaded cached copies back
 * to the adapters of their logical files. It keeps its answer for copies it cannot match until
 * that answer expires, and it neither excludes nor adapts plain workspace files. The project
 * participant maps a subproject's persistent project to its adapter and excludes the remote
 * systems' support projects. A last test runs cache lookups while another thread keeps adding and
 * removing entries.
 */
package com.ibm.ftt.sonar.integration;

import static com.ibm.ftt.sonar.integration.ZosFixture.file;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ftt.projects.zos.zoslogical.LZOSResource;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.filesystem.MVSResource;
import com.ibm.ftt.sonar.integration.utils.SonarLintCacheManager;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;
import org.sonarlint.eclipse.core.SonarLintExtensions;
import org.sonarlint.eclipse.core.resource.ISonarLintFileAdapterParticipant;
import org.sonarlint.eclipse.core.resource.ISonarLintProjectAdapterParticipant;

class ParticipantsIT {

	/**
	 * Fetches the local cached copy of a logical data set or member, with no progress monitor.
	 */
	private static IFile download(LZOSResource logicalFile) throws Exception {
		return logicalFile.getPhysicalResource().getMvsResource().getFile(null);
	}

	@Test
	void fileParticipantAdaptsCachedCopiesBackToTheirLogicalFiles() throws Exception {
		ISonarLintFileAdapterParticipant participant = SonarLintExtensions.getInstances(SonarLintExtensions.FILE_ADAPTER_PARTICIPANT, ISonarLintFileAdapterParticipant.class).get(0);
		ZosFixture zos = new ZosFixture();
		// A file in an ordinary workspace project is neither excluded nor adapted.
		IFile local = ZosFixture.localProject("LOCAL" + zos.n).getFile("PROG.cbl");
		local.create(new java.io.ByteArrayInputStream(new byte[0]), true, null);
		assertFalse(participant.exclude(local));
		assertNull(participant.adapt(local));
		// This data set's name already ends in .cbl, so it checks that a copy whose name carries
		// the extension still maps back.
		LZOSResource withExtension = zos.subproject.addSequentialDataSet("USER.SEQ2.cbl", "cbl", "SEQ2\n");
		for (LZOSResource logicalFile : List.of(zos.member, zos.sequential, withExtension)) {
			IFile copy = download(logicalFile);
			assertFalse(participant.exclude(copy));
			// Each copy must adapt to the very same SonarLint file instance that its logical file
			// adapts to.
			assertSame(file(logicalFile), participant.adapt(copy));
		}
		IFile edited = download(zos.sequential);
		// Once the copy's properties name another remote edit object, the participant follows that
		// object, here the member, rather than the data set the copy was downloaded for.
		new PBSystemIFileProperties(edited).setRemoteEditObject(zos.member);
		assertSame(file(zos.member), participant.adapt(edited));
	}

	@Test
	void unmatchedCacheFileIsExcludedUntilTheAnswerExpires() throws Exception {
		ISonarLintFileAdapterParticipant participant = SonarLintExtensions.getInstances(SonarLintExtensions.FILE_ADAPTER_PARTICIPANT, ISonarLintFileAdapterParticipant.class).get(0);
		ZosFixture zos = new ZosFixture();
		zos.system.setContent("USER.LATER", "LATER\n");
		// A copy downloaded directly for a data set that no subproject holds yet, so no logical
		// file matches it.
		IFile copy = new MVSResource(zos.system, "USER.LATER", null, "cbl").getFile(null);
		assertTrue(participant.exclude(copy));
		LZOSResource later = zos.subproject.addSequentialDataSet("USER.LATER", "cbl", "LATER\n");
		// Adding the data set to the subproject does not change the answer yet, because the
		// earlier exclusion is kept until it expires.
		assertTrue(participant.exclude(copy));
		// The tests set the system property com.ibm.ftt.sonar.integration_cacheExpiration to 1000 ms
		Thread.sleep(1100);
		// The 1100 ms wait runs 100 ms past the expiration, so this lookup is made afresh and
		// finds the newly added data set.
		assertSame(file(later), participant.adapt(copy));
	}

	@Test
	void projectParticipantAdaptsTheSubprojectsPersistentProject() throws Exception {
		ISonarLintProjectAdapterParticipant participant = SonarLintExtensions.getInstances(SonarLintExtensions.PROJECT_ADAPTER_PARTICIPANT, ISonarLintProjectAdapterParticipant.class).get(0);
		ZosFixture zos = new ZosFixture();
		IProject persistent = zos.subproject.getPersistentProject();
		// The temporary-files and configuration projects are excluded. The subproject's persistent
		// project is not, and it adapts to a project equal to the fixture's adapter.
		assertTrue(participant.exclude(ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteSystemsTempFiles")));
		assertTrue(participant.exclude(ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteConfigurationFiles")));
		assertFalse(participant.exclude(persistent));
		assertEquals(zos.project(), participant.adapt(persistent));
		// A plain local project gives null.
		assertNull(participant.adapt(ZosFixture.localProject("PLAIN" + zos.n)));
	}

	@Test
	void cacheLookupsWhileAnotherThreadAddsAndRemovesEntries() throws Exception {
		SonarLintCacheManager cache = SonarLintCacheManager.getInstance();
		ZosFixture zos = new ZosFixture();
		// The cache key is a workspace path that need not exist, and the fixture number keeps it
		// apart from other tests.
		IFile copy = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("/CACHE" + zos.n + "/PROG.cbl"));
		Thread writer = new Thread(() -> {
			// Runs 50000 rounds of adding two entries and removing them again, once by local file
			// and once by logical resource, cycling through 50 other file names.
			for (int i = 0; i < 50000; i++) {
				IFile other = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("/CACHE" + zos.n + "/F" + i % 50));
				cache.addEntry(copy, zos.member);
				cache.addEntry(other, zos.sequential);
				cache.removeEntry(copy);
				cache.removeEntry(zos.sequential);
			}
		});
		writer.start();
		// The main thread keeps reading for as long as the writer runs, and the test passes if
		// none of these lookups throws.
		while (writer.isAlive()) {
			cache.containsKey(copy);
			cache.getLocalFromLogical(zos.member);
			cache.getLogicalFromLocal(copy);
		}
	}
}
