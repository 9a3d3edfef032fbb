/*
 * Adapts z/OS logical subprojects to SonarLint project and issuable types, building a new
 * SonarLintProjectAdapter on each request instead of caching one.
 */
package com.ibm.ftt.sonar.integration;

import com.ibm.ftt.projects.zos.zoslogical.ILZOSSubProject;

import org.eclipse.core.runtime.IAdapterFactory;
import org.sonarlint.eclipse.core.resource.ISonarLintIssuable;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

public class SonarLintLogicalProjectAdapterFactory implements IAdapterFactory {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2017 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	@Override
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {
		// Both requested types receive the same adapter class; any other type or adaptable yields
		// null.
		if( (ISonarLintProject.class.equals(adapterType) || ISonarLintIssuable.class.equals(adapterType)) &&
		    adaptableObject instanceof ILZOSSubProject ) {
			ILZOSSubProject subproject = (ILZOSSubProject) adaptableObject;
			if( subproject != null ) {
				// A fresh adapter per call means repeated requests give distinct objects, which
				// still compare equal because SonarLintProjectAdapter.equals compares subprojects.
				return adapterType.cast(new SonarLintProjectAdapter(subproject));
			}
		}
		return null;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Class[] getAdapterList() {
		return new Class[] { ISonarLintProject.class, ISonarLintIssuable.class };
	}

}
