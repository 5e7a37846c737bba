/*
 * Checks the schedule list. It must fill from the server with five talks and cache them in
 * preferences, under "events" with a timestamp under "last". The cache must be reused offline, and
 * a cache 45 seconds old must be refreshed. With neither network nor cache, the screen must show a
 * snackbar and a single item.
 */
package zalronia.mupy;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import chipset.potato.Potato;

import zalronia.mupy.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppTestBase {

    private static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void showsTheServersTalksAsCardsAndCachesThem() throws Exception {
        MainActivity activity = startMain();
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        View card = row(list, 1);
        assertEquals("Testing without tears", text(card, R.id.event_name));
        assertEquals("Ben Okafor", text(card, R.id.event_speaker));
        assertEquals("11:00, 21 Oct", text(card, R.id.event_time));
        assertEquals("Room 2", text(card, R.id.event_venue));
        // The expected color is resolved from the resource rather than written as a number, so the
        // test follows any change to that resource.
        assertEquals(ContextCompat.getColor(activity, R.color.v),
                ((CardView) card).getCardBackgroundColor().getDefaultColor());
        assertNotNull(row(list, 4).findViewById(R.id.r));

        Potato.Preferences preferences = Potato.potate(activity).Preferences();
        // Missing keys read back as the string "null" and as 0, so these checks show that both
        // values were written.
        assertNotEquals("null", preferences.getSharedPreferenceString("events"));
        assertNotEquals(0, preferences.getSharedPreferenceLong("last"));

        offline();
        // A second activity started offline must still show five items, and with the network gone
        // they can only come from the cache.
        assertEquals(5, list(startMain()).getAdapter().getItemCount());
    }

    @Test
    public void refreshesACacheOlderThanThirtySeconds() throws Exception {
        Potato.Preferences preferences = Potato.potate(RuntimeEnvironment.getApplication()).Preferences();
        // An empty cached list stamped 45 seconds ago. Seeing five items afterwards shows that a
        // fresh load replaced it instead of the empty cache being shown as is.
        preferences.putSharedPreference("events", "[]");
        preferences.putSharedPreference("last", System.currentTimeMillis() - 45000);
        RecyclerView list = list(startMain());
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void offlineWithoutCacheAsksForTheInternet() throws Exception {
        offline();
        MainActivity activity = startMain();
        assertEquals("Please connect to the internet", snackbar(activity));
        // One item while offline with no cache. The test does not check what that item shows.
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }
}
