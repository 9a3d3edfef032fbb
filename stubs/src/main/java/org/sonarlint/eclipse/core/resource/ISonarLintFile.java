/*
 * Stand-in for SonarLint for Eclipse's API: a file that SonarLint analyses.
 */
package org.sonarlint.eclipse.core.resource;

import java.nio.charset.Charset;

import org.eclipse.jface.text.IDocument;

public interface ISonarLintFile extends ISonarLintIssuable {

	String getProjectRelativePath();

	Charset getCharset();

	void prefetchInputStream();

	IDocument getDocument();
}
