package com.ibm.ftt.sonar.integration;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalFile;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSDataSetMember;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSPartitionedDataSet;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSSequentialDataSet;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSSubProject;
import com.ibm.ftt.resources.core.impl.CacheManager;
import com.ibm.ftt.resources.core.physical.IAbstractResource;
import com.ibm.ftt.resources.core.physical.IOSImage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.sonarlint.eclipse.core.SonarLintLogger;
import org.sonarlint.eclipse.core.resource.ISonarLintFile;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

/**
 * This adapter bridges the gap between SonarLint's ISonarLintProject and z/OS logical support sub-project
 * ILZOSSubProject objects.
 */
public class SonarLintProjectAdapter extends AbstractSonarLintLogicalResourceAdapter implements ISonarLintProject {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2017, 2022 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private ILZOSSubProject subproject;

	public SonarLintProjectAdapter(ILZOSSubProject subproject) {
		this.subproject = subproject;
	}

	@Override
	public ISonarLintProject getProject() {
		return this;
	}

	@Override
	public Collection<ISonarLintFile> files() {
		// Walks containers at any depth, unlike exists() and find(), which look only one container
		// deep.
		return collectFiles(subproject);
	}

	private Collection<ISonarLintFile> collectFiles(ILogicalContainer container) {
		ArrayList<ISonarLintFile> files = new ArrayList<>();
		List<IAbstractResource> children = container.getChildren();
		for( IAbstractResource child : children ) {
			if( child instanceof ILogicalFile ) {
				// Goes through the factory cache, so these are the same adapter instances returned
				// by Eclipse adaptation.
				SonarLintFileAdapter adapter = (SonarLintFileAdapter) SonarLintLogicalFileAdapterFactory.getAdapter((ILogicalFile) child);
				if( adapter != null )
					files.add(adapter);
			} else if( child instanceof ILogicalContainer ) {
				files.addAll(collectFiles((ILogicalContainer) child));
			}
		}
		return files;
	}

	@Override
	public void deleteAllMarkers(String markerId) {
		SonarLintLogger.get().debug("SonarLintProjectAdapter.deleteAllMarkers() - Deleting all markers for MVS subproject " + subproject.getName()); //$NON-NLS-1$
		List<IAbstractResource> children = null;
		if( this.subproject != null ) {

			// Get the top level children of the subproject and delete them all
			IOSImage system = subproject.getSystem();
			// Nothing is deleted while the host is disconnected. The error is logged and the
			// method returns quietly.
			if( !system.isConnected() ) {
				SonarLintLogger.get().error("SonarLintProjectAdapter.deleteAllMarkers() - Unable to delete makers for MVS subproject " + subproject.getName() + " because the host " + system.getName() + " is not connected"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return;
			}
			children = this.subproject.getChildren();

			// Verify the system folder is accessible and this is valid
			IFolder systemFolder = CacheManager.getCacheFolder().getFolder(system.getName());
			// All children share one system cache folder. If it is inaccessible, no marker of this
			// subproject is touched.
			if( systemFolder.isAccessible() ) {
				for( IAbstractResource child : children ) {
					deleteMarkers(child, markerId);
				}
			} else {
				SonarLintLogger.get().error("SonarLintProjectAdapter.deleteAllMarkers() - Unable to delete markers for system folder " + systemFolder.getName()); //$NON-NLS-1$
			}
		}
	}

	protected void deleteMarkers(IAbstractResource child, String markerId) {
		// If child is a logical container, expand and call deleteMarkers for all members; otherwise delete the markers of its cached file
		if( child instanceof ILogicalContainer ) {
			// Call deleteMarkers for each of the children of the current container
			for( IAdaptable child2 : ((ILogicalContainer) child).members() ) {
				if( child2 instanceof IAbstractResource ) {
					deleteMarkers((IAbstractResource) child2, markerId);
				} else {
					SonarLintLogger.get().error("SonarLintProjectAdapter.deleteMarkers() - Child " + child2 + " of logical container " + child.getName() + " is not an IAbstractResource."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
			}
		} else {
			// Get the cached physical resource and call deleteMarkers on it.
			IResource resource = getCachedResource(child);
			// getCachedResource gives a handle that may not exist on disk, so accessibility is
			// checked before deleting.
			if( resource != null && resource.isAccessible()) {
				try {
					SonarLintLogger.get().debug("SonarLintProjectAdapter.deleteMarkers() - Deleting markers for MVS file " + resource.getName()); //$NON-NLS-1$
					// true also removes subtypes of markerId. A failure is logged and not
					// rethrown, so other files are still processed.
					resource.deleteMarkers(markerId, true, IResource.DEPTH_INFINITE);
				} catch( CoreException e ) {
					SonarLintLogger.get().error("SonarLintProjectAdapter.deleteMarkers() - Failed to delete markers on MVS file " + resource.getName(), e); //$NON-NLS-1$
				}
			} else if( resource == null ) {
				SonarLintLogger.get().error("SonarLintProjectAdapter.deleteMarkers() - Unable to delete markers for null cached file " + child.getName()); //$NON-NLS-1$
			} else {
				SonarLintLogger.get().error("SonarLintProjectAdapter.deleteMarkers() - Unable to delete markers for inaccessible file " + resource.getName()); //$NON-NLS-1$
			}
		}
	}

	@Override
	public IResource getResource() {
		return subproject.getPersistentProject();
	}

	@Override
	public boolean isOpen() {
		return subproject.getPersistentProject().isOpen();
	}

	@Override
	public IScopeContext getScopeContext() {
		return new ProjectScope(subproject.getPersistentProject());
	}

	@Override
	public String getName() {
		// Backslash-joined path, e.g. system "SYS1", project "P" and subproject "S" give
		// "SYS1\P\S". Also used as the marker resource name.
		return subproject.getSystem().getName() + "\\" + subproject.getProject().getName() + "\\" + subproject.getName(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public Path getWorkingDir() {
		// Per-project metadata area keyed by this plug-in's ID, not a location on the host.
		return subproject.getPersistentProject().getWorkingLocation(SonarAdapterPlugin.PLUGIN_ID).toFile().toPath();
	}

	@Override
	public boolean exists(String relativeFilePath) {
		boolean exists = false;
		// Checks top-level files and files one container deep only. Deeper files are never found
		// here, though files() lists them.
		List<IAbstractResource> children = subproject.getChildren();
		for( IAbstractResource child : children ) {
			if( child instanceof ILogicalFile ) {
				SonarLintFileAdapter adapter = (SonarLintFileAdapter) SonarLintLogicalFileAdapterFactory.getAdapter((ILogicalFile) child);
				if( adapter != null && relativeFilePath.equals(adapter.getProjectRelativePath()) ) {
					exists = true;
				}
			} else if( child instanceof ILogicalContainer ) {
				List<IAbstractResource> grandchildren = ((ILogicalContainer) child).getChildren();
				for( IAbstractResource grandchild : grandchildren ) {
					if( grandchild instanceof ILogicalFile ) {
						SonarLintFileAdapter adapter = (SonarLintFileAdapter) SonarLintLogicalFileAdapterFactory.getAdapter((ILogicalFile) grandchild);
						if( adapter != null && relativeFilePath.equals(adapter.getProjectRelativePath()) ) {
							exists = true;
							break;
						}
					}
				}
			}
			if( exists )
				break;
		}
		return exists;
	}

	@Override
	public Object getObjectToNotify() {
		return subproject;
	}

	/**
	 * Identity is the wrapped subproject, so adapters made separately for the same subproject are
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;
		SonarLintProjectAdapter other = (SonarLintProjectAdapter) o;
		return Objects.equals(this.subproject, other.subproject);
	}

	@Override
	public int hashCode() {
		// Kept consistent with equals, which compares only the subproject.
		return subproject.hashCode();
	}

	@Override
	public ILogicalResource getLogicalResource() {
		return subproject;
	}

	/**
	 * Returns the cached resource, based on type.
	 * For PDS members, it returns the cached file in the HLQ/PDS folder.
	 * @param logicalResource the logical resource to look up
	 * @return the cached resource, or null if it cannot be found
	 */
	protected IResource getCachedResource(IAbstractResource logicalResource) {
		IResource resource = null;
		// Cache layout is <cache>/<system>/<HLQ>/<data set>[/<member>]. The HLQ is the name up to
		// the first dot, e.g. "ABC.DEF" gives folder "ABC"; a name with no dot is used whole.
		IFolder systemFolder = CacheManager.getCacheFolder().getFolder(subproject.getSystem().getName());
		Object o = null;
		String logicalResourceName = null;
		String hlqName = null;
		IFolder hlqFolder = null;

		// cache path is different for PDS, sequential, and PDS member datasets
		if( logicalResource instanceof ILZOSPartitionedDataSet ) {
			// PDS folders in the cache are stored by name within their HLQ folder
			logicalResourceName = logicalResource.getName();
			hlqName = logicalResourceName.split("\\.")[0]; //$NON-NLS-1$
			hlqFolder = systemFolder.getFolder(hlqName);
			if( hlqFolder.isAccessible() ) {
				// Eclipse getFolder/getFile return handles whether or not the resource exists.
				// Callers check isAccessible.
				o = hlqFolder.getFolder(logicalResourceName);
			} else {
				SonarLintLogger.get().error("SonarLintProjectAdapter.getCachedResource() - Cache folder inaccessible " + hlqFolder.getName()); //$NON-NLS-1$
			}
		} else if( logicalResource instanceof ILZOSSequentialDataSet ) {
			// Sequential data sets are stored as files within their HLQ folder
			logicalResourceName = getCachedSequentialDataSetName((ILZOSSequentialDataSet) logicalResource);
			hlqName = logicalResourceName.split("\\.")[0]; //$NON-NLS-1$
			hlqFolder = systemFolder.getFolder(hlqName);
			if( hlqFolder.isAccessible() ) {
				o = hlqFolder.getFile(logicalResourceName);
			} else {
				SonarLintLogger.get().error("SonarLintProjectAdapter.getCachedResource() - Cache folder inaccessible: " + hlqFolder.getName()); //$NON-NLS-1$
			}
		} else if( logicalResource instanceof ILZOSDataSetMember ) {
			// PDS member parent folder has expanded name as in PDS logical resource case
			// Also get HLQ of PDS as PDS folders are stored in HLQ folder
			String pdsName = ((ILZOSDataSetMember) logicalResource).getPhysicalResource().getParent().getName();
			hlqName = pdsName.split("\\.")[0]; //$NON-NLS-1$
			hlqFolder = systemFolder.getFolder(hlqName);
			if( hlqFolder.isAccessible() ) {
				logicalResourceName = logicalResource.getName();
				IFolder pdsFolder = hlqFolder.getFolder(pdsName);
				if( pdsFolder.isAccessible() ) {
					o = pdsFolder.getFile(logicalResourceName);
				} else {
					SonarLintLogger.get().error("SonarLintProjectAdapter.getCachedResource() - Cache folder inaccessible: " + pdsFolder.getName()); //$NON-NLS-1$
				}
			} else {
				SonarLintLogger.get().error("SonarLintProjectAdapter.getCachedResource() - Cache folder inaccessible: " +  hlqFolder.getName()); //$NON-NLS-1$
			}
		}

		// Stays null for unsupported types or when a cache folder is inaccessible.
		if( o instanceof IFile ) {
			resource = (IFile) o;
		} else if( o instanceof IFolder ) {
			resource = (IFolder) o;
		}
		return resource;
	}

	/**
	 * Returns the name of a sequential data set as stored in the cache, appending the file extension
	 * when the name does not already carry one.
	 *
	 * @param logicalResource the sequential data set
	 * @return the cached name
	 */
	protected String getCachedSequentialDataSetName(ILZOSSequentialDataSet logicalResource) {
		String logicalResourceName = logicalResource.getName();
		// Equal names mean the logical name carries no extension, so the cached file name gets
		// one. E.g. "X" with extension "cbl" becomes "X.cbl". A null or empty extension leaves the
		// name unchanged.
		if( logicalResource.getName().equals(logicalResource.getNameWithoutExtension())) {
			String fileExtension = logicalResource.getFileExtension();
			if( fileExtension != null && !fileExtension.isEmpty() ) {
				logicalResourceName = logicalResourceName + "." + fileExtension; //$NON-NLS-1$
			}
		}
		return logicalResourceName;
	}

	@Override
	public String getResourceNameForMarker() {
		return getName();
	}

	@Override
	public String getResourceContainerForMarker() {
		// Same as getName() minus the trailing subproject segment, e.g. "SYS1\P".
		return subproject.getSystem().getName() + "\\" + subproject.getProject().getName(); //$NON-NLS-1$
	}

	@Override
	public Optional<ISonarLintFile> find(String relativeFilePath) {
		// Same two-level search as exists(). The first matching path wins.
		List<IAbstractResource> children = subproject.getChildren();
		for( IAbstractResource child : children ) {
			if( child instanceof ILogicalFile ) {
				SonarLintFileAdapter adapter = (SonarLintFileAdapter) SonarLintLogicalFileAdapterFactory.getAdapter((ILogicalFile) child);
				if( adapter != null && relativeFilePath.equals(adapter.getProjectRelativePath()) ) {
					return Optional.of(adapter);
				}
			} else if( child instanceof ILogicalContainer ) {
				List<IAbstractResource> grandchildren = ((ILogicalContainer) child).getChildren();
				for( IAbstractResource grandchild : grandchildren ) {
					if( grandchild instanceof ILogicalFile ) {
						SonarLintFileAdapter adapter = (SonarLintFileAdapter) SonarLintLogicalFileAdapterFactory.getAdapter((ILogicalFile) grandchild);
						if( adapter != null && relativeFilePath.equals(adapter.getProjectRelativePath()) ) {
							return Optional.of(adapter);
						}
					}
				}
			}
		}
		return Optional.empty();
	}

}
