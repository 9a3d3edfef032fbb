/*
 * Stand-in for SonarLint for Eclipse's pre-analysis context (the host's part): the project
 * and files of one analysis, and the analysis properties that the configurators set.
 */
package org.sonarlint.eclipse.core.analysis;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.sonarlint.eclipse.core.resource.ISonarLintFile;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

public class PreAnalysisContext implements IPreAnalysisContext {

	private final ISonarLintProject project;
	private final Collection<ISonarLintFile> files;
	private final Map<String, String> analysisProperties = new LinkedHashMap<>();

	public PreAnalysisContext(ISonarLintProject project, Collection<ISonarLintFile> files) {
		this.project = project;
		this.files = files;
	}

	@Override
	public Collection<ISonarLintFile> getFilesToAnalyze() {
		return files;
	}

	@Override
	public ISonarLintProject getProject() {
		return project;
	}

	@Override
	public void setAnalysisProperty(String key, String value) {
		analysisProperties.put(key, value);
	}

	public Map<String, String> getAnalysisProperties() {
		return analysisProperties;
	}
}
