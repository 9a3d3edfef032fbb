/*
 * Stand-in for the z/OS layer's COBOL language.
 */
package com.ibm.ftt.language.cobol.core;

import com.ibm.ftt.language.manager.impl.Language;

public class CobolLanguage extends Language {

	public CobolLanguage() {
		super("COBOL", "cbl cob", "cpy"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
