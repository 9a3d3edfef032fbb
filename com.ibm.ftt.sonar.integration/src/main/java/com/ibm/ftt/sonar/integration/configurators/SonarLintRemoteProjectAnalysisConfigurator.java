package com.ibm.ftt.sonar.integration.configurators;

import com.ibm.ftt.common.team.integration.IResourcePropertiesInput;
import com.ibm.ftt.common.team.integration.ResourcePropertiesManager;
import com.ibm.ftt.core.language.manager.ILanguage;
import com.ibm.ftt.language.cobol.core.CobolLanguage;
import com.ibm.ftt.language.manager.LanguageManagerFactory;
import com.ibm.ftt.language.pli.core.PliLanguage;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.resources.core.impl.CacheManager;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.sonar.integration.AbstractSonarLintLogicalResourceAdapter;
import com.ibm.ftt.sonar.integration.ISonarLintConstants;
import com.ibm.ftt.sonar.integration.SonarLintFileAdapter;
import com.ibm.ftt.sonar.integration.SonarLintProjectAdapter;
import com.ibm.ftt.sonar.integration.SonarLintTrace;
import com.ibm.systemz.cobol.editor.core.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.sonarlint.eclipse.core.analysis.IPreAnalysisContext;
import org.sonarlint.eclipse.core.resource.ISonarLintFile;
import org.sonarlint.eclipse.core.resource.ISonarLintProject;

/**
 * Configures analysis for remote projects. It prefetches file contents, then maps SYSLIB and
 * AdditionalJCL libraries to folders in the local workspace cache.
 */
public class SonarLintRemoteProjectAnalysisConfigurator extends AbstractSonarLintAnalysisConfigurator {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2017, 2018" + //$NON-NLS-1$
			" All rights reserved." + //$NON-NLS-1$
			"  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	@Override
	public boolean canConfigure(ISonarLintProject project) {
		// Only projects wrapped by SonarLintProjectAdapter are claimed.
		return project instanceof SonarLintProjectAdapter;
	}

	/**
	 * Prefetch files
	 */
	@Override
	public void configure(IPreAnalysisContext context, IProgressMonitor monitor) {
		// Prefetch all files
		Collection<ISonarLintFile> files = context.getFilesToAnalyze();
		// Contents are prefetched before super.configure, so prefetching starts before the
		// copy-directory step waits on download jobs.
		for (ISonarLintFile file : files) {
			if (file instanceof SonarLintFileAdapter) {
				((SonarLintFileAdapter)file).prefetchInputStream();
			}
		}
		super.configure(context, monitor);
	}

	
	@Override
	protected void setCopyDirectories(IPreAnalysisContext context, IProgressMonitor monitor) {
		Collection<ISonarLintFile> files = context.getFilesToAnalyze();
		AbstractSonarLintLogicalResourceAdapter adapter = null;
		// An empty collection returns here, so the iterator below is never called on no files.
		if (files.size() == 0) {
			return;
		}
		// A single file uses its own logical resource. Otherwise the project must itself be a
		// logical resource adapter. Anything else leaves adapter null, and no property is set.
		if (files.size() == 1) { // A file is analyzed
			ISonarLintFile firstFile = files.iterator().next();
			if (firstFile instanceof AbstractSonarLintLogicalResourceAdapter) {
				adapter = (AbstractSonarLintLogicalResourceAdapter) firstFile;
			}
		} else { // A project is analyzed
			ISonarLintProject project = context.getProject();
			if (project instanceof AbstractSonarLintLogicalResourceAdapter) {
				adapter = (AbstractSonarLintLogicalResourceAdapter) project;
			}
		}

		if (adapter == null || adapter.getLogicalResource() == null) {
			return;
		}
		
		// Only the first system of the subproject is used to build the cache path.
		IOSImage system = adapter.getLogicalResource().getSubProject().getSystems()[0];

		if (system != null) {
			
			// The cache path is the workspace location, plus the absolute cache folder path, plus
			// the system name. Copy and include libraries are resolved beneath it.
			IPath cacheRoot = ResourcesPlugin.getWorkspace().getRoot().getLocation();
			cacheRoot = cacheRoot
					.append(CacheManager.getCacheFolder().getFullPath().makeAbsolute());
			IPath cachePath = cacheRoot.append(system.getName());

			// COBOL
			String copyDirectories = null;
			ILanguage cobolLanguage = LanguageManagerFactory.getSingleton().getLanguage("COBOL"); //$NON-NLS-1$
			String copyLibs = cobolLanguage.getSyslibDataSetName(adapter.getLogicalResource());
			
			// COBOL waits for copybook downloads only when a SYSLIB exists, while PL/I below
			// always waits.
			if (copyLibs != null) {
				//Cobol has a SYSLIB, wait for copybooks
				waitForDownloadJobs(cobolLanguage, adapter.getLogicalResource().getName());
				copyDirectories = computeCopyDirectories(copyLibs, cachePath);
			}
			
	
			//check for a AdditionalJCL property, if existent, add all the libraries under the dsname to the copy directory property
			ILogicalResource pResource = adapter.getLogicalResource();
			
			// The cast requires the language manager to return a CobolLanguage for "COBOL". Any
			// other type throws ClassCastException.
			Map <String,String> additionalLibs = getAdditionalCOBOLLibs((CobolLanguage) cobolLanguage, pResource );
			
			if (additionalLibs != null && !additionalLibs.isEmpty())  {
				
				// HashMap order is unspecified, so the order of the additional directories after
				// the SYSLIB ones can vary between runs.
				for(String ddName  : additionalLibs.keySet()){
					
					String additionalCopyDirectories = computeCopyDirectories(additionalLibs.get(ddName), cachePath);
					
					if(additionalCopyDirectories != null) {
						copyDirectories = copyDirectories == null ? additionalCopyDirectories : copyDirectories + "," + additionalCopyDirectories;
					}
				}
			} 

			if (copyDirectories != null) {
				context.setAnalysisProperty("sonar.cobol.copy.directories", copyDirectories); //$NON-NLS-1$
			}
			
			//Populate PL/I DD Names
			ILanguage pliLanguage = LanguageManagerFactory.getSingleton().getLanguage("PLI"); //$NON-NLS-1$
			waitForDownloadJobs(pliLanguage, adapter.getLogicalResource().getName());
			
			List<String> ddNameList = new ArrayList<String>();
			
			String includeLibs = pliLanguage.getSyslibDataSetName(adapter.getLogicalResource());
			
			if (includeLibs != null) { //PLI SYSLIB members will be under the DD name SYSLIB
				String ddName = "SYSLIB"; //$NON-NLS-1$
				// SYSLIB is registered first, so it leads the DD name list when it is present.
				setPLIDDNames(ddName, includeLibs, cachePath, context, pliLanguage, ddNameList);
			} 
			
			additionalLibs = getAdditionalPLILibs((PliLanguage) pliLanguage, pResource );
			
			if (additionalLibs != null && !additionalLibs.isEmpty())  {
				
				for(String ddName  : additionalLibs.keySet()){
					setPLIDDNames(ddName, additionalLibs.get(ddName), cachePath, context, pliLanguage, ddNameList);
				}
			} 
			
			//For the PLI include DD names we also need to set the include DD Name Property
			if (!ddNameList.isEmpty()) {
				// Only DD names whose path resolved are listed, for example "SYSLIB,MYLIB".
				context.setAnalysisProperty("sonar.pli.includeDdnames", convertListToDelimitedString(ddNameList, ","));
			}

			

		}
	}
	
	/**
	 * Get the AdditionalJCL values from the COBOL source resource passed
	 * in 
	 * 
	 * @param cobolLanguage
	 * @param source
	 * @return map of DD name to space separated library list
	 */
	
	protected Map<String, String> getAdditionalCOBOLLibs(CobolLanguage cobolLanguage, ILogicalResource source) {
		
		//Grab Properties input for the resource
		IResourcePropertiesInput propertiesInput = ResourcePropertiesManager.INSTANCE.getResourcePropertiesInput(source);

		String additionalJCL = propertiesInput.getProperty("COBOL.COMPILE.ADDITIONALJCL"); //$NON-NLS-1$
		
		//Process the AdditionalJCL String
		Vector ddLinesFromJCL = cobolLanguage.dataDefinitionsToVectorOfStrings(source.getPhysicalResource(), "COBOL.COMPILE.ADDITIONALJCL", additionalJCL);  //$NON-NLS-1$
		
		//return the map
		return convertDDJCLToMap(ddLinesFromJCL);
	}
	
	protected Map<String, String> getAdditionalPLILibs(PliLanguage pliLanguage, ILogicalResource source) {
		
		//Grab Properties input for the resource
		IResourcePropertiesInput propertiesInput = ResourcePropertiesManager.INSTANCE.getResourcePropertiesInput(source);
		
		String additionalJCL = propertiesInput.getProperty("PLI.COMPILE.ADDITIONALJCL"); //$NON-NLS-1$
		
		//Process the AdditionalJCL String

		Vector ddLinesFromJCL = pliLanguage.dataDefinitionsToVectorOfStrings(source.getPhysicalResource(), "PLI.COMPILE.ADDITIONALJCL", additionalJCL); //$NON-NLS-1$
		
		//return the map
		return convertDDJCLToMap(ddLinesFromJCL);
	}
	
	/**
	 * Converts the passed vector of data definition strings into a map of values to be map to a specific property
	 * @param ddLinesFromJCL
	 * @return
	 */
	private HashMap<String, String> convertDDJCLToMap(Vector ddLinesFromJCL) {
		
		// Each line "DD=LIB1;LIB2" maps DD to "LIB1 LIB2 " with a trailing space, which the space
		// tokenizers later ignore. A line with no "=" after its first character maps the empty key
		// to "". A repeated DD name keeps the last line.
		HashMap<String,String> additionalLibs = new HashMap<String, String>();	
		

		if (ddLinesFromJCL!= null){
			for (int i = 0; i < ddLinesFromJCL.size(); i++) {
				String lineOfLibs = (String) ddLinesFromJCL.elementAt(i);
				lineOfLibs = lineOfLibs.trim();
				String lineOfLibsVar = "";
				String lineOfLibsVal = "";
				String lineOfLibsList = "";
				if (lineOfLibs.indexOf("=") > 0){
					lineOfLibsVar = lineOfLibs.substring(0, lineOfLibs.indexOf("="));
					lineOfLibsVal = lineOfLibs.substring(lineOfLibs.indexOf("=") + 1, lineOfLibs.length());
					StringTokenizer tLineOfLibs = new StringTokenizer(lineOfLibsVal, ";"); //$NON-NLS-1$
					while (tLineOfLibs.hasMoreTokens()) {
						String libToken = tLineOfLibs.nextToken();
						lineOfLibsList += libToken + " ";
					}
				}
				additionalLibs.put(lineOfLibsVar, lineOfLibsList);
			}
			return additionalLibs;
		} else {
			return additionalLibs;
		}
		

	}
	
	
	/**
	 * Local method that waits for downloads jobs to complete for the given resource name.  The job name must match 
	 * what is found in the IJobManager (workspace).
	 * 
	 * @param language
	 * @param resourceName
	 */
	private void waitForDownloadJobs(ILanguage language, String resourceName) {
		//Create job names to wait for
		String jobString = "";
		if("COBOL".equals(language.getName())) { //$NON-NLS-1$
			jobString = NLS.bind(Messages.copybook_job_Title, resourceName);
		} else if("PLI".equals(language.getName())){ //$NON-NLS-1$
			jobString = NLS.bind(com.ibm.systemz.pl1.editor.core.Messages.include_job_Title, resourceName);
		} else {
			return;
		}
		
		SonarLintTrace.trace(this, 1, "SonarLintRemoteProjectAnalysisConfigurator##waitForDownloadJobs() - Looking for download jobs..."); //$NON-NLS-1$
		
		// The sleep between scans defaults to 500 ms. An unset or non-numeric system property
		// throws NumberFormatException, which leaves the default in place.
		long sleepTime = 500;
		
		try {
			sleepTime = new Long(System.getProperty(ISonarLintConstants.systemProperty_waitForDownload_sleep)).longValue();
		} catch(NumberFormatException nfe) {
			//ignore
		}
		SonarLintTrace.trace(this, 1, "SonarLintRemoteProjectAnalysisConfigurator##waitForDownloadJobs() - Using expiration of " + sleepTime); //$NON-NLS-1$
		
		IJobManager jobManager = Job.getJobManager();

		//Keep waiting until no matching download job remains
		while (true) {
			Job[] jobs = jobManager.find(null);
			if( jobs != null ) {
				boolean waited = false;
				for (Job job : jobs) {
					//If the job name contains the name that we are looking for, then sleep for a brief amount of time
					if(job.getName().contains(jobString)) {
						SonarLintTrace.trace(this, 1, "SonarLintRemoteProjectAnalysisConfigurator##waitForDownloadJobs() - Waiting for " + job.getName() + " to complete."); //$NON-NLS-1$ //$NON-NLS-2$
						try {
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {
							//Do nothing
						}
						waited = true;
						break;
					}
				}
				if (!waited) {
					SonarLintTrace.trace(this, 1, "SonarLintRemoteProjectAnalysisConfigurator##waitForDownloadJobs() - Done looking for download jobs."); //$NON-NLS-1$
					return;
				}
			}
		}
	}
	
	
	/**
	 * Computes the path to the local cache location for the PL/I include libraries.
	 * 
	 * @param ddName The name of the DD
	 * @param includeLibs The include libraries associated with the DD name
	 * @param cachePath The cache path for the local system
	 * @param context The analysis context to set the property for the dd name
	 * @param pliLanguage The PL/I language to validate the include extension for the dd name
	 * @param ddNameList The side effect list containing all of the dd names added to the context
	 */
	protected void setPLIDDNames(String ddName, String includeLibs, IPath cachePath, IPreAnalysisContext context, ILanguage pliLanguage, List<String> ddNameList) {
		
		//The dd name path property is how the DD name is made known
		if (includeLibs != null) {
			// Nothing is set for a DD whose libraries have no accessible cache folder, so that DD
			// stays out of ddNameList.
			String includeDirectory = computeIncludeDirectory(includeLibs, cachePath);
			if (includeDirectory != null && includeDirectory.length() != 0) {
				context.setAnalysisProperty("sonar.pli.includeDdname." + ddName + ".path", includeDirectory); //$NON-NLS-1$ //$NON-NLS-2$
				ddNameList.add(ddName);
				
				String pliIncludeExts = pliLanguage.getIncludeExtensions();
				if(pliIncludeExts != null && pliIncludeExts.length() != 0){
					// Only the first include extension is used, with a dot prefix, so "inc pli"
					// gives ".inc".
					context.setAnalysisProperty("sonar.pli.includeDdname."+ddName+".suffix",("."+ pliIncludeExts.split(" ")[0])); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} 
	}
	
	/**
	 * Compute the system local QualifiedName paths for the provided</br>
	 * copyLib names.
	 * 
	 * @param copyLibs
	 * @param cachePath
	 * @return The csv (no spaces) list of paths to be used in the sonar.cobol.copy.directories property.
	 */
	protected String computeCopyDirectories(String copyLibs, IPath cachePath) {
		String copyDirectories = null;
		StringTokenizer tokenizer = new StringTokenizer(copyLibs, " "); //$NON-NLS-1$
		while(tokenizer.hasMoreTokens()) {
			String copyLib = tokenizer.nextToken();
			// The cache layout is cachePath/first qualifier/data set name, so "A.B.COPY" maps to
			// cachePath/A/A.B.COPY.
			IPath copyLibCachePath = cachePath.append(new Path(copyLib).segment(0).split("\\.")[0]); //$NON-NLS-1$
			copyLibCachePath = copyLibCachePath.append(copyLib);
			IContainer[] copyLibCacheFolders = ResourcesPlugin.getWorkspace().getRoot().findContainersForLocation(copyLibCachePath);
			// Inaccessible folders are skipped, so the result is null when none of the libraries
			// is cached.
			if(copyLibCacheFolders[0].isAccessible()) {
				SonarLintTrace.trace(this, 1, "SonarLintRemoteProjectAnalysisConfigurator##computeCopyDirectories() - Adding "+copyLibCachePath.toOSString() + "\n          to copy directory list"); //$NON-NLS-1$ //$NON-NLS-2$
				if(copyDirectories == null) {
					copyDirectories = copyLibCachePath.toOSString();
				}
				else {
					copyDirectories += ","+copyLibCachePath.toOSString(); //$NON-NLS-1$ 
				}
			}
			else {
				SonarLintTrace.trace(this, 1, "SonarLintRemoteProjectAnalysisConfigurator##computeCopyDirectories() - Omitting "+copyLibCachePath.toOSString() + "\n          from copy directory list because it is not accessible"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return copyDirectories;
	}
	
	/**
	 * Compute the system local QualifiedName paths for the provided</br>
	 * includeLib names.
	 * 
	 * @param includeLibs
	 * @param cachePath
	 * @return The first path in the list that exists.  This path is used in the sonar.pli.includeDdname.&lt;ddName&gt;.path property.
	 */
	protected String computeIncludeDirectory(String includeLibs, IPath cachePath) {
		String includeDirectories = null;
		StringTokenizer tokenizer = new StringTokenizer(includeLibs, " "); //$NON-NLS-1$
		// Unlike computeCopyDirectories, this returns only the first accessible library and
		// ignores the rest.
		while(tokenizer.hasMoreTokens()) {
			String includeLib = tokenizer.nextToken();
			IPath includeLibCachePath = cachePath.append(new Path(includeLib).segment(0).split("\\.")[0]); //$NON-NLS-1$
			includeLibCachePath = includeLibCachePath.append(includeLib);
			IContainer[] includeLibCacheFolders = ResourcesPlugin.getWorkspace().getRoot().findContainersForLocation(includeLibCachePath);
			if(includeLibCacheFolders[0].isAccessible()) {
				SonarLintTrace.trace(this, 1, "SonarLintRemoteProjectAnalysisConfigurator##computeIncludeDirectory() - Using "+includeLibCachePath.toOSString() + "\n          as include directory"); //$NON-NLS-1$ //$NON-NLS-2$
				includeDirectories = includeLibCachePath.toOSString();
				break;
			}
			else {
				SonarLintTrace.trace(this, 1, "SonarLintRemoteProjectAnalysisConfigurator##computeIncludeDirectory() - Omitting "+includeLibCachePath.toOSString() + "\n          from include directory candidate list because it is not accessible"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return includeDirectories;
	}
	
	/**
	 * Does it's best to convert the passed list to a delimited string.
	 * 
	 * @param list
	 * @param delimiter
	 * @return A delimited string.  If the list is passed with 1 element then that element with be returned.
	 */
	private String convertListToDelimitedString(List<String> list, String delimiter) {
		// An empty list gives "", and a single element is returned without a delimiter.
		String listString = "";
		for(String element : list) {
			if (listString.length() > 0) {
				listString += delimiter + element;
			} else {
				listString = element;
			}
		}
		return listString;
	}

}
