/*
 * Stand-in for SonarLint for Eclipse's own adapter of a workspace file (the host's part):
 * how SonarLint hands a plain Eclipse file to a configurator.
 */
package org.sonarlint.eclipse.core.resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.sonarlint.eclipse.core.SonarLintLogger;

public class DefaultSonarLintFileAdapter implements ISonarLintFile {

	private final IFile file;

	public DefaultSonarLintFileAdapter(IFile file) {
		this.file = file;
	}

	@Override
	public ISonarLintProject getProject() {
		return new DefaultSonarLintProjectAdapter(file.getProject());
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public IResource getResource() {
		return file;
	}

	@Override
	public String getProjectRelativePath() {
		return file.getProjectRelativePath().toString();
	}

	@Override
	public Charset getCharset() {
		try {
			return Charset.forName(file.getCharset());
		} catch (CoreException e) {
			return Charset.defaultCharset();
		}
	}

	@Override
	public void prefetchInputStream() {
		// A workspace file is already local
	}

	@Override
	public IDocument getDocument() {
		try (InputStream contents = file.getContents()) {
			return new Document(new String(contents.readAllBytes(), getCharset()));
		} catch (CoreException | IOException e) {
			SonarLintLogger.get().error("Unable to read " + file.getName(), e); //$NON-NLS-1$
			return null;
		}
	}
}
