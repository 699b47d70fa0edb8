/*
 * Handles the generate-button click. It reads a start date, a target date and a summary from text
 * fields, checks that the target lies after the start, asks for a save location, and passes
 * everything with the chosen weekday names to Kalender.generateICSFile. Every outcome ends in a
 * message dialog: cancel, success, an I/O failure or an unparsable date. All user-facing text
 * comes from the bundle given at construction.
 */
package de.talnenor.twrente;

import de.talnenor.kalender.logic.Kalender;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

public class GenerateEventAction implements ActionListener {

    /** Das lokale Datums-Zeitformat. */
    private static final String ZEITFORMAT = "dd.MM.yyyy";

    private final JTextField dateField;
    private final JTextField dateFieldVon;
    private final JFrame frame;
    private final JTextField summaryField;
    /**
     * Only the list reference is stored, so changes made to the list after construction are seen
     * at the next click.
     */
    private final List<String> selectedDays;
    private final ResourceBundle bundle;

    public GenerateEventAction(JTextField dateField, JTextField dateFieldVon, JFrame frame, JTextField summaryField, List<String> selectedDays, ResourceBundle bundle) {
        this.dateField = dateField;
        this.dateFieldVon = dateFieldVon;
        this.frame = frame;
        this.summaryField = summaryField;
        this.selectedDays = selectedDays;
        this.bundle = bundle;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String inputDate = dateField.getText();
        String summaryText = summaryField.getText();

        try {

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(ZEITFORMAT);
            // A bad date throws here and ends in the invalid-date dialog below.
            LocalDate targetDate = LocalDate.parse(inputDate, formatter);

            String vonDate = dateFieldVon.getText();
            // The start date is parsed inside the same try, so a bad start date also leads to the
            // invalid-date dialog.
            LocalDate fromDate = LocalDate.parse(vonDate, formatter);

            // The check is strict. Equal dates fall to the error branch, so the target must be at
            // least one day after the start.
            if (targetDate.isAfter(fromDate)) {
                JFileChooser fileChooser = getSaveDialog();
                int userSelection = fileChooser.showSaveDialog(frame);

                File selectedFile = null;
                if (userSelection == JFileChooser.APPROVE_OPTION) {
                    selectedFile = fileChooser.getSelectedFile();
                } else if (userSelection == JFileChooser.CANCEL_OPTION) {
                    // Cancel ends the action after an info dialog, before any file is written.
                    JOptionPane.showMessageDialog(frame, getFromBundle("dialog.info.cancel"), getFromBundle("filechooser.info"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                Kalender.generateICSFile(selectedFile, targetDate, fromDate, summaryText, selectedDays);

                // The chosen file fills the first placeholder of the success text and is shown as
                // its path.
                String message = MessageFormat.format(getFromBundle("dialog.success"), selectedFile);
                JOptionPane.showMessageDialog(frame, message, getFromBundle("filechooser.ok"), JOptionPane.INFORMATION_MESSAGE);

            } else {
                JOptionPane.showMessageDialog(frame, getFromBundle("dialog.error.futureDate"), "Fehler", JOptionPane.ERROR_MESSAGE);
            }
        } catch (IOException ex) {
            // Write failures from the generator show the exception's class and message as the
            // dialog text.
            JOptionPane.showMessageDialog(frame, ex.toString(), getFromBundle("filechooser.error"), JOptionPane.ERROR_MESSAGE);
        } catch (Exception ex) {
            // Any other exception, parse errors included, is reported as an invalid date, with the
            // expected pattern inserted into the text.
            String errorMessage = MessageFormat.format(getFromBundle("dialog.error.invalidDate"), ZEITFORMAT);
            JOptionPane.showMessageDialog(frame, errorMessage, getFromBundle("filechooser.error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds a fresh chooser on each call. It offers .ics and .ical files, starts in the working
     * directory and proposes calendar.ics as the name.
     */
    private JFileChooser getSaveDialog() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle(getFromBundle("filechooser.title"));
        FileNameExtensionFilter filter = new FileNameExtensionFilter(getFromBundle("filechooser.filter"), "ics", "ical");
        fileChooser.setFileFilter(filter);
        fileChooser.setCurrentDirectory(new File("."));

        // Set the default file name
        fileChooser.setSelectedFile(new File("calendar.ics"));
        return fileChooser;
    }

    /**
     * Any lookup failure, not only a missing key, yields a readable placeholder instead of an
     * exception.
     */
    private String getFromBundle(String key) {
        try {
            return bundle.getString(key);
        } catch (Exception e) {
            return "Missing key: " + key;
        }
    }

}
