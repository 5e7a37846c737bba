/*
 * Checks the MostAttendance screen. With attendance posted straight to the server, it must list
 * attendees by number of talks, most first. When offline it must show a snackbar with a Retry
 * action, and a pull to refresh must leave the spinner off.
 */
package zalronia.mupy;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import zalronia.mupy.activities.MostAttendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MostAttendanceTest extends AppTestBase {

    private void attend(String name, String collegeId, String talk) throws Exception {
        // The JSON is built by joining strings, so the values must not contain quotes or
        // backslashes.
        String json = "{\"name\": \"" + name + "\", \"college_id\": \"" + collegeId + "\", \"eventid\": \"" + talk + "\"}";
        Request request = new Request.Builder().url(server.url() + "/attendance")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // The call blocks until the server answers, so the server's state is set before the screen
        // loads. The response is closed unread.
        new OkHttpClient().newCall(request).execute().close();
    }

    @Test
    public void listsAttendeesBestFirst() throws Exception {
        // Hana attends two talks and Gil one, so CC2 must come first with 2 and CC1 second with 1.
        // Talks 101 and 103 must appear in schedule.json, or the server refuses them.
        attend("Gil", "CC1", "101");
        attend("Hana", "CC2", "101");
        attend("Hana", "CC2", "103");
        MostAttendance activity = Robolectric.buildActivity(MostAttendance.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.attendance_recycler_view);
        // A non-null adapter is taken as the sign that the attendance data has arrived.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("CC2", text(row(list, 0), R.id.college_id_text_view));
        assertEquals("2", text(row(list, 0), R.id.talks_text_view));
        assertEquals("CC1", text(row(list, 1), R.id.college_id_text_view));
        assertEquals("1", text(row(list, 1), R.id.talks_text_view));
    }

    @Test
    public void offlineOffersRetry() throws Exception {
        offline();
        MostAttendance activity = Robolectric.buildActivity(MostAttendance.class).setup().get();
        assertEquals("Please connect to the internet", snackbar(activity));
        assertEquals("Retry", text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_action));

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refreshLayout, "mListener")).onRefresh();
        assertFalse(refreshLayout.isRefreshing());
    }
}
