package com.ibm.ftt.sonar.integration;

import com.ibm.ftt.projects.zos.zoslogical.ILZOSSubProject;
import com.ibm.ftt.resources.core.ResourcesCorePlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.core.SystemResourceManager;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;
import org.sonarlint.eclipse.core.resource.ISonarLintProjectAdapterParticipant;

/**
 * Provides the mapping between z/OS remote subprojects and Eclipse IProjects.
 * The adapt() method returns the registered ILZOSSubProject whose persistent project matches the given IProject,
 * wrapped in an ISonarLintProject object, provided the IProject is a z/OS remote subproject.
 *
 * z/OS remote subprojects have this nature: com.ibm.ftt.ui.views.project.navigator.remotesubproject
 */
public class SonarLintProjectAdapterParticipant implements ISonarLintProjectAdapterParticipant {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2017, 2018 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	@Override
	public boolean exclude(IProject project) {
		if( project != null ) {
			// The RSE temporary-files project and the remote configuration project are never
			// analysed.
			if( project.equals(SystemResourceManager.getRemoteSystemsTempFilesProject()) ) {
				return true;
			}
			if( project.getName().equals("RemoteConfigurationFiles" ) ) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}

	@Override
	public ISonarLintProject adapt(IProject project) {
		ISonarLintProject sonarLintProject = null;
		try {
			// isAccessible comes first, because hasNature throws CoreException for a closed or
			// missing project.
			if(project.isAccessible() && project.hasNature("com.ibm.ftt.ui.views.project.navigator.remotesubproject")) { //$NON-NLS-1$
				Object[] subprojects = ResourcesCorePlugin.getLogicalProjectRegistry().getSubProjects();
				for( Object subproject : subprojects ) {
					if( subproject instanceof ILZOSSubProject ) {
						// Matched by persistent project name. The first registered subproject with
						// that name wins; no match returns null.
						if(project.getName().equals(((ILZOSSubProject)subproject).getPersistentProject().getName())) {
							sonarLintProject = new SonarLintProjectAdapter((ILZOSSubProject)subproject);
							break;
						}
					}
				}
			}
		} catch (CoreException e) {
			// A failure is only printed, and null is returned as if the project were not z/OS.
			e.printStackTrace();
		}
		return sonarLintProject;
	}
}
