/*
 * Switches the running window to English and writes a week of events, then checks that each of the
 * 18 menu languages has its own messages file with the German key set.
 */
package de.talnenor.twrente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Settings > Language and the messages files behind it. Gui is started once in this JVM.
 */
class LanguageTest {

	@TempDir
	Path dir;

	@Test
	void englishWindowWritesEventsOnTheTickedDays() throws Exception {
		Gui.main(new String[0]);
		JFrame german = SwingDriver.showing(JFrame.class);
		SwingDriver.onEdt(() -> {
			((JMenu) german.getJMenuBar().getMenu(1).getItem(0)).getItem(0).doClick();
			return null;
		});
		JFrame frame = SwingDriver.showing(JFrame.class);
		ResourceBundle english = ResourceBundle.getBundle("messages", Locale.ENGLISH);
		SwingDriver.assertTexts(frame, english);
		SwingDriver.generateWeek(frame, english, dir.resolve("course.ics").toFile(), "Yoga");
	}

	@Test
	void everyMenuLanguageHasItsOwnCompleteFile() {
		Set<String> keys = ResourceBundle.getBundle("messages", Locale.GERMAN).keySet();
		for (String language : List.of("de", "en", "fr", "ja", "ru", "zh", "es", "pl", "hi", "ar", "el", "he", "bn", "id", "jv", "pa", "pt", "ur")) {
			ResourceBundle bundle = ResourceBundle.getBundle("messages", Locale.of(language));
			// A matching locale shows the bundle came from that language's own file rather than a
			// fallback.
			assertEquals(Locale.of(language), bundle.getLocale(), language);
			assertEquals(keys, bundle.keySet(), language);
			// Kalender maps each label back to one day, so the seven must differ.
			assertEquals(7, keys.stream().filter(key -> key.startsWith("weekday.")).map(bundle::getString).distinct().count(), language);
			for (String key : List.of("dialog.success", "dialog.error.invalidDate", "dialog.error.openBrowser")) {
				// The argument must appear in the formatted text, so each of these three messages
				// uses its placeholder.
				assertTrue(MessageFormat.format(bundle.getString(key), "@@").contains("@@"), language + " " + key);
			}
		}
	}
}
