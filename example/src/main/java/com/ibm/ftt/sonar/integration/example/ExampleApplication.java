/*
 * Runs as an Eclipse application that loads a folder into an in-memory host system and subproject
 * and creates a local project. It then calls the SonarLint extensions this plugin contributes and
 * prints what each one returns. The extension lists are fetched once and reused for the
 * participant, language provider and configurator calls. The adapted project's first file is
 * looked up again by path, and its downloaded copy is passed to the participants. A marker on that
 * copy then shows the effect of deleteAllMarkers.
 */
package com.ibm.ftt.sonar.integration.example;

import com.ibm.ftt.common.team.integration.ResourcePropertiesManager;
import com.ibm.ftt.projects.zos.zoslogical.LZOSPartitionedDataSet;
import com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.sonarlint.eclipse.core.SonarLintExtensions;
import org.sonarlint.eclipse.core.analysis.IAnalysisConfigurator;
import org.sonarlint.eclipse.core.analysis.IFileLanguageProvider;
import org.sonarlint.eclipse.core.analysis.PreAnalysisContext;
import org.sonarlint.eclipse.core.resource.DefaultSonarLintFileAdapter;
import org.sonarlint.eclipse.core.resource.DefaultSonarLintProjectAdapter;
import org.sonarlint.eclipse.core.resource.ISonarLintFile;
import org.sonarlint.eclipse.core.resource.ISonarLintFileAdapterParticipant;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;
import org.sonarlint.eclipse.core.resource.ISonarLintProjectAdapterParticipant;

/**
 * Does SonarLint's part, and the z/OS workbench user's, on a subproject that holds the data
 * sets of a folder: a subfolder is a partitioned data set whose files are its members, a plain
 * file is a sequential data set, and the .properties file gives the subproject's property
 * values.
 */
public class ExampleApplication implements IApplication {

	@Override
	public Object start(IApplicationContext context) throws Exception {
		// The first application argument is the folder; with no arguments this line throws and the
		// application fails.
		File folder = new File(((String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS))[0]);

		ZOSSystem system = new ZOSSystem("ZOS1"); //$NON-NLS-1$
		LZOSSubProject subproject = new LZOSSubProject("PROJ", "SUB", system); //$NON-NLS-1$ //$NON-NLS-2$
		// Entries are sorted so that data sets and members are added in name order, whatever order
		// the file system lists them in.
		for (File entry : sorted(folder)) {
			String name = entry.getName();
			if (entry.isDirectory()) {
				LZOSPartitionedDataSet dataSet = subproject.addPartitionedDataSet(name);
				for (File member : sorted(entry)) {
					dataSet.addMember(member.getName(), Files.readString(member.toPath()));
				}
			} else if (name.endsWith(".properties")) { //$NON-NLS-1$
				Properties properties = new Properties();
				try (FileReader reader = new FileReader(entry, StandardCharsets.UTF_8)) {
					properties.load(reader);
				}
				// Every entry of the .properties file becomes a subproject property; the TreeMap
				// only sorts them for printing.
				properties.forEach((key, value) -> ResourcePropertiesManager.INSTANCE.setProperty(subproject, (String) key, (String) value));
				System.out.println("Subproject properties: " + new TreeMap<>(properties)); //$NON-NLS-1$
			} else {
				// The data set type is the text after the last dot, so PROG.cbl gives cbl. A name
				// without a dot gives the whole name, because lastIndexOf returns -1 and
				// substring(0) keeps everything.
				subproject.addSequentialDataSet(name, name.substring(name.lastIndexOf('.') + 1), Files.readString(entry.toPath()));
			}
		}
		System.out.println("System " + system.getName() + ", subproject " + subproject.getFullPath() + " with " + subproject.getChildren().size() + " data sets"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		IProject local = createLocalProject();
		IFile localFile = local.getFile("PROG.cbl"); //$NON-NLS-1$
		System.out.println("Local project " + local.getName() + " with " + localFile.getName()); //$NON-NLS-1$ //$NON-NLS-2$

		// Each list is fetched once and reused below, so the printed contributions are the same
		// instances that are called later.
		List<ISonarLintFileAdapterParticipant> fileParticipants = SonarLintExtensions.getInstances(SonarLintExtensions.FILE_ADAPTER_PARTICIPANT, ISonarLintFileAdapterParticipant.class);
		List<ISonarLintProjectAdapterParticipant> projectParticipants = SonarLintExtensions.getInstances(SonarLintExtensions.PROJECT_ADAPTER_PARTICIPANT, ISonarLintProjectAdapterParticipant.class);
		List<IAnalysisConfigurator> configurators = SonarLintExtensions.getInstances(SonarLintExtensions.ANALYSIS_CONFIGURATOR, IAnalysisConfigurator.class);
		List<IFileLanguageProvider> languageProviders = SonarLintExtensions.getInstances(SonarLintExtensions.LANGUAGE_PROVIDER, IFileLanguageProvider.class);
		for (List<?> contributions : List.of(fileParticipants, projectParticipants, configurators, languageProviders)) {
			contributions.forEach(contribution -> System.out.println("Contribution: " + contribution.getClass().getName())); //$NON-NLS-1$
		}

		ISonarLintProject project = Adapters.adapt(subproject, ISonarLintProject.class);
		System.out.println("SonarLint project " + project.getName()); //$NON-NLS-1$
		Collection<ISonarLintFile> files = project.files();
		for (ISonarLintFile file : files) {
			System.out.println("  file " + file.getName() + "  path " + file.getProjectRelativePath()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Takes the first listed file and looks it up again by its path. An empty folder leaves no
		// files, and next() then throws NoSuchElementException.
		String path = files.iterator().next().getProjectRelativePath();
		ISonarLintFile file = project.find(path).get();
		IFile copy = (IFile) file.getResource();
		IDocument document = file.getDocument();
		IRegion firstLine = document.getLineInformation(0);
		System.out.println("Found " + path + ", local copy " + copy.getFullPath() + ", first line: " + document.get(firstLine.getOffset(), firstLine.getLength())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		for (ISonarLintFileAdapterParticipant participant : fileParticipants) {
			// The participant is asked to adapt only when it does not exclude the copy. The
			// identity check below shows whether it returns the same SonarLint file that the
			// project did.
			ISonarLintFile adapted = participant.exclude(copy) ? null : participant.adapt(copy);
			System.out.println("File participant: " + copy.getFullPath() + " adapts to " + (adapted == null ? null : adapted.getName()) + (adapted == file ? ", the same SonarLint file" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		IProject tempFiles = ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteSystemsTempFiles"); //$NON-NLS-1$
		// Each project participant is asked about the subproject's persistent project and about
		// the temporary-files project.
		for (ISonarLintProjectAdapterParticipant participant : projectParticipants) {
			ISonarLintProject adapted = participant.adapt(subproject.getPersistentProject());
			System.out.println("Project participant: " + subproject.getPersistentProject().getName() + " excluded " + participant.exclude(subproject.getPersistentProject()) + ", adapts to " + (adapted == null ? null : adapted.getName())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			System.out.println("Project participant: " + tempFiles.getName() + " excluded " + participant.exclude(tempFiles)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (IFileLanguageProvider provider : languageProviders) {
			System.out.println("Language of " + file.getName() + ": " + provider.language(file)); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Each configurator runs only on projects it accepts: once for the subproject with all its
		// files, and once for the local project with its one file.
		configure(configurators, project, files);
		configure(configurators, new DefaultSonarLintProjectAdapter(local), List.of(new DefaultSonarLintFileAdapter(localFile)));

		// A marker is placed on the downloaded copy and counted before and after deleteAllMarkers
		// on the adapted project.
		copy.createMarker(IMarker.PROBLEM);
		System.out.println("Markers on " + copy.getName() + " before deleteAllMarkers: " + copy.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO).length); //$NON-NLS-1$ //$NON-NLS-2$
		project.deleteAllMarkers(IMarker.PROBLEM);
		System.out.println("Markers on " + copy.getName() + " after deleteAllMarkers: " + copy.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO).length); //$NON-NLS-1$ //$NON-NLS-2$
		return IApplication.EXIT_OK;
	}

	@Override
	public void stop() {
		// The application ends on its own
	}

	/**
	 * Returns the folder's entries in path order. listFiles returns null for a path that is not a
	 * directory, and Arrays.sort then throws.
	 */
	private static File[] sorted(File folder) {
		File[] entries = folder.listFiles();
		Arrays.sort(entries);
		return entries;
	}

	/**
	 * A local project with the local nature, one COBOL file, and a copybook folder and an include
	 * folder as its COBOL and PL/I library settings.
	 */
	private static IProject createLocalProject() throws CoreException {
		// The name is fixed, so create fails if a project named LOCAL already exists in the
		// workspace.
		IProject local = ResourcesPlugin.getWorkspace().getRoot().getProject("LOCAL"); //$NON-NLS-1$
		local.create(null);
		local.open(null);
		IProjectDescription description = local.getDescription();
		description.setNatureIds(new String[] { "com.ibm.ftt.ui.views.project.navigator.local" }); //$NON-NLS-1$
		local.setDescription(description, null);
		IFolder copybooks = local.getFolder("copy"); //$NON-NLS-1$
		copybooks.create(true, true, null);
		local.getFile("PROG.cbl").create(new ByteArrayInputStream("       PROGRAM-ID. LOCAL.\n".getBytes(StandardCharsets.UTF_8)), true, null); //$NON-NLS-1$ //$NON-NLS-2$
		// The library properties hold the folders' file-system locations, not workspace paths.
		local.setPersistentProperty(new QualifiedName("com.ibm.ftt.language", "COBOL.SYSLIB"), copybooks.getLocation().toOSString()); //$NON-NLS-1$ //$NON-NLS-2$
		IFolder includes = local.getFolder("include"); //$NON-NLS-1$
		includes.create(true, true, null);
		local.setPersistentProperty(new QualifiedName("com.ibm.ftt.language", "PLI.SYSLIB"), includes.getLocation().toOSString()); //$NON-NLS-1$ //$NON-NLS-2$
		return local;
	}

	/**
	 * A new context for each configurator keeps their properties apart, and the sorted map prints
	 * each configurator's properties in key order.
	 */
	private static void configure(List<IAnalysisConfigurator> configurators, ISonarLintProject project, Collection<ISonarLintFile> files) {
		for (IAnalysisConfigurator configurator : configurators) {
			if (configurator.canConfigure(project)) {
				PreAnalysisContext context = new PreAnalysisContext(project, files);
				configurator.configure(context, new NullProgressMonitor());
				System.out.println(configurator.getClass().getSimpleName() + " on " + project.getName() + ":"); //$NON-NLS-1$ //$NON-NLS-2$
				new TreeMap<>(context.getAnalysisProperties()).forEach((key, value) -> System.out.println("  " + key + "=" + value)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
}
