package de.talnenor.twrente;

import java.util.Locale;

/**
 * An entry of the Settings > Language menu: the name shown and the locale it switches to.
 */
public class LanguageOption {

	private final String displayName;
	private final Locale locale;

	/** Creates a menu entry showing displayName that switches to locale. */
	public LanguageOption(String displayName, Locale locale) {
		this.displayName = displayName;
		this.locale = locale;
	}

	/** The language's name as shown in the menu. */
	public String getDisplayName() {
		return displayName;
	}

	/** The locale this entry switches to. */
	public Locale getLocale() {
		return locale;
	}
}
