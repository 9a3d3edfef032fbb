/*
 * Keeps a process-wide, time-limited two-way mapping between workspace IFile resources and
 * ILogicalFile objects, held in static maps behind a lazily created singleton. addEntry stores a
 * pair together with its insertion time, and containsKey and containsValue compare that time
 * against an expiration read once from a system property, removing stale pairs as a side effect.
 * Lookups in either direction go through those checks, so an expired pair is evicted and reported
 * as absent. Every access to the two maps locks on _cachedMap, which keeps them in step.
 */
package com.ibm.ftt.sonar.integration.utils;

import com.ibm.ftt.projects.core.logical.ILogicalFile;
import com.ibm.ftt.sonar.integration.ISonarLintConstants;
import com.ibm.ftt.sonar.integration.SonarLintTrace;

import java.util.Collection;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;

public class SonarLintCacheManager {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Corp, 5724-T07, Copyright Example Corp. 2018 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Shares its keys with _ageMap; every key here has an insertion time there, which containsKey
	 * unboxes without a null check.
	 */
	private static HashMap<IFile, ILogicalFile> _cachedMap = new HashMap<IFile, ILogicalFile>();
	
	private static HashMap<IFile, Long> _ageMap = new HashMap<IFile, Long>();
	
	/**
	 * Expiration in milliseconds, set once when the singleton is first constructed.
	 */
	private static long _cacheExpirationAge;
	
	private static SonarLintCacheManager _instance = null;

	private SonarLintCacheManager() {
		try {
			// An unset property makes new Long(null) throw NumberFormatException too, so both a
			// missing and a malformed value fall back to 30000 ms.
			_cacheExpirationAge = (new Long(System.getProperty(ISonarLintConstants.systemProperty_cacheExpiration))).longValue();
		}catch(java.lang.NumberFormatException nferr) {
			_cacheExpirationAge = 30000;
		}
		SonarLintTrace.trace(this, 1, "SonarLintCacheManager() - Using cache expiration of " + _cacheExpirationAge);
	}

	public static SonarLintCacheManager getInstance() {
		if (_instance == null) {
			_instance = new SonarLintCacheManager();
		}
		return _instance;
	}
	
	public boolean containsKey(IFile file ) {
		synchronized(_cachedMap) {
			if(file!=null) {
				SonarLintTrace.trace(this, 3, "SonarLintCacheManager.containsKey() - file name: " + file.getName());
			}
			else { // if file is null, this method will return false
				SonarLintTrace.trace(this, 3, "SonarLintCacheManager.containsKey() - file is null");
			}
		
			// addEntry never stores a null key, so a null file always ends up returning false
			// here.
			if (_cachedMap.containsKey(file)) {
				SonarLintTrace.trace(this, 3, "SonarLintCacheManager.containsKey() - cachedMap contains key: " + file.getName());
			
				// Check Age
				long currMilli = System.currentTimeMillis();
				long age = _ageMap.get(file).longValue();
				SonarLintTrace.trace(this, 3, "SonarLintCacheManager.containsKey() - current Time in milliseconds: " + currMilli);
				SonarLintTrace.trace(this, 3, "SonarLintCacheManager.containsKey() - age of file current Time in milliseconds: " + age);
				SonarLintTrace.trace(this, 3, "SonarLintCacheManager.containsKey() - cache expiration age: " + _cacheExpirationAge);

				// Example: an entry added at t=1000 and checked at t=31000 with the default 30000
				// gives a difference of 30000, which is not less than 30000, so the entry counts
				// as expired and is removed.
				if (currMilli - age < _cacheExpirationAge) {
					SonarLintTrace.trace(this, 3, "SonarLintCacheManager.containsKey() - currMilli - age < _cacheExpirationAge is true");
					return true;
				}
				else {
					SonarLintTrace.trace(this, 3, "SonarLintCacheManager.containsKey() - currMilli - age < _cacheExpirationAge is false, removeEntry");
					// The monitor on _cachedMap is reentrant, so removeEntry can lock it again
					// while it is already held here.
					removeEntry(file);
				}
			}
			else {
				SonarLintTrace.trace(this, 3, "SonarLintCacheManager.containsKey() - cachedMap does not contain key: " + (file != null ? file.getName() : null));
			}
		
			return false;
		}
	}
	
	public boolean containsValue(ILogicalFile logicalFile) {
		synchronized(_cachedMap) {
			if (_cachedMap.containsValue(logicalFile)) {
			
				// Finds the key by a linear scan; if several files map to equal logical files, the
				// age of the first one found is used.
				long age = _ageMap.get(internalGetLocalFromLogical(logicalFile)).longValue();
				long currMilli = System.currentTimeMillis();
			
				if (currMilli - age < _cacheExpirationAge) {
					return true;
				} else {
					// Removes only the first file whose value equals logicalFile.
					removeEntry(logicalFile);
				}
			}
			return false;
		}
	}
	
	public void addEntry(IFile file, ILogicalFile logicalFile) {
		if (file != null) {
			synchronized(_cachedMap) {
				_cachedMap.put(file, logicalFile);
				_ageMap.put(file, new Long(System.currentTimeMillis()));
			}
		}
	}
	
	public void removeEntry(IFile file) {
		if (file != null) {
			synchronized(_cachedMap) {
				_cachedMap.remove(file);
				_ageMap.remove(file);
			}
		}
	}
	
	public void removeEntry(ILogicalFile logicalFile) {
		
		if (logicalFile != null) {
			synchronized(_cachedMap) {
				IFile physicalFile = null;
				Collection<IFile> files = _cachedMap.keySet();
				for (IFile currentFile : files) {
					// logicalFile is non-null here, so entries with null values simply never
					// match.
					if (logicalFile.equals(_cachedMap.get(currentFile))) {
						physicalFile = currentFile;
						break;
					}
				}
		
				if (physicalFile != null) {
					_cachedMap.remove(physicalFile);
					_ageMap.remove(physicalFile);
				}
			}
		}
	}
	
	
	public IFile getLocalFromLogical(ILogicalFile logicalFile) {
		if (containsValue(logicalFile)) {
			return internalGetLocalFromLogical(logicalFile);
		}
		
		return null;
	}
	
	private IFile internalGetLocalFromLogical(ILogicalFile logicalFile) {
		synchronized(_cachedMap) {
			Collection<IFile> files = _cachedMap.keySet();
			for (IFile currentFile : files) {
				ILogicalFile anotherLogicalFile = _cachedMap.get(currentFile);
				if (anotherLogicalFile != null && anotherLogicalFile.equals(logicalFile)) {
					return currentFile;
				}
			}
			return null;
		}
	}
	
	public ILogicalFile getLogicalFromLocal(IFile file) {
		synchronized(_cachedMap) {
			// Holding the lock across containsKey and get keeps another thread from removing the
			// pair between the check and the read.
			if (containsKey(file)) {
				return _cachedMap.get(file);
			}
			else {
				return null;
			}
		}
	}

}
