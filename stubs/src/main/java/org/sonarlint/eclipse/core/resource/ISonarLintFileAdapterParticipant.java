/*
 * Stand-in for SonarLint for Eclipse's API: contributed on the extension point
 * org.sonarlint.eclipse.core.fileAdapterParticipant.
 */
package org.sonarlint.eclipse.core.resource;

import org.eclipse.core.resources.IFile;

public interface ISonarLintFileAdapterParticipant {

	boolean exclude(IFile file);

	ISonarLintFile adapt(IFile file);
}
