package formatting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the service's date strings ("dd-MM-yyyy HH:mm", the form the app itself sends) for
 * display. A null stays null and a string of another form is shown as it came.
 */
public final class DateFormatter {
    private static final String SERVICE_PATTERN = "dd-MM-yyyy HH:mm";

    private DateFormatter() {
    }

    /** Date and time, e.g. "07-03-2025 18:30". */
    public static String format(String date) {
        return reformat(date, SERVICE_PATTERN);
    }

    /** The date alone, e.g. "07.03.2025". */
    public static String formatDate(String date) {
        return reformat(date, "dd.MM.yyyy");
    }

    /** Day name and date, e.g. "Fri 07.03". */
    public static String formatDayDate(String date) {
        return reformat(date, "EEE dd.MM");
    }

    /** The time alone, e.g. "18:30". */
    public static String formatTime(String date) {
        return reformat(date, "HH:mm");
    }

    /** The current time in the service's form, as sent with a new coupon or share. */
    public static String getCouponDate() {
        return new SimpleDateFormat(SERVICE_PATTERN, Locale.US).format(new Date());
    }

    private static String reformat(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            Date parsed = new SimpleDateFormat(SERVICE_PATTERN, Locale.US).parse(date);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
