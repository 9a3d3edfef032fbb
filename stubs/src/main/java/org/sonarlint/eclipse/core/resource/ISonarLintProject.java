/*
 * Stand-in for SonarLint for Eclipse's API: a project that SonarLint analyses.
 */
package org.sonarlint.eclipse.core.resource;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Optional;

import org.eclipse.core.runtime.preferences.IScopeContext;

public interface ISonarLintProject extends ISonarLintIssuable {

	Collection<ISonarLintFile> files();

	void deleteAllMarkers(String markerId);

	boolean isOpen();

	IScopeContext getScopeContext();

	Path getWorkingDir();

	boolean exists(String relativeFilePath);

	Object getObjectToNotify();

	Optional<ISonarLintFile> find(String relativeFilePath);

	String getResourceNameForMarker();

	String getResourceContainerForMarker();
}
