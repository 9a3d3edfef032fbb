/*
 * Stand-in for the z/OS layer's PL/I language.
 */
package com.ibm.ftt.language.pli.core;

import com.ibm.ftt.language.manager.impl.Language;

public class PliLanguage extends Language {

	public PliLanguage() {
		super("PLI", "pli pl1", "inc"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
