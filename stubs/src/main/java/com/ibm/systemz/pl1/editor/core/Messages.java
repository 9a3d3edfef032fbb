/*
 * Stand-in for the PL/I editor's messages: the title of the job that downloads the include
 * files of a resource.
 */
package com.ibm.systemz.pl1.editor.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	public static String include_job_Title;

	static {
		NLS.initializeMessages("com.ibm.systemz.pl1.editor.core.messages", Messages.class); //$NON-NLS-1$
	}
}
