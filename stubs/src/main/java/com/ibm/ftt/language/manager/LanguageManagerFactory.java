/*
 * Stand-in for the z/OS layer's language manager: knows the languages COBOL and PLI.
 */
package com.ibm.ftt.language.manager;

import com.ibm.ftt.core.language.manager.ILanguage;
import com.ibm.ftt.language.cobol.core.CobolLanguage;
import com.ibm.ftt.language.pli.core.PliLanguage;

import java.util.List;

public class LanguageManagerFactory {

	private static final LanguageManagerFactory SINGLETON = new LanguageManagerFactory();

	private final List<ILanguage> languages = List.of(new CobolLanguage(), new PliLanguage());

	public static LanguageManagerFactory getSingleton() {
		return SINGLETON;
	}

	public ILanguage getLanguage(String name) {
		return languages.stream().filter(language -> language.getName().equals(name)).findFirst().orElse(null);
	}
}
