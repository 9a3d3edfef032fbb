/*
 * Stand-in for the z/OS layer's MVS file system resource: a sequential data set or member
 * and its local copy in the cache, <cache>/<system>/<HLQ>/<data set>[.<extension>] or
 * <cache>/<system>/<HLQ>/<PDS>/<member>[.<extension>]. getFile downloads the content that
 * the system holds into that copy.
 */
package com.ibm.ftt.resources.zos.filesystem;

import com.ibm.ftt.resources.core.impl.CacheManager;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystem;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

public class MVSResource {

	private final ZOSSystem system;
	private final String dataSetName;
	private final String memberName;
	private final String extension;

	/**
	 * @param memberName the member's name without extension, or null for a sequential data set
	 */
	public MVSResource(ZOSSystem system, String dataSetName, String memberName, String extension) {
		this.system = system;
		this.dataSetName = dataSetName;
		this.memberName = memberName;
		this.extension = extension;
	}

	public String getExtension() {
		return extension;
	}

	public IFile getLocalResource() {
		IFolder hlqFolder = CacheManager.getCacheFolder().getFolder(system.getName()).getFolder(dataSetName.split("\\.")[0]); //$NON-NLS-1$
		if (memberName == null) {
			return hlqFolder.getFile(withExtension(dataSetName));
		}
		return hlqFolder.getFolder(dataSetName).getFile(withExtension(memberName));
	}

	/**
	 * Downloads the content from the system into the local copy.
	 *
	 * @return the local copy, or null when the system holds no such data set or member
	 */
	public IFile getFile(IProgressMonitor monitor) throws CoreException {
		if (!system.isConnected()) {
			throw new CoreException(Status.error("The host " + system.getName() + " is not connected")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String content = system.getContent(memberName == null ? dataSetName : dataSetName + "(" + memberName + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		if (content == null) {
			return null;
		}
		IFile file = getLocalResource();
		create(file.getParent(), monitor);
		ByteArrayInputStream source = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(source, true, false, monitor);
		} else {
			file.create(source, true, monitor);
		}
		file.setCharset(StandardCharsets.UTF_8.name(), monitor);
		return file;
	}

	private String withExtension(String name) {
		return (extension == null || extension.isEmpty()) ? name : name + "." + extension; //$NON-NLS-1$
	}

	private static void create(IContainer container, IProgressMonitor monitor) throws CoreException {
		if (container.exists()) {
			return;
		}
		if (container instanceof IProject) {
			((IProject) container).create(monitor);
			((IProject) container).open(monitor);
		} else {
			create(container.getParent(), monitor);
			((IFolder) container).create(true, true, monitor);
		}
	}
}
