/*
 * Stand-in for the z/OS layer's file properties: the remote edit object of a local copy, the
 * logical file that an editor opened it from, kept as a session property of the file.
 */
package com.ibm.ftt.resources.zos;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

public class PBSystemIFileProperties {

	private static final QualifiedName REMOTE_EDIT_OBJECT = new QualifiedName("com.ibm.ftt.resources.zos", "remoteEditObject"); //$NON-NLS-1$ //$NON-NLS-2$

	private final IFile file;

	public PBSystemIFileProperties(IFile file) {
		this.file = file;
	}

	public Object getRemoteEditObject() {
		try {
			return file.getSessionProperty(REMOTE_EDIT_OBJECT);
		} catch (CoreException e) {
			return null;
		}
	}

	public void setRemoteEditObject(Object remoteEditObject) throws CoreException {
		file.setSessionProperty(REMOTE_EDIT_OBJECT, remoteEditObject);
	}
}
