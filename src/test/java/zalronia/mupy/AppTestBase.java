/*
 * Gives each test a fresh local HTTP server and the helpers to drive the app. Before every test it
 * starts a ConferenceServer and points the system properties events.url and api.url at it; after
 * every test it stops that server. Tests do not assert right after an action that loads data.
 * Instead they call waitFor, which drains the main looper until a condition holds. The remaining
 * helpers open MainActivity, take the network away, and read or fill views.
 */
package zalronia.mupy;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import zalronia.mupy.activities.MainActivity;
import zalronia.mupy.server.ConferenceServer;

import static org.robolectric.Shadows.shadowOf;

/** Points the app at a fresh stand-in server for each test, and waits for its background work. */
public abstract class AppTestBase {

    protected ConferenceServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps registrations and attendance from carrying over between
        // tests. Its port can change each time, so both properties are set again.
        server = new ConferenceServer();
        System.setProperty("events.url", server.url());
        System.setProperty("api.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static MainActivity startMain() {
        // setup takes the activity through create, start, resume and visible, so its onCreate has
        // already added the schedule fragment when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, while AsyncTasks work on their own threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round of the loop does three things: it idles the main looper so that posted
        // results run, checks the condition, and only then tests the ten-second deadline. The
        // condition is therefore always tried at least once, and rounds are 20 ms apart.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, code that asks ConnectivityManager for the active network
        // sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The row at that position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        // Scrolling and then idling lays the row out. findViewHolderForAdapterPosition gives null
        // for a row that is not laid out, and then .itemView would throw NullPointerException.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the snackbar to show, and returns its text. */
    protected static String snackbar(Activity activity) throws Exception {
        waitFor(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
        return text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
    }

    protected static void fill(View form, int id, String value) {
        ((TextView) form.findViewById(id)).setText(value);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
