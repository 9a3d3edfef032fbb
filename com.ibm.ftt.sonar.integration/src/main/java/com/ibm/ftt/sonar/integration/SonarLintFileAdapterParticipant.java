package com.ibm.ftt.sonar.integration;

import com.ibm.ftt.projects.core.impl.logical.LogicalProjectRegistry;
import com.ibm.ftt.projects.core.logical.ILogicalFile;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSPartitionedDataSet;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSResource;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSSubProject;
import com.ibm.ftt.resource.utils.PBResourceUtils;
import com.ibm.ftt.resources.core.ResourcesCorePlugin;
import com.ibm.ftt.resources.core.impl.CacheManager;
import com.ibm.ftt.resources.core.physical.IAbstractResource;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.filesystem.MVSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;
import com.ibm.ftt.sonar.integration.utils.SonarLintCacheManager;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.sonarlint.eclipse.core.resource.ISonarLintFile;
import org.sonarlint.eclipse.core.resource.ISonarLintFileAdapterParticipant;

/**
 * Decides which Eclipse files SonarLint skips, and turns local copies of remote z/OS files into
 * SonarLint file adapters.
 */
public class SonarLintFileAdapterParticipant implements ISonarLintFileAdapterParticipant {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2017, 2018 All rights reserved." +
		     "  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/* 
	 * 
	 * Returns true to indicate that SonarLint should not handle this file.  Like zOS files that for some reason
	 * cannot be adapted to a logical file.
	 * 
	 * The implication here is that if the file is a remote z/OS file and we cannot get an adapter
	 * then we should exclude it.  If the file is local we should let it proceed.
	 * 
	 * (non-Javadoc)
	 * @see org.sonarlint.eclipse.core.resource.ISonarLintFileAdapterParticipant#exclude(org.eclipse.core.resources.IFile)
	 */
	@Override
	public boolean exclude(IFile file) {
		//  Local files are never excluded
		if (PBResourceUtils.isLocal(file))
			return false;
		
		//  Remote files that cannot be adapted are excluded
		if (adapt(file) == null)
			return true;
		
		// Exclusion depends on adapt, so a remote file that maps to no logical file is never
		// analysed. After the first search, the cache answers repeat calls.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.sonarlint.eclipse.core.resource.ISonarLintFileAdapterParticipant#adapt(org.eclipse.core.resources.IFile)
	 */
	@Override
	public ISonarLintFile adapt(IFile file) {
		
		// A null result tells SonarLint to use its own handling of the file.
		ISonarLintFile sonarLintFile = null;

		//  First check:  If this is a local file we leave the file alone.
		if (PBResourceUtils.isLocal(file)) {
			return sonarLintFile;
		}
		
		//  Second check:  If this came into SonarLint from an editor then we have a remoteEditObject
		PBSystemIFileProperties properties = new PBSystemIFileProperties(file);
		// A file opened in an editor from a logical file carries that logical file as its remote
		// edit object.
		Object remoteEditObject = properties.getRemoteEditObject();

		if (remoteEditObject instanceof ILogicalFile) {
			// A null adapter stays null. A non-null result is assumed to be an ISonarLintFile, and
			// the cast fails otherwise.
			sonarLintFile = (ISonarLintFile) SonarLintLogicalFileAdapterFactory.getAdapter((ILogicalFile) remoteEditObject);
		} else {
			SonarLintTrace.trace(this, 3, "SonarLintFileAdapterParticipant#adapt() - No edit context or remote edit object for " + file.getFullPath() + " Attempting to obtain logical resource using physical resource.");
			
			// No usable remote edit object, so get the logical from the physical.
			ILogicalFile logicalFile = getLogicalFileFromPhysical(file);
			if (logicalFile != null) {
				SonarLintTrace.trace(this, 3, "SonarLintFileAdapterParticipant#adapt() - getLogicalFileFromPhysical() returned " + logicalFile.getName() );
				sonarLintFile = (ISonarLintFile) SonarLintLogicalFileAdapterFactory.getAdapter(logicalFile);
			} else {
				SonarLintTrace.trace(this, 3, "SonarLintFileAdapterParticipant#adapt() - getLogicalFileFromPhysical() returned null." );
			}			
		}

		return sonarLintFile;
	}
    

	
	/**
	 * This method will take a physical file and try to locate the corresponding logical file.
	 * This will not cause a download of the host assets.
	 * If an exact match can be found the logical file is returned, otherwise this method will return null.
	 *  
	 * @param file
	 * @return
	 */
	protected ILogicalFile getLogicalFileFromPhysical(IFile file) {
		ILogicalFile logicalFile = null;
		
		SonarLintCacheManager manager = SonarLintCacheManager.getInstance();
		synchronized (manager) {
			// A cached match returns at once, without touching the registry.
			logicalFile = manager.getLogicalFromLocal(file);
			if (logicalFile != null) {
				SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - Using cache for " + file.getName() );
				return logicalFile;
			}
			// A key mapped to null records an earlier failed search, so the same file is never
			// searched again.
			if (manager.containsKey(file)) {
				return null;
			}
			
	        SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - Searching for " + file.getName() );

			IProject fileProject = file.getProject();
			IProject cacheProject = CacheManager.getProject();

			String fileProjectName = (fileProject != null) ?  fileProject.getName() : "null";
			SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - File project " + fileProjectName );

			String cacheProjectName = (cacheProject != null) ?  cacheProject.getName() : "null";
			SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - CacheManage project " + cacheProjectName );
			
			// Only files inside the CacheManager project are searched. Any other file is cached as
			// unmatched.
			if (fileProject != null && cacheProject != null && fileProject.equals(cacheProject)) {
				// Segment 2 is the system and segment 3 the high-level qualifier. Six segments, as in
				// X/Y/SYS/USER/USER.SRC/PROG, give pds USER.SRC and member PROG. Five segments give
				// only member, a sequential data set, and any other count leaves both empty.
				IPath path = file.getFullPath();
				String system = path.segment(2);
				String hlq = path.segment(3);
				String pds = "";
				String member = "";
				
				if (path.segmentCount() == 6) {
					pds = path.segment(4);
					member = path.segment(5);
				} else if (path.segmentCount() == 5) {
					member = path.segment(4);
				}

		        SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - member: " + member );
		        SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - pds: " + pds );
				
				// Only subprojects on the connected system
				ILZOSSubProject[] subprojects = getAffectedSubProjects(system);

		        SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - Number of subprojects to examine: " + subprojects.length  );
				
				for (ILZOSSubProject currentSubProject : subprojects) {
					SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - Looking in subproject " + currentSubProject.getName() );
					// Only children that are already cached are examined, so the search never
					// downloads from the host.
					for (IAdaptable currentMember : currentSubProject.getCachedChildren()) {
						ILZOSResource currentLZOSResource = (ILZOSResource)currentMember;
						// Dropping the first two segments leaves one segment for a data set, or
						// two for a data set and its member.
						IPath logicalPath = currentLZOSResource.getFullPath().removeFirstSegments(2);



				        SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - currentLZOSResource: " + 
				        ((currentLZOSResource != null) ? currentLZOSResource.getName() : "null") );
				        SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - logicalPath: " + logicalPath );
					
				        if (logicalPath.segmentCount() == 1) {
				        	//  PDS or sequential
				    		SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - PDS or Seq DS");
				    		

				    		// An empty pds means the local path named a sequential data set, whose
				    		// name is held in member.
				    		if (pds.isEmpty()){
				    			//  Sequential data set
				    			SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - Seq DS");

				        		// The sequential name is compared case-sensitively, first as is
				        		// and then with "." and the MVS extension appended to the logical
				        		// name.
				        		if (member.equals(logicalPath.segment(0).toString())) {
        							manager.addEntry(file, (ILogicalFile)currentLZOSResource);
				        			return (ILogicalFile)currentLZOSResource;
				        		} else { //  see if there is an extension on the found sequential
				        			IPhysicalResource physicalResource = currentLZOSResource.getPhysicalResource();
				        			if (physicalResource instanceof ZOSResource) {
				    		    		MVSResource mvsResource = ((ZOSResource)physicalResource).getMvsResource();
				    		    		String ext = mvsResource.getExtension();
				    		    		if (member.equals(logicalPath.segment(0).toString().concat(".").concat(ext))) {
				            				manager.addEntry(file, (ILogicalFile)currentLZOSResource);
				    		    			return (ILogicalFile)currentLZOSResource;
				    		    		}
				        			}
		            				SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - member does not equal logical path, could be a problem");
				        		}
				    		} else { //  PDS
				    			SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - PDS");
				        		if (pds.equals(logicalPath.toString())) {
				        			ILZOSPartitionedDataSet partitionedDataSet = (ILZOSPartitionedDataSet) currentLZOSResource;
				        			for (IAbstractResource pdsMember : partitionedDataSet.getCachedChildren()) {
				        				// Member names are compared ignoring case here, unlike the
				        				// other comparisons in this search.
				        				if (member.equalsIgnoreCase(pdsMember.getName())) {
				            				manager.addEntry(file, (ILogicalFile)pdsMember);
				        					return (ILogicalFile)pdsMember;
				        				} else {
				        					SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - member does not equal pdsmember, could be a problem");
				        				}
				        			}
				        		} else {
		        					SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - pds does not equal logical path, could be a problem");
		        				}
				    		}
				        } else {
			    			SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - PDS Member");
				        	//  Member of PDS
			        		if (pds.equals(logicalPath.segment(0).toString())) {
			        			if (member.equals(logicalPath.segment(1).toString())) {
			        				manager.addEntry(file, (ILogicalFile)currentLZOSResource);
			        				return (ILogicalFile)currentLZOSResource;
			        			} else {
				    				SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - member does not equal logical path, could be a problem");
				        		}
			        		} else {
			        			SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - pds does not equal logical path, could be a problem");
			        		}
				        }
					}
					
					
					SonarLintTrace.trace(this, 3, "sonar:getLogicalFileFromPhysical() - Number of cached children: " + currentSubProject.getCachedChildren().size()  );
				}
			}
			// This line is reached only when nothing matched, so it stores null as a negative
			// entry for the file.
			manager.addEntry(file, logicalFile);
		}
		return logicalFile;
	}
	
	/**
	 * Returns the matching connected subprojects as an array, which is empty if none match.
	 */
	private ILZOSSubProject[] getAffectedSubProjects(String system) {
		SonarLintTrace.trace(this, 3, "getAffectedSubProjects() - System: " + system  );

        ArrayList<ILZOSSubProject> subProjects = new ArrayList<>();

        LogicalProjectRegistry registry = (LogicalProjectRegistry) ResourcesCorePlugin.getLogicalProjectRegistry();

        SonarLintTrace.trace(this, 3, "getAffectedSubProjects() - Number of subprojects: " + registry.getSubProjects().length  );

        for( Object currentSubProject : registry.getSubProjects()) {
            // Every registered subproject is assumed to be a z/OS subproject, and the cast fails
            // otherwise.
            ILZOSSubProject lzosSubProject = (ILZOSSubProject) currentSubProject;
            if( system.equals(lzosSubProject.getSystem().getName()) && lzosSubProject.getSystem().isConnected() ) {
            	SonarLintTrace.trace(this, 3, "getAffectedSubProjects() - System: " + system + " is connected"  );
                subProjects.add(lzosSubProject);
            }
        }
        return subProjects.toArray(new ILZOSSubProject[subProjects.size()]);

	}
	
}
