/*
 * Stand-in for SonarLint for Eclipse's API: what a configurator is given before an analysis.
 */
package org.sonarlint.eclipse.core.analysis;

import java.util.Collection;

import org.sonarlint.eclipse.core.resource.ISonarLintFile;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

public interface IPreAnalysisContext {

	Collection<ISonarLintFile> getFilesToAnalyze();

	ISonarLintProject getProject();

	void setAnalysisProperty(String key, String value);
}
