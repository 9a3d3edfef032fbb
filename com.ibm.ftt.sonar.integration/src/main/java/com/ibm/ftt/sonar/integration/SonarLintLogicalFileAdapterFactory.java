package com.ibm.ftt.sonar.integration;

import com.ibm.ftt.projects.core.logical.ILogicalFile;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSDataSetMember;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSSequentialDataSet;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IAdapterFactory;
import org.sonarlint.eclipse.core.resource.ISonarLintFile;
import org.sonarlint.eclipse.core.resource.ISonarLintIssuable;

/**
 * Adapter Factory for Dataset members, and sequential datasets.
 *
 * Adapters for ISonarLintFile or ISonarLintIssuable are served from a cache that is cleared periodically.
 */

public class SonarLintLogicalFileAdapterFactory implements IAdapterFactory {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2017 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Holds onto adapter instances for each zOS file in the workspace until a cache clear.
	 */
	private static Map<ILogicalFile, SonarLintFileAdapter> adapters = new HashMap<>();

	/** Time of last cache clear of the adapters map */
	private static long timeOfLastCacheClear = 0L;
	
	private static final long cacheExpirationAge = TimeUnit.HOURS.toMillis(8L);

	@Override
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {
		// Only members and sequential data sets are adapted. Any other object or adapter type gets
		// null, which lets other factories answer.
		if( (ISonarLintFile.class.equals(adapterType) || ISonarLintIssuable.class.equals(adapterType)) &&
		    (adaptableObject instanceof ILZOSDataSetMember || adaptableObject instanceof ILZOSSequentialDataSet) ) {
			ILogicalFile logicalFile = (ILogicalFile) adaptableObject;
			if( logicalFile != null ) {
				return internalGetAdapter(logicalFile, adapterType);
			}
		}
		return null;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Class[] getAdapterList() {
		// Must list exactly the types getAdapter can return, or the platform will not consult this
		// factory for them.
		return new Class[] { ISonarLintFile.class, ISonarLintIssuable.class };
	}

	/**
	 * Supports other code directly adapting ILogicalFile objects to SonarLintFileAdapter instances.
	 *
	 * @param logicalFile the file to adapt
	 * @return the adapter instance
	 */
	public static Object getAdapter(ILogicalFile logicalFile) {
		// Static callers always get the ISonarLintFile view. The instance is the same one the
		// factory hands out.
		return internalGetAdapter(logicalFile, ISonarLintFile.class);
	}

	/**
	 * After the map has been around for {@link SonarLintLogicalFileAdapterFactory#cacheExpirationAge cacheExpirationAge}
	 * milliseconds (set to 8 hours), the adapters Map is cleared.
	 *
	 * @param logicalFile the file to adapt
	 * @param adapterType Either ISonarLintFile or ISonarLintIssuable both of which will return the same SonarLintFileAdapter object
	 * @return the adapter instance
	 */
	private static synchronized Object internalGetAdapter(ILogicalFile logicalFile, @SuppressWarnings("rawtypes") Class adapterType) {
		// The first call always clears, since the time starts at 0. After that, the whole map is
		// dropped once 8 hours (28,800,000 ms) have passed since the last clear, so later lookups
		// build fresh adapters.
		if( (timeOfLastCacheClear + cacheExpirationAge) < System.currentTimeMillis() ) {
			adapters.clear();
			timeOfLastCacheClear = System.currentTimeMillis();
		}
		// One adapter per logical file, shared by both adapter types until the next clear. Keys
		// are matched by ILogicalFile equals/hashCode.
		if(!adapters.containsKey(logicalFile)) {
			adapters.put(logicalFile, new SonarLintFileAdapter(logicalFile));
			SonarLintTrace.trace(SonarLintLogicalFileAdapterFactory.class, 3, "SonarLintLogicalFileAdapterFactory#getAdapter( ILogicalFile logicalFile, Class adapterType ) - Creating new adapter for: " + logicalFile.getName());
		} else {
			SonarLintTrace.trace(SonarLintLogicalFileAdapterFactory.class, 3, "SonarLintLogicalFileAdapterFactory#getAdapter( ILogicalFile logicalFile, Class adapterType ) - Using existing adapter for: " + logicalFile.getName());
		}
		// cast throws ClassCastException if the cached SonarLintFileAdapter does not implement the
		// requested type.
		return adapterType.cast(adapters.get(logicalFile));
	}

}
