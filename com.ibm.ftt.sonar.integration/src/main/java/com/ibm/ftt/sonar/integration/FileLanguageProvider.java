/*
 * Implements SonarLint's Eclipse file-language hook, answering null for every file it is asked
 * about.
 */
package com.ibm.ftt.sonar.integration;

import org.sonarlint.eclipse.core.analysis.IFileLanguageProvider;
import org.sonarlint.eclipse.core.resource.ISonarLintFile;

/**
 * The class keeps no state, so a single instance can answer any number of calls in any order.
 */
public class FileLanguageProvider implements IFileLanguageProvider {

  public static final String COPY_RIGHT = "  Licensed Materials - Property of Acme, 5724-T07" + //$NON-NLS-1$
      ", Copyright Acme Corp. 2017 All rights reserved." + //$NON-NLS-1$
      "  US Government Users Restricted Rights - " + //$NON-NLS-1$
      "Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
      "Contract with Acme Corp."; //$NON-NLS-1$

  @Override
  public String language(ISonarLintFile file) {
    // The file argument is never read, so a null file also gets null back, with no exception.
    return null;
  }

}
