/*
 * Stand-in for the Potato library, which no registry serves: only the members the app calls,
 * over the app's default SharedPreferences and the ConnectivityManager.
 */
package chipset.potato;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

public class Potato {

    private final Context context;

    private Potato(Context context) {
        this.context = context;
    }

    public static Potato potate(Context context) {
        return new Potato(context);
    }

    public Utils Utils() {
        return new Utils();
    }

    public Preferences Preferences() {
        return new Preferences();
    }

    public class Utils {
        public boolean isInternetConnected() {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    public class Preferences {
        private SharedPreferences preferences() {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }

        /** Returns "null" for a missing key. */
        public String getSharedPreferenceString(String key) {
            return preferences().getString(key, "null");
        }

        /** Returns 0 for a missing key. */
        public long getSharedPreferenceLong(String key) {
            return preferences().getLong(key, 0);
        }

        public void putSharedPreference(String key, String value) {
            preferences().edit().putString(key, value).apply();
        }

        public void putSharedPreference(String key, long value) {
            preferences().edit().putLong(key, value).apply();
        }
    }
}
