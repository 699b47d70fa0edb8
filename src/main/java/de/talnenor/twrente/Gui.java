package de.talnenor.twrente;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Taskbar;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Grafische Oberlfläche für das Kalenderprogramm.
 */
public class Gui {

	/**
	 * Static-only class; no instances.
	 */
	private Gui() {
	}

	private static final String ZEITFORMAT = "dd.MM.yyyy";
	/**
	 * This list is shared across window rebuilds and handed to every GenerateEventAction. It holds
	 * the translated day labels in the current language.
	 */
	private static List<String> selectedDays = new ArrayList<>();

	private static ResourceBundle bundle;
	private static Locale selectedLocale = Locale.GERMAN;

	public static void main(String[] args) {
		// Swing components are built on the event dispatch thread.
		SwingUtilities.invokeLater(Gui::createAndShowGUI);
	}

	private static void createAndShowGUI() {

		// The icon must be on the classpath.
		ImageIcon icon = new ImageIcon(Gui.class.getResource("/icons/kleinhirn.png"));
		Image image = icon.getImage();

		// This must run before the first getFromBundle call, which only catches
		// MissingResourceException and would fail on a null bundle.
		bundle = ResourceBundle.getBundle("messages", selectedLocale);
		Locale.setDefault(selectedLocale); // Set the default locale

		JFrame frame = new JFrame(getFromBundle("window.title"));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(800, 400);
		frame.setLocationRelativeTo(null);
		frame.setIconImage(image);

		// Setting the icon can still be unsupported on some platforms, so the failure is ignored.
		if (Taskbar.isTaskbarSupported()) {
			try {
				var taskbar = Taskbar.getTaskbar();
				// Set application icon
				taskbar.setIconImage(image);
			} catch (UnsupportedOperationException ignored) {
			}
		}
		// Create a panel with GridLayout
		JPanel panel = new JPanel();
		// Ten components are added below. Twelve rows keep them in a single column; more than
		// twelve components would add a second column.
		panel.setLayout(new GridLayout(12, 1));

		JLabel labelDateVon = new JLabel(getFromBundle("label.startDate"));
		labelDateVon.setBorder(new EmptyBorder(0, 10, 0, 0));
		panel.add(labelDateVon);

		// The start date defaults to today, in the same pattern the action parses.
		LocalDate currentDate = LocalDate.now();
		String formattedDate = currentDate.format(DateTimeFormatter.ofPattern(ZEITFORMAT));
		JTextField dateFieldVon = new JTextField(formattedDate);
		panel.add(dateFieldVon);
		
		// Create a label for the date input
		JLabel labelDate = new JLabel(getFromBundle("label.targetDate"));
		labelDate.setBorder(new EmptyBorder(0, 10, 0, 0));
		panel.add(labelDate);

		// Create a text field to input the date
		// Default value
		JTextField dateField = new JTextField(ZEITFORMAT);
		panel.add(dateField); 

		JLabel labelSummary = new JLabel(getFromBundle("label.summary"));
		labelSummary.setBorder(new EmptyBorder(0, 10, 0, 0));
		panel.add(labelSummary);

		JTextField summaryField = new JTextField(getFromBundle("label.summary.default"));
		panel.add(summaryField);

		JLabel checkboxLabel = new JLabel(getFromBundle("label.weekdays"));
		checkboxLabel.setBorder(new EmptyBorder(0, 10, 0, 0)); 
		panel.add(checkboxLabel);

		// Create a panel with GridLayout for the checkboxes
		JPanel checkboxWochentagePanel = new JPanel(new GridLayout(1, 7));

		// Create checkboxes for each day of the week
		List<String> weekdays = List.of("weekday.monday", "weekday.tuesday", "weekday.wednesday", "weekday.thursday", "weekday.friday", "weekday.saturday",
				"weekday.sunday");

		// Days are added Monday to Sunday, and each checkbox registers its translated label in
		// selectedDays.
		for (String key : weekdays) {
			addCheckbox(checkboxWochentagePanel, getFromBundle(key));
		}

		// Add the checkbox panel to the overall panel
		panel.add(checkboxWochentagePanel);
		// Empty spacer row before the button.
		panel.add(new JPanel());

		// Button
		JButton generateButton = new JButton(getFromBundle("button.generate"));
		// Each rebuild creates a new action bound to the bundle loaded at that point.
		generateButton.addActionListener(new GenerateEventAction(dateField, dateFieldVon, frame, summaryField, selectedDays, bundle));
		panel.add(generateButton);

		// Panel für den klickbaren Text
		JPanel linkPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		linkPanel.setBorder(new EmptyBorder(0, 0, 10, 10));

		// JLabel als klickbarer Link
		JLabel linkLabel = new JLabel(getFromBundle("link.moreInfo"));
		linkLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		linkLabel.setToolTipText(getFromBundle("tooltip.link"));

		// MouseListener für den Klick
		linkLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					// Den Standardbrowser öffnen
					Desktop.getDesktop().browse(new URI("http://blog.example/?s=twrente/"));
				} catch (Exception ex) {
					String errorMsg = MessageFormat.format(getFromBundle("dialog.error.openBrowser"), ex.getMessage());
					JOptionPane.showMessageDialog(frame, errorMsg);
				}
			}
		});

		// Label zum Panel hinzufügen
		linkPanel.add(linkLabel);
		frame.add(panel, BorderLayout.CENTER);
		frame.add(linkPanel, BorderLayout.SOUTH);

		// Menüleiste
		JMenuBar menuBar = new JMenuBar();

		// Menü "Datei"
		JMenu fileMenu = new JMenu(getFromBundle("menu.file"));
		JMenuItem exitMenuItem = new JMenuItem(getFromBundle("menu.exit"));
		// Exits the JVM directly, the same as closing the window.
		exitMenuItem.addActionListener(e -> System.exit(0));
		fileMenu.add(exitMenuItem);
		menuBar.add(fileMenu);

		// Menü "Einstellungen"
		JMenu settingsMenu = new JMenu(getFromBundle("menu.settings"));
		JMenu languageMenu = new JMenu(getFromBundle("menu.language"));

		List<LanguageOption> languages = List.of(new LanguageOption("English", Locale.ENGLISH), // **Englisch**
				new LanguageOption("Deutsch", Locale.GERMAN), // **Deutsch** (Standard)
				new LanguageOption("Français", Locale.FRENCH), // **Französisch**
				new LanguageOption("日本語", Locale.JAPANESE), // **Japanisch**
				new LanguageOption("Русский", Locale.of("ru")), // **Russisch** (ISO-Code: ru)
				new LanguageOption("中文", Locale.CHINESE), // **Vereinfachtes Chinesisch** (nutzt standard `Locale.CHINESE`)
				new LanguageOption("Español", Locale.of("es")), // **Spanisch** (ISO-Code: es)
				new LanguageOption("Polski", Locale.of("pl")), // **Polnisch** (ISO-Code: pl)
				new LanguageOption("हिन्दी", Locale.of("hi")), // **Hindi** (ISO-Code: hi)
				new LanguageOption("العربية", Locale.of("ar")), // **Arabisch** (ISO-Code: ar)
				new LanguageOption("Ελληνικά", Locale.of("el")), // **Griechisch** (ISO-Code: el)
				new LanguageOption("עברית", Locale.of("he")), // **Hebräisch** (ISO-Code: he)
				new LanguageOption("বাংলা", Locale.of("bn")), // **Bengalisch** (ISO-Code: bn)
				new LanguageOption("Bahasa Indonesia", Locale.of("id")), // **Indonesisch** (ISO-Code: id)
				new LanguageOption("Basa Jawa", Locale.of("jv")), // **Javanisch** (ISO-Code: jv)
				new LanguageOption("ਪੰਜਾਬੀ", Locale.of("pa")), // **Panjabi** (ISO-Code: pa)
				new LanguageOption("Português", Locale.of("pt")), // **Portugiesisch** (ISO-Code: pt)
				new LanguageOption("اردو", Locale.of("ur"))); // **Urdu** (ISO-Code: ur)

		for (LanguageOption lang : languages) {
			JMenuItem langItem = new JMenuItem(lang.getDisplayName());
			// Each language item rebuilds the whole window in that locale.
			langItem.addActionListener(e -> switchLanguage(lang.getLocale(), frame));
			languageMenu.add(langItem);
		}

		settingsMenu.add(languageMenu);
		menuBar.add(settingsMenu);

		// Menüleiste setzen
		frame.setJMenuBar(menuBar);

		// Add the panel to the frame
		frame.add(panel);

		frame.setVisible(true);
	}

	private static String getFromBundle(String key) {
		try {
			return bundle.getString(key);
		} catch (java.util.MissingResourceException e) {
			return "Missing key: " + key;
		}
	}

	private static void switchLanguage(Locale locale, JFrame frame) {
		// All field input is lost on a switch, and every checkbox returns to ticked.
		selectedLocale = locale;
		bundle = ResourceBundle.getBundle("messages", selectedLocale);

		// Close current window and reopen with new language
		frame.dispose();
		// The checkboxes are rebuilt and re-register their days
		selectedDays.clear();
		// This runs after the list is cleared, so only the new language's labels end up in it.
		createAndShowGUI();
	}

	/**
	 * Adds a checkbox for a specific day to the given panel.
	 *
	 * @param checkboxPanel The panel to which the checkbox will be added.
	 * @param wochentag     The name of the day to be represented by the checkbox.
	 */
	private static void addCheckbox(JPanel checkboxPanel, String wochentag) {

		// The display label is what gets stored, so selectedDays depends on the current language's
		// wording.
		JCheckBox checkBox = new JCheckBox(wochentag);
		checkBox.setSelected(true); // Default: all checkboxes are selected
		checkboxPanel.add(checkBox);

		// Add the day to the selected days list (initially all are selected)
		selectedDays.add(wochentag);

		// Listener to keep the list in sync with the checkbox state
		checkBox.addActionListener(e -> {
			if (checkBox.isSelected()) {
				// Days are added in click order, so the list order need not follow the week.
				selectedDays.add(wochentag);
			} else {
				// This removes only the first matching entry. Each label appears once as long as
				// the day names differ.
				selectedDays.remove(wochentag);
			}
		});
	}
}
