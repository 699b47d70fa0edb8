package de.talnenor.kalender.logic;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * Writes iCalendar (RFC 5545) files with all-day events on chosen weekdays.
 */
public class Kalender {

	private static final Logger LOGGER = Logger.getLogger(Kalender.class.getName());

	/**
	 * Writes one all-day event for each date from fromDate through targetDate whose weekday label is in selectedDays.
	 */
	public static void generateICSFile(File file, LocalDate targetDate, LocalDate fromDate, String summary, List<String> selectedDays) throws IOException {
		// The labels are those of the window's language, which Gui sets as the default locale.
		ResourceBundle bundle = ResourceBundle.getBundle("messages");
		String stamp = ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'"));
		String text = summary.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,");

		StringBuilder ics = new StringBuilder("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//talnenor//twrente//DE\r\n");
		int events = 0;
		for (LocalDate date = fromDate; !date.isAfter(targetDate); date = date.plusDays(1)) {
			String day = bundle.getString("weekday." + date.getDayOfWeek().name().toLowerCase(Locale.ROOT));
			if (selectedDays.contains(day)) {
				ics.append("BEGIN:VEVENT\r\nUID:").append(UUID.randomUUID()).append("\r\nDTSTAMP:").append(stamp)
						.append("\r\nDTSTART;VALUE=DATE:").append(date.format(DateTimeFormatter.BASIC_ISO_DATE))
						.append("\r\nSUMMARY:").append(text).append("\r\nEND:VEVENT\r\n");
				events++;
			}
		}
		ics.append("END:VCALENDAR\r\n");
		Files.writeString(file.toPath(), ics, StandardCharsets.UTF_8);
		LOGGER.info("Wrote " + file + " with " + events + " events");
	}
}
