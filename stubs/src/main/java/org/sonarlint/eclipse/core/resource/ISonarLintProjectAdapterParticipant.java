/*
 * Stand-in for SonarLint for Eclipse's API: contributed on the extension point
 * org.sonarlint.eclipse.core.projectAdapterParticipant.
 */
package org.sonarlint.eclipse.core.resource;

import org.eclipse.core.resources.IProject;

public interface ISonarLintProjectAdapterParticipant {

	boolean exclude(IProject project);

	ISonarLintProject adapt(IProject project);
}
