/*
 * Stand-in for SonarLint for Eclipse's API: anything that can carry issues.
 */
package org.sonarlint.eclipse.core.resource;

import org.eclipse.core.resources.IResource;

public interface ISonarLintIssuable {

	ISonarLintProject getProject();

	String getName();

	IResource getResource();
}
