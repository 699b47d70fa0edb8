/*
 * Drives the German window through SwingDriver: one Gui is started before all tests and its frame
 * is shared, so each test closes every dialog it opens. It checks the window's texts, the
 * summary's escaping, the error and cancel dialogs, and that Exit ends a separate JVM.
 */
package de.talnenor.twrente;

import static de.talnenor.twrente.SwingDriver.all;
import static de.talnenor.twrente.SwingDriver.answer;
import static de.talnenor.twrente.SwingDriver.generate;
import static de.talnenor.twrente.SwingDriver.onEdt;
import static de.talnenor.twrente.SwingDriver.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The German window's jobs. Gui keeps its state in static fields, so it is started once in this JVM.
 */
class GuiTest {

	private static final ResourceBundle DE = ResourceBundle.getBundle("messages", Locale.GERMAN);
	private static JFrame frame;

	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		Gui.main(new String[0]);
		frame = showing(JFrame.class);
	}

	@Test
	void opensInGerman() {
		SwingDriver.assertTexts(frame, DE);
	}

	@Test
	void writesEventsOnTheTickedDaysOnly() throws Exception {
		String ics = SwingDriver.generateWeek(frame, DE, dir.resolve("kurs.ics").toFile(), "Yoga, Raum 3; A\\B");
		assertTrue(ics.startsWith("BEGIN:VCALENDAR\r\n"));
		// Kalender escapes the backslash first, then the semicolon and comma, so A\B becomes A\\B
		// and each , or ; gets one backslash.
		assertTrue(ics.contains("\r\nSUMMARY:Yoga\\, Raum 3\\; A\\\\B\r\n"));
		// Removing every CRLF must leave no bare LF, so each line ends in CRLF.
		assertFalse(ics.replace("\r\n", "").contains("\n"));
	}

	@Test
	void errorsAndCancelShowTheirDialogs() throws Exception {
		// The folder missing is never created in the temp dir, so writing fails and the error
		// dialog must name the path.
		File lost = dir.resolve("missing/kurs.ics").toFile();
		assertTrue(answer(SwingDriver.save(generate(frame, "30.11.2026", "07.12.2026", "x"), lost)).toString().contains(lost.getPath()));
		// A date typed as 2026-12-07 does not match dd.MM.yyyy, so the message carries that
		// pattern.
		assertEquals(MessageFormat.format(DE.getString("dialog.error.invalidDate"), "dd.MM.yyyy"), answer(generate(frame, "30.11.2026", "2026-12-07", "x")));
		// Start and target on the same day gives the futureDate message.
		assertEquals(DE.getString("dialog.error.futureDate"), answer(generate(frame, "07.12.2026", "07.12.2026", "x")));
		JDialog chooserDialog = generate(frame, "30.11.2026", "07.12.2026", "x");
		onEdt(() -> {
			all(chooserDialog, JFileChooser.class).get(0).cancelSelection();
			return null;
		});
		assertEquals(DE.getString("dialog.info.cancel"), answer(showing(JDialog.class)));
	}

	@Test
	void exitQuits() throws Exception {
		String java = ProcessHandle.current().info().command().orElseThrow();
		String path = "target/classes" + File.pathSeparator + "target/test-classes";
		// Exit ends its JVM, so it runs in a child JVM on the compiled classes, and the test
		// passes only if that child exits with 0 within 60 seconds.
		Process child = new ProcessBuilder(java, "-cp", path, GuiTest.class.getName()).inheritIO().start();
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, child.exitValue());
	}

	/** The child JVM of exitQuits: starts the window and picks File > Exit. */
	public static void main(String[] args) throws Exception {
		Gui.main(args);
		JFrame window = showing(JFrame.class);
		SwingUtilities.invokeAndWait(window.getJMenuBar().getMenu(0).getItem(0)::doClick);
	}
}
