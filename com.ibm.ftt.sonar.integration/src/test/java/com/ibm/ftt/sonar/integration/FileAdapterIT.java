package com.ibm.ftt.sonar.integration;

import static com.ibm.ftt.sonar.integration.ZosFixture.file;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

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
		assertSame(member, Adapters.adapt(zos.member, ISonarLintIssuable.class));
		assertSame(member, SonarLintLogicalFileAdapterFactory.getAdapter(zos.member));
		ISonarLintFile sequential = file(zos.sequential);
		assertSame(sequential, Adapters.adapt(zos.sequential, ISonarLintIssuable.class));
		assertNotSame(member, sequential);
		assertEquals(new SonarLintProjectAdapter(zos.subproject), zos.project());
		assertEquals(zos.project(), Adapters.adapt(zos.subproject, ISonarLintIssuable.class));
		assertNull(file(zos.pds));
		assertNull(file(zos.subproject));
		assertNull(Adapters.adapt(zos.member, ISonarLintProject.class));
	}

	@Test
	void fileViewOfMemberAndSequentialDataSet() throws Exception {
		ZosFixture zos = new ZosFixture();
		SonarLintFileAdapter member = (SonarLintFileAdapter) file(zos.member);
		SonarLintFileAdapter sequential = (SonarLintFileAdapter) file(zos.sequential);
		assertEquals("USER.COBOL(PROG.cbl)", member.getName());
		assertEquals("USER.SEQ", sequential.getName());
		assertEquals("USER.COBOL/PROG.cbl", member.getProjectRelativePath());
		assertEquals("USER.SEQ", sequential.getProjectRelativePath());
		assertEquals(Charset.defaultCharset(), member.getCharset());
		zos.member.setCharset("UTF-16");
		assertEquals(StandardCharsets.UTF_16, member.getCharset());
		zos.member.setCharset("NO-SUCH-CHARSET");
		assertEquals(Charset.defaultCharset(), member.getCharset());
		assertEquals(zos.project(), member.getProject());
		assertEquals("USER.COBOL(PROG.cbl)", member.getResourceNameForMarker());
		assertEquals(zos.subprojectName() + "\\USER.COBOL", member.getResourceContainerForMarker());
		assertEquals(zos.subprojectName(), sequential.getResourceContainerForMarker());
	}

	@Test
	void localCopyIsDownloadedOnceAndHoldsTheHostContent() throws Exception {
		ZosFixture zos = new ZosFixture();
		ISonarLintFile member = file(zos.member);
		IFile copy = (IFile) member.getResource();
		assertEquals("/RemoteSystemsTempFiles/cache/" + zos.system.getName() + "/USER/USER.COBOL/PROG.cbl", copy.getFullPath().toString());
		assertTrue(copy.exists());
		zos.system.setContent("USER.COBOL(PROG)", "CHANGED ON THE HOST\n");
		member.prefetchInputStream();
		assertEquals(copy, member.getResource());
		assertEquals(ZosFixture.PROG, member.getDocument().get());
		assertEquals("/RemoteSystemsTempFiles/cache/" + zos.system.getName() + "/USER/USER.SEQ.cbl", file(zos.sequential).getResource().getFullPath().toString());
		assertEquals("SEQ\n", file(zos.sequential).getDocument().get());
	}
}
