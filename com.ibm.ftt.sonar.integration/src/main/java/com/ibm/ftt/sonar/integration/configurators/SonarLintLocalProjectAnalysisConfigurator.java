/*
 * Tells SonarLint where COBOL copybooks and PL/I includes live for projects with the local project
 * nature. canConfigure accepts only accessible projects that carry that nature. The inherited
 * configure sets file suffixes first and then calls setCopyDirectories. That method asks the
 * language manager for the first file's libraries and joins the String entries into
 * comma-separated analysis properties.
 */
package com.ibm.ftt.sonar.integration.configurators;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.core.language.manager.ILanguage;
import com.ibm.ftt.language.manager.LanguageManagerFactory;
import com.ibm.ftt.language.manager.impl.Language;
import com.ibm.ftt.sonar.integration.SonarAdapterPlugin;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.sonarlint.eclipse.core.analysis.IPreAnalysisContext;
import org.sonarlint.eclipse.core.resource.ISonarLintFile;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

public class SonarLintLocalProjectAnalysisConfigurator extends AbstractSonarLintAnalysisConfigurator {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2017" + //$NON-NLS-1$
			" All rights reserved." + //$NON-NLS-1$
			"  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	@Override
	public boolean canConfigure(ISonarLintProject project) {
		IProject eclipseProject = (IProject) project.getResource();
		try {
			if (eclipseProject != null && eclipseProject.isAccessible() && eclipseProject.hasNature("com.ibm.ftt.ui.views.project.navigator.local")) //$NON-NLS-1$
				return true;
			else
				return false;
		} catch (CoreException e) {
			// A CoreException from the accessibility or nature check is logged with severity code
			// 4, and the project is then reported as not configurable.
			LogUtil.log(4, e.getMessage(), SonarAdapterPlugin.PLUGIN_ID, e);
			return false;
		}
	}

	@Override
	protected void setCopyDirectories(IPreAnalysisContext context, IProgressMonitor monitor) {
		Collection<ISonarLintFile> files = context.getFilesToAnalyze();
		// This assumes at least one file is being analyzed, because next() throws
		// NoSuchElementException on an empty collection.
		ISonarLintFile firstFile = files.iterator().next();
		IResource propertiesResource = null;
		// With exactly one file, the file's resource is checked; otherwise the project's resource
		// is checked. If either that resource or the first file is null, the method returns
		// without setting any property.
		if (files.size() == 1) { // A file is analyzed
			propertiesResource = firstFile.getResource();
		} else { // A project is analyzed
			ISonarLintProject project = context.getProject();
			propertiesResource = project.getResource();
		}

		if (firstFile == null || propertiesResource == null) {
			return;
		}

		// COBOL
		ILanguage cobolLanguage = LanguageManagerFactory.getSingleton().getLanguage("COBOL"); //$NON-NLS-1$
		String copyDirectories = null;
		if (cobolLanguage instanceof Language) {
			// Libraries are always looked up against the first file's resource, even when a whole
			// project is analyzed. Only String entries are kept, so ["A", "B"] becomes "A,B".
			Vector copyLibs = ((Language)cobolLanguage).getLibraries(false, null, firstFile.getResource(), null);
			for (Object copyLib : copyLibs) 
			{
				if (copyLib instanceof String) 
				{
					if (copyDirectories == null) 
					{
						copyDirectories = (String) copyLib;
					} 
					else 
					{
						copyDirectories += "," + copyLib; //$NON-NLS-1$
					}
				}
			}
		}
		// The property is set only when at least one String library was found.
		if (copyDirectories != null) {
			context.setAnalysisProperty("sonar.cobol.copy.directories", copyDirectories);  //$NON-NLS-1$
		}
		
		
		// PLI
		ILanguage pliLanguage = LanguageManagerFactory.getSingleton().getLanguage("PLI"); //$NON-NLS-1$
		String includeDirectories = null;
		if (pliLanguage instanceof Language) 
		{
			Vector includeLibs = ((Language)pliLanguage).getLibraries(false, null, firstFile.getResource(), null);
			for (Object includeLib : includeLibs) 
			{
				if (includeLib instanceof String) 
				{
					if (includeDirectories == null) 
					{
						includeDirectories = (String) includeLib;
					} 
					else 
					{
						includeDirectories += "," + includeLib;
					}
				}
			}
			 
		}
		if (includeDirectories != null) { // PL/I libraries are under the DD name SYSLIB
			context.setAnalysisProperty("sonar.pli.includeDdname.SYSLIB.path", includeDirectories); //$NON-NLS-1$
			// The DD-name list names SYSLIB so the analyzer reads the SYSLIB path property set
			// above.
			context.setAnalysisProperty("sonar.pli.includeDdnames", "SYSLIB"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}
