/*
 * Stand-in for SonarLint for Eclipse's API: contributed on the extension point
 * org.sonarlint.eclipse.core.languageProvider.
 */
package org.sonarlint.eclipse.core.analysis;

import org.sonarlint.eclipse.core.resource.ISonarLintFile;

public interface IFileLanguageProvider {

	String language(ISonarLintFile file);
}
