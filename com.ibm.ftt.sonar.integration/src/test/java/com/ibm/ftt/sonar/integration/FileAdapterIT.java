/*
 * Tests how members and sequential data sets of a subproject adapt to SonarLint files, both
 * through the Eclipse adapter manager and through the plugin's logical file adapter factory. The
 * tests cover adapter identity and the names, paths and charset an adapter reports. They also
 * cover the cached local copy that backs the adapter's content, and check that concurrent lookups
 * still give one adapter per logical file.
 */
package com.ibm.ftt.sonar.integration;

import static com.ibm.ftt.sonar.integration.ZosFixture.file;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ftt.projects.core.logical.ILogicalFile;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Adapters;
import org.junit.jupiter.api.Test;
import org.sonarlint.eclipse.core.resource.ISonarLintFile;
import org.sonarlint.eclipse.core.resource.ISonarLintIssuable;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

class FileAdapterIT {

	@Test
	void membersSequentialDataSetsAndSubprojectsAdapt() throws Exception {
		ZosFixture zos = new ZosFixture();
		ISonarLintFile member = file(zos.member);
		// The same instance must come back whether adapting to the file interface, to the issuable
		// interface, or calling the factory directly, which shows that adapters are kept per
		// logical file.
		assertSame(member, Adapters.adapt(zos.member, ISonarLintIssuable.class));
		assertSame(member, SonarLintLogicalFileAdapterFactory.getAdapter(zos.member));
		ISonarLintFile sequential = file(zos.sequential);
		assertSame(sequential, Adapters.adapt(zos.sequential, ISonarLintIssuable.class));
		assertNotSame(member, sequential);
		assertEquals(new SonarLintProjectAdapter(zos.subproject), zos.project());
		assertEquals(zos.project(), Adapters.adapt(zos.subproject, ISonarLintIssuable.class));
		// Containers do not adapt to files: a partitioned data set and a subproject both give
		// null, and a member does not adapt to a project.
		assertNull(file(zos.pds));
		assertNull(file(zos.subproject));
		assertNull(Adapters.adapt(zos.member, ISonarLintProject.class));
	}

	@Test
	void fileViewOfMemberAndSequentialDataSet() throws Exception {
		ZosFixture zos = new ZosFixture();
		SonarLintFileAdapter member = (SonarLintFileAdapter) file(zos.member);
		SonarLintFileAdapter sequential = (SonarLintFileAdapter) file(zos.sequential);
		// Members are named DATASET(MEMBER), but their project-relative path uses a slash,
		// DATASET/MEMBER. A sequential data set uses its bare name for both.
		assertEquals("USER.COBOL(PROG.cbl)", member.getName());
		assertEquals("USER.SEQ", sequential.getName());
		assertEquals("USER.COBOL/PROG.cbl", member.getProjectRelativePath());
		assertEquals("USER.SEQ", sequential.getProjectRelativePath());
		// The charset follows the member's setting. An unknown charset name falls back to the
		// platform default instead of failing.
		assertEquals(Charset.defaultCharset(), member.getCharset());
		zos.member.setCharset("UTF-16");
		assertEquals(StandardCharsets.UTF_16, member.getCharset());
		zos.member.setCharset("NO-SUCH-CHARSET");
		assertEquals(Charset.defaultCharset(), member.getCharset());
		assertEquals(zos.project(), member.getProject());
		assertEquals("USER.COBOL(PROG.cbl)", member.getResourceNameForMarker());
		// The marker container joins the subproject name and the data set name with a backslash. A
		// sequential data set sits directly in the subproject.
		assertEquals(zos.subprojectName() + "\\USER.COBOL", member.getResourceContainerForMarker());
		assertEquals(zos.subprojectName(), sequential.getResourceContainerForMarker());
	}

	@Test
	void localCopyIsDownloadedOnceAndHoldsTheHostContent() throws Exception {
		ZosFixture zos = new ZosFixture();
		ISonarLintFile member = file(zos.member);
		IFile copy = (IFile) member.getResource();
		// The local copy lives under RemoteSystemsTempFiles/cache, in folders for the system, the
		// high-level qualifier and the data set, and getResource has already downloaded it.
		assertEquals("/RemoteSystemsTempFiles/cache/" + zos.system.getName() + "/USER/USER.COBOL/PROG.cbl", copy.getFullPath().toString());
		assertTrue(copy.exists());
		// Changing the host content after the first download must not refresh the copy, so the
		// document still holds the original PROG text.
		zos.system.setContent("USER.COBOL(PROG)", "CHANGED ON THE HOST\n");
		member.prefetchInputStream();
		assertEquals(copy, member.getResource());
		assertEquals(ZosFixture.PROG, member.getDocument().get());
		// A sequential data set's copy gets its type, cbl, appended as an extension, which gives
		// USER.SEQ.cbl.
		assertEquals("/RemoteSystemsTempFiles/cache/" + zos.system.getName() + "/USER/USER.SEQ.cbl", file(zos.sequential).getResource().getFullPath().toString());
		assertEquals("SEQ\n", file(zos.sequential).getDocument().get());
	}

	@Test
	void concurrentLookupsShareOneAdapterPerFile() throws Exception {
		ZosFixture zos = new ZosFixture();
		List<ILogicalFile> members = new ArrayList<>();
		// 5000 members are looked up from four threads at once. Each thread's list is compared
		// index by index with a fresh lookup, so a duplicate adapter created by a race fails
		// assertSame.
		for (int i = 0; i < 5000; i++) {
			members.add(zos.pds.addMember("M" + i + ".cbl", ZosFixture.PROG));
		}
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<List<Object>>> answers = new ArrayList<>();
		for (int t = 0; t < 4; t++) {
			answers.add(threads.submit(() -> members.stream().map(SonarLintLogicalFileAdapterFactory::getAdapter).toList()));
		}
		threads.shutdown();
		for (Future<List<Object>> answer : answers) {
			for (int i = 0; i < members.size(); i++) {
				// answer.get() blocks until that thread has built its whole list.
				assertSame(SonarLintLogicalFileAdapterFactory.getAdapter(members.get(i)), answer.get().get(i));
			}
		}
	}
}
