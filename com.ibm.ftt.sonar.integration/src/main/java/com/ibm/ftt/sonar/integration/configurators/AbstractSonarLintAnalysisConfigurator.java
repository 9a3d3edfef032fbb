package com.ibm.ftt.sonar.integration.configurators;

import com.ibm.ftt.core.language.manager.ILanguage;
import com.ibm.ftt.language.manager.LanguageManagerFactory;

import org.eclipse.core.runtime.IProgressMonitor;
import org.sonarlint.eclipse.core.analysis.IAnalysisConfigurator;
import org.sonarlint.eclipse.core.analysis.IPostAnalysisContext;
import org.sonarlint.eclipse.core.analysis.IPreAnalysisContext;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

/**
 * Abstract sonarlint configurator. Extend and implement setCopyDirectories
 * according to you need
 * 
 */
public abstract class AbstractSonarLintAnalysisConfigurator implements IAnalysisConfigurator {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2017" + //$NON-NLS-1$
			" All rights reserved." + //$NON-NLS-1$
			"  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Extensions are set before copy directories. A subclass that overrides this method should
	 * call super so that both properties are still set.
	 */
	@Override
	public void configure(IPreAnalysisContext context, IProgressMonitor monitor) {
		// Set file extensions
		setFileExtensions(context, monitor);

		// Set copy path directories
		setCopyDirectories(context, monitor);
	}

	/**
	 * Set copy resolution path
	 * 
	 * @param context
	 * @param monitor
	 */
	protected abstract void setCopyDirectories(IPreAnalysisContext context, IProgressMonitor monitor);

	/**
	 * Call when analysis is done
	 */
	@Override
	public void analysisComplete(IPostAnalysisContext context, IProgressMonitor monitor) {
		// Default implementation does nothing
	}

	/**
	 * Returns false, so this base class never claims a project. Each subclass decides which
	 * projects it handles.
	 */
	@Override
	public boolean canConfigure(ISonarLintProject project) {
		return false;
	}

	/**
	 * Set the file extensions for cobol and pli
	 * 
	 * @param context
	 * @param monitor
	 */
	protected void setFileExtensions(IPreAnalysisContext context, IProgressMonitor monitor) {
		// COBOL
		ILanguage cobolLanguage = LanguageManagerFactory.getSingleton().getLanguage("COBOL"); //$NON-NLS-1$
		String exts = cobolLanguage.getExtensions();
		
		// The language manager lists extensions separated by spaces, but the analyzer property
		// takes commas, so "cbl cob" becomes "cbl,cob". Each single space is replaced, so two
		// spaces in a row give an empty entry.
		exts = exts.replaceAll(" ", ","); //$NON-NLS-1$ //$NON-NLS-2$
		
		context.setAnalysisProperty("sonar.cobol.file.suffixes", exts); //$NON-NLS-1$


		String cobolIncludeExts = cobolLanguage.getIncludeExtensions();
		cobolIncludeExts = cobolIncludeExts.replaceAll(" ", ","); //$NON-NLS-1$ //$NON-NLS-2$

		context.setAnalysisProperty("sonar.cobol.copy.suffixes", cobolIncludeExts); //$NON-NLS-1$

		// PLI
		ILanguage pliLanguage = LanguageManagerFactory.getSingleton().getLanguage("PLI"); //$NON-NLS-1$
		
		exts = pliLanguage.getExtensions(); 
		
		exts = exts.replaceAll(" ", ","); //$NON-NLS-1$ //$NON-NLS-2$

		context.setAnalysisProperty("sonar.pli.file.suffixes", exts);
	}

}
