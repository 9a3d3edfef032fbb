/*
 * Stand-in for SonarLint for Eclipse's own adapter of a workspace project (the host's part):
 * how SonarLint hands a plain Eclipse project to a configurator.
 */
package org.sonarlint.eclipse.core.resource;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.sonarlint.eclipse.core.SonarLintLogger;

/**
 * files() wraps each IFile that the visit reaches straight in a DefaultSonarLintFileAdapter, so no
 * file adapter participant can exclude or replace a file here; a CoreException during the visit is
 * only logged, and the files gathered so far are returned.
 */
public class DefaultSonarLintProjectAdapter implements ISonarLintProject {

	private final IProject project;

	public DefaultSonarLintProjectAdapter(IProject project) {
		this.project = project;
	}

	@Override
	public ISonarLintProject getProject() {
		return this;
	}

	@Override
	public String getName() {
		return project.getName();
	}

	@Override
	public IResource getResource() {
		return project;
	}

	@Override
	public Collection<ISonarLintFile> files() {
		List<ISonarLintFile> files = new ArrayList<>();
		try {
			project.accept(resource -> {
				if (resource instanceof IFile) {
					files.add(new DefaultSonarLintFileAdapter((IFile) resource));
				}
				return true;
			});
		} catch (CoreException e) {
			SonarLintLogger.get().error("Unable to list the files of " + project.getName(), e); //$NON-NLS-1$
		}
		return files;
	}

	@Override
	public void deleteAllMarkers(String markerId) {
		try {
			project.deleteMarkers(markerId, true, IResource.DEPTH_INFINITE);
		} catch (CoreException e) {
			SonarLintLogger.get().error("Unable to delete the markers of " + project.getName(), e); //$NON-NLS-1$
		}
	}

	@Override
	public boolean isOpen() {
		return project.isOpen();
	}

	@Override
	public IScopeContext getScopeContext() {
		return new ProjectScope(project);
	}

	@Override
	public Path getWorkingDir() {
		return project.getWorkingLocation("org.sonarlint.eclipse.core").toFile().toPath(); //$NON-NLS-1$
	}

	@Override
	public boolean exists(String relativeFilePath) {
		return project.getFile(relativeFilePath).exists();
	}

	@Override
	public Object getObjectToNotify() {
		return project;
	}

	@Override
	public Optional<ISonarLintFile> find(String relativeFilePath) {
		IFile file = project.getFile(relativeFilePath);
		return file.exists() ? Optional.of(new DefaultSonarLintFileAdapter(file)) : Optional.empty();
	}

	@Override
	public String getResourceNameForMarker() {
		return project.getName();
	}

	@Override
	public String getResourceContainerForMarker() {
		return project.getParent().getFullPath().toString();
	}
}
