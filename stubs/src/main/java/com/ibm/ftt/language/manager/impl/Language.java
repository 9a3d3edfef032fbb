/*
 * Stand-in for the z/OS layer's language: its extensions; the SYSLIB data sets of a z/OS
 * resource, from its property <language>.SYSLIB; the libraries of a local resource, from its
 * persistent property com.ibm.ftt.language:<language>.SYSLIB or its project's (paths separated
 * by ';'); and the libraries that the DD statements of additional JCL name.
 */
package com.ibm.ftt.language.manager.impl;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.common.team.integration.ResourcePropertiesManager;
import com.ibm.ftt.core.language.manager.ILanguage;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;

import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

public class Language implements ILanguage {

	/** A DD statement, named or a concatenation, and the data set it names. */
	private static final Pattern DD_STATEMENT = Pattern.compile("^//(\\S*)\\s+DD\\s.*?\\bDSN(?:AME)?=([^,\\s]+)"); //$NON-NLS-1$

	private final String name;
	private final String extensions;
	private final String includeExtensions;

	public Language(String name, String extensions, String includeExtensions) {
		this.name = name;
		this.extensions = extensions;
		this.includeExtensions = includeExtensions;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getExtensions() {
		return extensions;
	}

	@Override
	public String getIncludeExtensions() {
		return includeExtensions;
	}

	@Override
	public String getSyslibDataSetName(ILogicalResource resource) {
		return ResourcePropertiesManager.INSTANCE.getResourcePropertiesInput(resource).getProperty(name + ".SYSLIB"); //$NON-NLS-1$
	}

	/**
	 * Returns the libraries of a local resource. This stand-in reads the resource alone.
	 */
	public Vector<String> getLibraries(boolean remote, Object system, IResource resource, Object properties) {
		QualifiedName key = new QualifiedName("com.ibm.ftt.language", name + ".SYSLIB"); //$NON-NLS-1$ //$NON-NLS-2$
		Vector<String> libraries = new Vector<>();
		try {
			String value = resource.getPersistentProperty(key);
			if (value == null) {
				value = resource.getProject().getPersistentProperty(key);
			}
			if (value != null) {
				libraries.addAll(Arrays.asList(value.split(";"))); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			LogUtil.log(4, e.getMessage(), "com.ibm.ftt.language", e); //$NON-NLS-1$
		}
		return libraries;
	}

	/**
	 * Turns JCL DD statements, such as "//SYSLIB DD DSN=A.B,DISP=SHR" followed by the
	 * concatenation "//  DD DSN=C.D,DISP=SHR", into one line for each DD name: "SYSLIB=A.B;C.D".
	 */
	public Vector<String> dataDefinitionsToVectorOfStrings(IPhysicalResource resource, String property, String jcl) {
		Vector<String> lines = new Vector<>();
		if (jcl == null) {
			return lines;
		}
		StringBuilder line = null;
		for (String statement : jcl.split("\\R")) { //$NON-NLS-1$
			Matcher matcher = DD_STATEMENT.matcher(statement);
			if (!matcher.find()) {
				continue;
			}
			if (!matcher.group(1).isEmpty()) {
				if (line != null) {
					lines.add(line.toString());
				}
				line = new StringBuilder(matcher.group(1)).append('=').append(matcher.group(2));
			} else if (line != null) {
				line.append(';').append(matcher.group(2));
			}
		}
		if (line != null) {
			lines.add(line.toString());
		}
		return lines;
	}
}
