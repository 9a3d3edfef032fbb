/*
 * Checks the two analysis configurators this plugin contributes to SonarLint. Each test runs a
 * configurator on a fresh pre-analysis context and compares the whole property map it fills in.
 * The remote configurator runs on a subproject adapter from ZosFixture, with library settings
 * given as subproject and member properties. The local configurator runs on an ordinary workspace
 * project that gains the local nature partway through. The tests also check canConfigure, so each
 * configurator accepts only its own kind of project.
 */
package com.ibm.ftt.sonar.integration;

import static com.ibm.ftt.sonar.integration.ZosFixture.file;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ftt.common.team.integration.ResourcePropertiesManager;
import com.ibm.ftt.resources.core.impl.CacheManager;
import com.ibm.ftt.sonar.integration.configurators.SonarLintLocalProjectAnalysisConfigurator;
import com.ibm.ftt.sonar.integration.configurators.SonarLintRemoteProjectAnalysisConfigurator;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.junit.jupiter.api.Test;
import org.sonarlint.eclipse.core.SonarLintExtensions;
import org.sonarlint.eclipse.core.analysis.IAnalysisConfigurator;
import org.sonarlint.eclipse.core.analysis.PreAnalysisContext;
import org.sonarlint.eclipse.core.resource.DefaultSonarLintFileAdapter;
import org.sonarlint.eclipse.core.resource.DefaultSonarLintProjectAdapter;
import org.sonarlint.eclipse.core.resource.ISonarLintFile;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

class ConfiguratorsIT {

	/**
	 * Language suffix properties that both configurators are expected to set on every run, even
	 * when no library resolves.
	 */
	private static final Map<String, String> SUFFIXES = Map.of("sonar.cobol.file.suffixes", "cbl,cob", "sonar.cobol.copy.suffixes", "cpy", "sonar.pli.file.suffixes", "pli,pl1");

	private final IAnalysisConfigurator local;
	private final IAnalysisConfigurator remote;

	/**
	 * Both configurators come from SonarLint's extension registry rather than being constructed
	 * here, so every test also depends on their registration. If either one is missing, get()
	 * throws NoSuchElementException and the class fails at construction.
	 */
	ConfiguratorsIT() throws Exception {
		List<IAnalysisConfigurator> configurators = SonarLintExtensions.getInstances(SonarLintExtensions.ANALYSIS_CONFIGURATOR, IAnalysisConfigurator.class);
		local = configurators.stream().filter(SonarLintLocalProjectAnalysisConfigurator.class::isInstance).findFirst().get();
		remote = configurators.stream().filter(SonarLintRemoteProjectAnalysisConfigurator.class::isInstance).findFirst().get();
	}

	/**
	 * Builds a new context on each call so that properties from earlier runs cannot leak in. It
	 * passes a null progress monitor and returns whatever the configurator put into the context.
	 */
	private static Map<String, String> configure(IAnalysisConfigurator configurator, ISonarLintProject project, List<ISonarLintFile> files) {
		PreAnalysisContext context = new PreAnalysisContext(project, files);
		configurator.configure(context, null);
		return context.getAnalysisProperties();
	}

	/**
	 * Expected local folder for a cached data set: the cache root, then the system name, then the
	 * high-level qualifier, then the data set name, for example .../SYSn/USER/USER.COPY.
	 */
	private static String cached(ZosFixture zos, String hlq, String dataSet) {
		return CacheManager.getCacheFolder().getFolder(zos.system.getName()).getFolder(hlq).getFolder(dataSet).getLocation().toOSString();
	}

	@Test
	void remoteConfiguratorSetsCopyDirectoriesAndIncludeDdNamesOfCachedLibraries() throws Exception {
		ZosFixture zos = new ZosFixture();
		zos.subproject.addPartitionedDataSet("USER.COPY").addMember("BOOK.cpy", "       01 BOOK PIC X.\n");
		zos.subproject.addPartitionedDataSet("TEAM.COPY").addMember("TEAM.cpy", "       01 TEAM PIC X.\n");
		zos.subproject.addPartitionedDataSet("USER.PLINC").addMember("DCL.inc", "DCL X CHAR(1);\n");
		ResourcePropertiesManager properties = ResourcePropertiesManager.INSTANCE;
		// COBOL libraries come from two places: the SYSLIB list and the DD statements in the
		// additional compile JCL. USER.NOTCACHED and TEAM.NOTCACHED have no data set in the
		// subproject, so only USER.COPY and TEAM.COPY are expected to show up.
		properties.setProperty(zos.subproject, "COBOL.SYSLIB", "USER.COPY USER.NOTCACHED");
		properties.setProperty(zos.subproject, "COBOL.COMPILE.ADDITIONALJCL", "//MYLIB    DD DSN=TEAM.NOTCACHED,DISP=SHR\n//         DD DSN=TEAM.COPY,DISP=SHR");
		properties.setProperty(zos.subproject, "PLI.SYSLIB", "USER.PLINC");
		// PLIB concatenates a data set that is not cached with TEAM.COPY. NOLIB names only a data
		// set that is not cached, so NOLIB is expected to be dropped from the DD name list
		// altogether.
		properties.setProperty(zos.subproject, "PLI.COMPILE.ADDITIONALJCL", "//PLIB     DD DSN=TEAM.NOTCACHED,DISP=SHR\n//         DD DSN=TEAM.COPY,DISP=SHR\n//NOLIB    DD DSN=NONE.NOTCACHED,DISP=SHR");
		ISonarLintProject project = zos.project();
		assertTrue(remote.canConfigure(project));
		assertFalse(local.canConfigure(project));
		// A default adapter over the same persistent project is refused, so the remote
		// configurator must tell its own project adapter apart from the platform's.
		assertFalse(remote.canConfigure(new DefaultSonarLintProjectAdapter(zos.subproject.getPersistentProject())));

		// A one-second job under the same title as the subproject's copybook download job. The
		// severity check below only passes if this job has finished by the time configure returns,
		// because Job.getResult is null while a job is still running.
		Job download = Job.create(NLS.bind(com.ibm.systemz.cobol.editor.core.Messages.copybook_job_Title, zos.subproject.getName()), monitor -> {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		download.schedule();
		Map<String, String> expected = new HashMap<>(SUFFIXES);
		// The order within the comma list matters: USER.COPY from SYSLIB comes before TEAM.COPY
		// from the JCL, and both uncached names are left out.
		expected.put("sonar.cobol.copy.directories", cached(zos, "USER", "USER.COPY") + "," + cached(zos, "TEAM", "TEAM.COPY"));
		expected.put("sonar.pli.includeDdnames", "SYSLIB,PLIB");
		expected.put("sonar.pli.includeDdname.SYSLIB.path", cached(zos, "USER", "USER.PLINC"));
		// Both DD names get the .inc suffix, including PLIB, whose library holds only a .cpy
		// member.
		expected.put("sonar.pli.includeDdname.SYSLIB.suffix", ".inc");
		expected.put("sonar.pli.includeDdname.PLIB.path", cached(zos, "TEAM", "TEAM.COPY"));
		expected.put("sonar.pli.includeDdname.PLIB.suffix", ".inc");
		assertEquals(expected, configure(remote, project, List.copyOf(project.files())));
		assertEquals(IStatus.OK, download.getResult().getSeverity());
		// Configure is also expected to leave a local copy of the sequential data set, which is a
		// project file and not a library.
		assertTrue(zos.sequential.getPhysicalResource().getMvsResource().getLocalResource().exists());

		// A property on the member overrides the subproject's COBOL SYSLIB for that file, while
		// the JCL still comes from the subproject. The copy directories therefore become
		// USER.PLINC then TEAM.COPY, and the PL/I entries stay the same.
		properties.setProperty(zos.member, "COBOL.SYSLIB", "USER.PLINC");
		expected.put("sonar.cobol.copy.directories", cached(zos, "USER", "USER.PLINC") + "," + cached(zos, "TEAM", "TEAM.COPY"));
		assertEquals(expected, configure(remote, project, List.of(file(zos.member))));
	}

	@Test
	void remoteConfiguratorWithoutLibrariesSetsTheSuffixesAlone() throws Exception {
		ZosFixture zos = new ZosFixture();
		// With no library properties only the suffixes are expected. The second call shows that
		// naming only libraries with no cached copy gives the same map, with no empty directory or
		// DD name entries.
		assertEquals(SUFFIXES, configure(remote, zos.project(), List.of(file(zos.member), file(zos.sequential))));
		ResourcePropertiesManager.INSTANCE.setProperty(zos.subproject, "COBOL.SYSLIB", "USER.NOTCACHED");
		ResourcePropertiesManager.INSTANCE.setProperty(zos.subproject, "PLI.SYSLIB", "USER.NOTCACHED");
		assertEquals(SUFFIXES, configure(remote, zos.project(), List.of(file(zos.member))));
	}

	@Test
	void localConfiguratorSetsCopyAndIncludeDirectoriesOfTheFirstFile() throws Exception {
		IProject project = ZosFixture.localProject("LOCALCOBOL");
		IFile prog = project.getFile("PROG.cbl");
		prog.create(new ByteArrayInputStream(ZosFixture.PROG.getBytes()), true, null);
		// Local library lists are separated by semicolons and are expected back joined with
		// commas, in the same order. No cache lookup is involved, so these paths need not exist.
		project.setPersistentProperty(new QualifiedName("com.ibm.ftt.language", "COBOL.SYSLIB"), "/work/copy;/work/team");
		project.setPersistentProperty(new QualifiedName("com.ibm.ftt.language", "PLI.SYSLIB"), "/work/include");
		ISonarLintProject sonarLintProject = new DefaultSonarLintProjectAdapter(project);
		// Without the local project nature, the local configurator declines the project.
		assertFalse(local.canConfigure(sonarLintProject));
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "com.ibm.ftt.ui.views.project.navigator.local" });
		project.setDescription(description, null);
		assertTrue(local.canConfigure(sonarLintProject));
		assertFalse(remote.canConfigure(sonarLintProject));
		Map<String, String> expected = new HashMap<>(SUFFIXES);
		expected.put("sonar.cobol.copy.directories", "/work/copy,/work/team");
		expected.put("sonar.pli.includeDdnames", "SYSLIB");
		// Unlike the remote case, no includeDdname suffix entry is expected here.
		expected.put("sonar.pli.includeDdname.SYSLIB.path", "/work/include");
		assertEquals(expected, configure(local, sonarLintProject, List.of(new DefaultSonarLintFileAdapter(prog))));
		// Once the project is closed, the local configurator declines it again.
		project.close(null);
		assertFalse(local.canConfigure(sonarLintProject));
	}
}
