/*
 * Stand-in for SonarLint for Eclipse's own reading of its extension points (the host's
 * part): creates the class that each contribution names, as SonarLint does.
 */
package org.sonarlint.eclipse.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class SonarLintExtensions {

	public static final String FILE_ADAPTER_PARTICIPANT = "org.sonarlint.eclipse.core.fileAdapterParticipant"; //$NON-NLS-1$
	public static final String PROJECT_ADAPTER_PARTICIPANT = "org.sonarlint.eclipse.core.projectAdapterParticipant"; //$NON-NLS-1$
	public static final String ANALYSIS_CONFIGURATOR = "org.sonarlint.eclipse.core.analysisConfigurator"; //$NON-NLS-1$
	public static final String LANGUAGE_PROVIDER = "org.sonarlint.eclipse.core.languageProvider"; //$NON-NLS-1$

	public static <T> List<T> getInstances(String extensionPointId, Class<T> type) throws CoreException {
		List<T> instances = new ArrayList<>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(extensionPointId)) {
			instances.add(type.cast(element.createExecutableExtension("class"))); //$NON-NLS-1$
		}
		return instances;
	}
}
