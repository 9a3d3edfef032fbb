/*
 * Checks that every extension the plugin declares is registered under the expected extension point
 * and can be instantiated. It also checks that the plugin's bundle ends up active.
 */
package com.ibm.ftt.sonar.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;

class RegistrationIT {

	@Test
	void everyContributionIsRegisteredAndCreated() throws CoreException {
		String pkg = "com.ibm.ftt.sonar.integration.";
		Map<String, Set<String>> expected = Map.of(
				"org.eclipse.core.runtime.adapters", Set.of(pkg + "SonarLintLogicalFileAdapterFactory", pkg + "SonarLintLogicalProjectAdapterFactory"),
				"org.sonarlint.eclipse.core.fileAdapterParticipant", Set.of(pkg + "SonarLintFileAdapterParticipant"),
				"org.sonarlint.eclipse.core.projectAdapterParticipant", Set.of(pkg + "SonarLintProjectAdapterParticipant"),
				"org.sonarlint.eclipse.core.analysisConfigurator", Set.of(pkg + "configurators.SonarLintLocalProjectAnalysisConfigurator", pkg + "configurators.SonarLintRemoteProjectAnalysisConfigurator"),
				"org.sonarlint.eclipse.core.languageProvider", Set.of(pkg + "FileLanguageProvider"));
		// For each point, only elements contributed by this plugin are counted. Each one is
		// created from its class attribute and must be exactly that class. The sorted set of names
		// must equal the expected set, so a missing or extra contribution fails with the point's
		// id as the message.
		for (Map.Entry<String, Set<String>> point : expected.entrySet()) {
			Set<String> found = new TreeSet<>();
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(point.getKey())) {
				if (SonarAdapterPlugin.PLUGIN_ID.equals(element.getContributor().getName())) {
					Object created = element.createExecutableExtension("class");
					assertEquals(element.getAttribute("class"), created.getClass().getName());
					found.add(created.getClass().getName());
				}
			}
			assertEquals(new TreeSet<>(point.getValue()), found, point.getKey());
		}
		// The bundle must be active once its contributions have been created.
		assertTrue(Platform.getBundle(SonarAdapterPlugin.PLUGIN_ID).getState() == org.osgi.framework.Bundle.ACTIVE);
	}
}
