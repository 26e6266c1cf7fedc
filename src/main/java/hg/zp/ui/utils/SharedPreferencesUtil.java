/*
 * Thin typed wrappers over one private SharedPreferences file, FILE_NAME, for boolean, String, int
 * and long values. Each getter opens that file through the given context and returns the stored
 * value or a default. Each setter writes a single key and commits it synchronously. The overloads
 * without a default fall back to false, an empty string, or -1.
 */
package hg.zp.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    public static final String FILE_NAME = "guizhoutoday_data";
    /**
     * A key constant for callers; the methods here accept any key and treat none specially.
     */
    public static final String FIRST_OPEN = "FIRST";

    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // As with every typed getter here, SharedPreferences throws ClassCastException if the key
        // holds a value of another type.
        return settings.getBoolean(key, defaultValue);
    }

    public static Boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    public static void setBoolean(Context context, String key, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // commit writes to disk on the calling thread and returns whether it succeeded. Its result
        // is discarded here and in the other setters.
        editor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // A missing key reads as an empty string, so a stored empty string and an absent key look
        // the same.
        return settings.getString(key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // A missing key reads as -1, so a stored -1 cannot be told apart from an absent key. Use
        // the overload with an explicit default when -1 is a real value.
        return settings.getInt(key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Uses the same -1 missing-key default as getInt.
        return settings.getLong(key, -1);
    }

    /**
     * Here the third parameter is the default returned when the key is missing.
     */
    public static long getLong(Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return settings.getLong(key, value);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

}
