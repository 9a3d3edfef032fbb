package com.ibm.ftt.sonar.integration;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.projects.core.logical.ILogicalFile;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSSubProject;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.filesystem.MVSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;
import com.ibm.ftt.sonar.integration.utils.SonarLintCacheManager;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Objects;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.sonarlint.eclipse.core.resource.ISonarLintFile;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

/**
 * Presents a z/OS logical file to SonarLint as a file. The local copy is resolved lazily and
 * reused for a short time, and equality depends only on the wrapped logical file.
 */
public class SonarLintFileAdapter extends AbstractSonarLintLogicalResourceAdapter implements ISonarLintFile {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2017, 2018 All rights reserved." +
		     "  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private ILogicalFile logicalFile;
	private IFile resource;
	/**
	 * This is the number of milliseconds a resolved resource is reused. It is measured from
	 * timeOfLastResourceFetch, which is set only when getPhysicalFromLogical downloads a new copy
	 * from the host.
	 */
	private long cacheExpiration = 5000;
	private long timeOfLastResourceFetch;
	private InputStream prefetchedInputStream;
	
	/**
	 * Constructor
	 */
	public SonarLintFileAdapter(ILogicalFile logicalFile) {
		SonarLintTrace.trace(this, 3, "SonarLintFileAdapter() - Constructing new adapter for: " + logicalFile.getName() );
		this.logicalFile = logicalFile;
	}

	/* 
	 * @see org.sonarlint.eclipse.core.resource.ISonarLintFile#getProject()
	 */
	@Override
	public ISonarLintProject getProject() {
		
		ISonarLintProject project = null;

		// A file outside a z/OS subproject has no SonarLint project and yields null.
		if (logicalFile.getSubProject() instanceof ILZOSSubProject ) {
			ILZOSSubProject subproject = (ILZOSSubProject)logicalFile.getSubProject();
			project = (new SonarLintProjectAdapter(subproject)).getProject();
		}

		return project;
	}


	/* 
	 * @see org.sonarlint.eclipse.core.resource.ISonarLintFile#getName()
	 * 
	 * There is currently not a simple method to get the data set name and member name from a logical file
	 * because the logical name does not represent a specific data set name, rather the high level qualifier
	 * of it.
	 * 
	 * For example, the logical name would be USER.ABC.DEF while the data set name could be USER.APP.DEF.ABC.
	 * 
	 * So, we get the full path and construct the right name
	 * 
	 * See also getResourceNameForMarker()
	 * 
	 * (non-Javadoc)
	 * @see org.sonarlint.eclipse.core.resource.ISonarLintFile#getName()
	 */
	@Override
	public String getName() {
		IPath path = logicalFile.getFullPath();
		
		//  To handle sequential data sets
		if (path.segmentCount() < 3)
			return logicalFile.getNameWithoutExtension();
		
		// Segment 2 is the data set name and segment 3, if present, is the member. For example,
		// the segments A/B/USER.SRC/PROG give USER.SRC(PROG), and A/B/USER.SRC gives USER.SRC.
		String dsn = path.segment(2);
		String member = null;
		if (path.segmentCount() > 3) {
			member = path.segment(3);
		}
		
		String name = dsn;
		if (member != null) {
			name = name + "(" + member + ")";
		}
		return name;
	}

	/* 
	 * @see org.sonarlint.eclipse.core.resource.ISonarLintFile#getResource()
	 */
	@Override
	public IResource getResource() {
		// First check for local caching of resource.
		if (resource != null) {
			// The field copy is returned only within cacheExpiration of the last download.
			// Otherwise the shared cache is consulted.
			if ((System.currentTimeMillis() - timeOfLastResourceFetch) < cacheExpiration) {
				SonarLintTrace.trace(this, 3, "SonarLintFileAdapter#getResource() - Returning locally cached resource: " + resource.getName() );
				return resource;
			}
		}
		
		SonarLintCacheManager manager = SonarLintCacheManager.getInstance();
		// This takes the same lock that SonarLintFileAdapterParticipant holds for its cache
		// lookups and inserts.
		synchronized (manager) {
			// This overwrites the field even if the entry is then judged too old. A null result or
			// an old entry falls through to a fresh lookup.
			resource = manager.getLocalFromLogical(logicalFile);
			if (resource != null) {
				if ((System.currentTimeMillis() - timeOfLastResourceFetch) < cacheExpiration) {
					SonarLintTrace.trace(this, 3, "SonarLintFileAdapter#getResource() - Returning cached resource: " + resource.getName() );
					return resource;
				}
			}
		}
		
		// The new mapping is recorded so that the participant can later map the local file back to
		// this logical file without searching.
		resource = getPhysicalFromLogical(logicalFile);
		if (resource != null) {
			manager.addEntry(resource, logicalFile);
			SonarLintTrace.trace(this, 3, "SonarLintFileAdapter#getResource() - Returning found resource: " + resource.getName() );
		} else {
			SonarLintTrace.trace(this, 3, "SonarLintFileAdapter#getResource() - Unable to find physical resource for: " + logicalFile.getName() );
		}
		return resource;
	}

	/**
	 * Gets the physical resource for the logical file input parameter.
	 * If no local copy exists, a new copy is fetched from the host.
	 * 
	 * @param logicalFile
	 * @return
	 */
	protected IFile getPhysicalFromLogical(ILogicalFile logicalFile) {
		
		IFile resource = null;

		IPhysicalResource physicalResource = logicalFile.getPhysicalResource();
    	// Only z/OS physical resources that have an MVS resource are resolved. Any other kind
    	// returns null.
    	if (physicalResource instanceof ZOSResource) {
    		MVSResource mvsResource = ((ZOSResource)physicalResource).getMvsResource();
    		if (mvsResource != null) {
    			try {
    				resource = mvsResource.getLocalResource();
					// An existing local copy is reused without downloading and without resetting
					// timeOfLastResourceFetch.
					if ((resource != null) && resource.exists()) {
	    				SonarLintTrace.trace(this, 3, "SonarLintFileAdapter#getPhysicalFromLogical() - Returning local resource for " + resource.getName() );
					} else {
    					// This downloads the data set or member from the host and may block until
    					// it completes.
    					resource = mvsResource.getFile( new NullProgressMonitor() );
    					if (resource != null) {
    						timeOfLastResourceFetch = System.currentTimeMillis();
    	    				SonarLintTrace.trace(this, 3, "SonarLintFileAdapter#getPhysicalFromLogical() - Fetching new copy of " + resource.getName() );
    					} else {
    						SonarLintTrace.trace(this, 3, "SonarLintFileAdapter#getPhysicalFromLogical() - Unable to obtain resource for " + logicalFile.getName() );
    					}
	    			}
        		} catch (Exception e) {
        			// Any exception is logged at level 4. The method then returns whatever
        			// resource held at that point, which may be null.
        			LogUtil.log(4, e.getMessage(), SonarAdapterPlugin.PLUGIN_ID);
        		}
    		}
    	}

		return resource;
	}

	
	
	/* 
	 * There is currently not a simple method to get the data set name and member name from a logical file
	 * because the logical name does not represent a specific data set name, rather the high level qualifier
	 * of it.
	 * 
	 * For example, the logical name would be USER.ABC.DEF while the data set name could be USER.APP.DEF.ABC.
	 * 
	 * So, we get the full path and construct the right name.
	 * 
	 * (non-Javadoc)
	 * @see org.sonarlint.eclipse.core.resource.ISonarLintFile#getProjectRelativePath()
	 */
	@Override
	public String getProjectRelativePath() {
		IPath path = logicalFile.getFullPath();
		
		//  To handle sequential data sets
		if (path.segmentCount() < 3)
			return logicalFile.getNameWithoutExtension();
		
		String relativePath = new String();
		// Segments from index 2 onward are joined with "/". For example, A/B/USER.SRC/PROG gives
		// USER.SRC/PROG.
		for (int i = 2; i < path.segmentCount(); i++)  {
			if (i > 2)
				relativePath = relativePath + "/";
			relativePath = relativePath + path.segment(i);
		}
		
		return relativePath;
	}

	/* 
	 * @see org.sonarlint.eclipse.core.resource.ISonarLintFile#getCharset()
	 */
	@Override
	public Charset getCharset() {
		// A missing, unknown or unsupported charset name falls back to the JVM default instead of
		// failing.
		Charset charset = Charset.defaultCharset();
		try {
			if (logicalFile.getCharset() != null) {
				charset = Charset.forName(logicalFile.getCharset());
			}
		} catch (Exception e) {
			// Use the default charset
		}
		
		return charset;
	}

	@Override
	public void prefetchInputStream() {
		// Prefetching resolves, and if needed downloads, the local copy so that later getResource
		// calls can be served from the cache.
		getResource();
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.sonarlint.eclipse.core.resource.ISonarLintFile#getDocument()
	 */
	@Override
	public IDocument getDocument() {
		IDocument doc = null;
		ITextFileBufferManager textFileBufferManager = FileBuffers.getTextFileBufferManager();
		if (getResource() != null) {
			IPath path = getResource().getFullPath();
			try {
				// Connecting comes first because the buffer manager hands out buffers only for
				// connected paths. The disconnect in finally balances the connect even when a step
				// fails.
				textFileBufferManager.connect(path, LocationKind.IFILE, new NullProgressMonitor());
				ITextFileBuffer textFileBuffer = textFileBufferManager.getTextFileBuffer(path, LocationKind.IFILE);
				doc = textFileBuffer.getDocument();
			} catch (CoreException e) {
				LogUtil.log(4, e.getMessage(), SonarAdapterPlugin.PLUGIN_ID);
			} finally {				
				try {
					textFileBufferManager.disconnect(path, LocationKind.IFILE, new NullProgressMonitor());
			    } catch (CoreException e) {
			    	// Disconnect failures are only logged, so they never stop an already obtained
			    	// document from being returned.
			    	LogUtil.log(1, e.getMessage(), SonarAdapterPlugin.PLUGIN_ID);
			    }
			}
		}
		return doc;
	}
	
	
	    
	/* 
	 * @see org.eclipse.core.runtime.PlatformObject#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashing and equality use only the logical file, so two adapters for the same file are
		// interchangeable as map or set keys.
		return logicalFile.hashCode();
	}

	/* 
	 * @see org.eclipse.core.runtime.PlatformObject#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SonarLintFileAdapter other = (SonarLintFileAdapter) obj;
		return Objects.equals(logicalFile, other.logicalFile);
	}


	/* 
	 * @see com.ibm.ftt.sonar.integration.AbstractSonarLintLogicalResourceAdapter#getLogicalResource()
	 */
	@Override
	public ILogicalResource getLogicalResource() {
		return this.logicalFile;
	}
	


	/**
	 * This function will return the data set name and member.
	 * 
	 * @return
	 */
	public String getResourceNameForMarker() {
		return getName();
	}
	

	/**
	 * This function will return the path of this file using the logical names.
	 * 
	 * @return
	 */
	public String getResourceContainerForMarker() {
		String containerName = null;
		
		// Unlike getProject, this casts without a check, so it requires a file whose subproject is
		// a z/OS subproject.
		ILZOSSubProject subproject = (ILZOSSubProject)logicalFile.getSubProject();
		// The names are joined with backslashes, for example SYS\Proj\Sub. A file directly under
		// the subproject gets only this; otherwise its parent's name is appended.
		String subprojectName = subproject.getSystem().getName() + "\\" + subproject.getProject().getName() + "\\" + subproject.getName();

		if (logicalFile.getLogicalParent().equals(logicalFile.getSubProject())) {
			containerName = subprojectName;
		} else {
			containerName = subprojectName + "\\" + logicalFile.getLogicalParent().getName();
		}
		
		return containerName;
	}
	
}
