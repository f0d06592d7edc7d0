package app.ads;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

import com.company.betswall.R;

public abstract class StringUtils {

    /**
     * Throws NullPointerException on a null key.
     */
    public static String sanitizeKey(String key) {
        // Replace spaces, dots, and other invalid characters with underscores
        return key.replaceAll("[.$|,;'\\s-&]", "_");
    }

    /**
     * All whitespace is removed, including inner whitespace: "a b\tc" becomes "abc".
     */
    public static String removeWhitespace(String text) {
        return text.replaceAll("\\s+", "");
    }

    /**
     * rule0 and rule6 end with one newline; rules 1 to 5 are each followed by a blank line.
     */
    public static String getMoneyRules(Context context) {
        Resources resources = context.getResources();
        // Retrieve strings using IDs
        String rule0 = resources.getString(R.string.makeMoneyRule0);
        String rule1 = resources.getString(R.string.makeMoneyRule1);
        String rule2 = resources.getString(R.string.makeMoneyRule2);
        String rule3 = resources.getString(R.string.makeMoneyRule3);
        String rule4 = resources.getString(R.string.makeMoneyRule4);
        String rule5 = resources.getString(R.string.makeMoneyRule5);
        String rule6 = resources.getString(R.string.makeMoneyRule6);

        // Concatenate strings with newlines
        StringBuilder moneyRules = new StringBuilder();
        moneyRules.append(rule0).append("\n");
        moneyRules.append(rule1).append("\n\n");
        moneyRules.append(rule2).append("\n\n");
        moneyRules.append(rule3).append("\n\n");
        moneyRules.append(rule4).append("\n\n");
        moneyRules.append(rule5).append("\n\n");
        moneyRules.append(rule6).append("\n");

        return moneyRules.toString();
    }



    /**
     * Reads an int constant from R.string by name. A wrong name throws NoSuchFieldException.
     */
    public static int getIntFieldValue(String fieldName) throws IllegalAccessException, NoSuchFieldException {
        // Get the Field object using reflection
        Field field = R.string.class.getDeclaredField(fieldName);

        // Get the int value of the field
        return field.getInt(field);
    }


    /**
     * Null, empty, non-numeric and out-of-int-range text all return defaultValue.
     */
    public static int parseIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue; // Return the default value if an exception occurs
        }
    }



}
