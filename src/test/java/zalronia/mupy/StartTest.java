/*
 * Checks that a fresh MainActivity shows ScheduleFragment in frame_container with the title
 * Schedule. It also checks that the list inside that container fills with the five talks from the
 * server.
 */
package zalronia.mupy;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalronia.mupy.activities.MainActivity;
import zalronia.mupy.fragments.ScheduleFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void opensOnTheSchedule() throws Exception {
        MainActivity activity = startMain();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof ScheduleFragment);
        assertEquals("Schedule", activity.getSupportActionBar().getTitle());
        // The lookup starts inside frame_container, so the list found is the one belonging to the
        // fragment shown there.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.frame_container).findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }
}
