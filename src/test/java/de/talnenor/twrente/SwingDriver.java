package de.talnenor.twrente;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows from a test thread: finds windows and components, fills the form
 * and answers dialogs.
 */
final class SwingDriver {

	private SwingDriver() {
	}

	/** Runs the task on the event dispatch thread and returns its result. */
	static <T> T onEdt(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<>(task);
		SwingUtilities.invokeAndWait(future);
		return future.get();
	}

	/** Waits for the showing window of the given type. */
	static <T extends Window> T showing(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					return type.cast(window);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No " + type.getSimpleName() + " is showing");
	}

	/** Every component of the given type below root, in the order they were added. */
	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container inner) {
				found.addAll(all(inner, type));
			}
		}
		return found;
	}

	/** Checks the window's title and labels against the bundle. */
	static void assertTexts(JFrame frame, ResourceBundle bundle) {
		assertEquals(bundle.getString("window.title"), frame.getTitle());
		assertEquals(Stream.of("link.moreInfo", "label.startDate", "label.targetDate", "label.summary", "label.weekdays").map(bundle::getString).toList(),
				all(frame, JLabel.class).stream().map(JLabel::getText).toList());
	}

	/** Fills in the form, toggles the weekday boxes at the given indexes, clicks generate and returns the dialog it opens. */
	static JDialog generate(JFrame frame, String from, String to, String summary, int... toggle) throws Exception {
		onEdt(() -> {
			List<JTextField> fields = all(frame, JTextField.class);
			fields.get(0).setText(from);
			fields.get(1).setText(to);
			fields.get(2).setText(summary);
			List<JCheckBox> days = all(frame, JCheckBox.class);
			for (int day : toggle) {
				days.get(day).doClick();
			}
			return null;
		});
		SwingUtilities.invokeLater(all(frame, JButton.class).get(0)::doClick);
		return showing(JDialog.class);
	}

	/** Closes a message dialog and returns its message. */
	static Object answer(JDialog dialog) throws Exception {
		return onEdt(() -> {
			dialog.dispose();
			return all(dialog, JOptionPane.class).get(0).getMessage();
		});
	}

	/** Saves to file through the save dialog and returns the dialog that follows. */
	static JDialog save(JDialog chooserDialog, File file) throws Exception {
		onEdt(() -> {
			JFileChooser chooser = all(chooserDialog, JFileChooser.class).get(0);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
		return showing(JDialog.class);
	}

	/**
	 * Generates Monday 30.11.2026 through Monday 07.12.2026 with Tuesday, Thursday, Saturday and
	 * Sunday unticked, saves to file, checks the success message and dates; returns the file's text.
	 */
	static String generateWeek(JFrame frame, ResourceBundle bundle, File file, String summary) throws Exception {
		JDialog chooserDialog = generate(frame, "30.11.2026", "07.12.2026", summary, 1, 3, 5, 6);
		assertEquals(MessageFormat.format(bundle.getString("dialog.success"), file), answer(save(chooserDialog, file)));
		String ics = Files.readString(file.toPath());
		assertEquals(List.of("20261130", "20261202", "20261204", "20261207"),
				ics.lines().filter(line -> line.startsWith("DTSTART;VALUE=DATE:")).map(line -> line.substring(19)).toList());
		return ics;
	}
}
