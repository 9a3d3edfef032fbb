/*
 * Stand-in for SonarLint for Eclipse's API: what a configurator is given after an analysis.
 */
package org.sonarlint.eclipse.core.analysis;

public interface IPostAnalysisContext {
}
