/*
 * Stand-in for SonarLint for Eclipse's API: contributed on the extension point
 * org.sonarlint.eclipse.core.analysisConfigurator.
 */
package org.sonarlint.eclipse.core.analysis;

import org.eclipse.core.runtime.IProgressMonitor;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

public interface IAnalysisConfigurator {

	boolean canConfigure(ISonarLintProject project);

	void configure(IPreAnalysisContext context, IProgressMonitor monitor);

	void analysisComplete(IPostAnalysisContext context, IProgressMonitor monitor);
}
