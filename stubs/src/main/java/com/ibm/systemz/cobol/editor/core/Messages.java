/*
 * Stand-in for the COBOL editor's messages: the title of the job that downloads the
 * copybooks of a resource.
 */
package com.ibm.systemz.cobol.editor.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	public static String copybook_job_Title;

	static {
		NLS.initializeMessages("com.ibm.systemz.cobol.editor.core.messages", Messages.class); //$NON-NLS-1$
	}
}
