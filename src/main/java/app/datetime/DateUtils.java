package app.datetime;

import android.util.Log;

import util.StringUtils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
	public static final String[] SPACE_VARIANTS = {"", ""};
	public static final String[] DATE_SEPARATORS = {"/", "-", "."};

    /**
     * Checks whether compareDate is after dateAsTimestamp.
     *
     * The dates will be checked if they are in the allowed format
     *
     * @param dateAsTimestamp the timestamp to compare against
     * @param compareDate the date to compare
     * @return true if compareDate is after dateAsTimestamp
     */
    public static boolean isDateAfter(long dateAsTimestamp, String compareDate) {
        boolean result = false;

        try {
            Timestamp timestamp = new Timestamp(dateAsTimestamp);
            Date compDate = parseDate(compareDate);
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            Date compare = formatter.parse(formatter.format(timestamp));
            Date compareWith = formatter.parse(formatter.format(compDate));
            if (dateAsTimestamp > 0 && compareWith.after(compare)) {
                result = true;
            }
        } catch (Exception e) {
            Log.d("IubendaIAB", "Date Parse Exception for: " + compareDate + ", expecting format yyyy-MM-dd or dd-MM-yyyy.");
        }

        return result;
    }
    /**
     * Parses the date string in one of the accepted formats.
     *
     * @param date the data string representation
     * @return the date
     * @throws IllegalArgumentException if the date does not match wanted formats
     */
    public static Date parseDate(String date) {
        Date result = null;

        //The different formats to check against.

		String checkFormat = null;

        for (final String separator : DATE_SEPARATORS) {
			final String firstPattern = "".replace("", separator);
			final String secondPattern = "".replace("", separator);
			if (date.matches(firstPattern)) {
				checkFormat = "";
				break;
			}
			if (date.matches(secondPattern)) {
				checkFormat = "";
				break;
			}
		}

		if (checkFormat == null) {
			throw new IllegalArgumentException("Date is not in an accepted format " + date);
		}

		choose_format:
		for (final String separator : DATE_SEPARATORS) {
			final String dateFormat = checkFormat.replace("", separator);
			for (final String spaceVariant : SPACE_VARIANTS) {
				final String format = StringUtils.replace(dateFormat, " ", spaceVariant);
				try {
					SimpleDateFormat sdf = new SimpleDateFormat(format);
					result = sdf.parse(date);
				} catch (ParseException e) {
					result = null;
				}

				if (result != null) {
					break choose_format;
				}
			}

			try {
				result = new SimpleDateFormat(dateFormat).parse(date);
			} catch (ParseException e) {
				result = null;
			}

			if (result != null) {
				break choose_format;
			}
		}

        return result;
    }
}
