/*
 * Checks two screens reached from MainActivity. Tapping the third schedule card must open its talk
 * details, which must survive recreating the activity and give way to the schedule on Back. The
 * team screen must show all its bound text views in one font that differs from a plain TextView's
 * default.
 */
package zalronia.mupy;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zalronia.mupy.activities.MainActivity;
import zalronia.mupy.fragments.EventDescriptionFragment;
import zalronia.mupy.fragments.ScheduleFragment;
import zalronia.mupy.fragments.TeamFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TalkDetailsAndTeamTest extends AppTestBase {

    private static Fragment shown(MainActivity activity) {
        // showFragment commits without executing, so pending transactions run first. Otherwise the
        // previous fragment would still be found.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void aTappedCardOpensItsTalkAndBackReturns() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        row(list, 2).performClick();
        // The details fragment appears only after the card's broadcast is delivered and the
        // transaction runs, so the test waits for it.
        waitFor(() -> shown(activity) instanceof EventDescriptionFragment);
        View details = shown(activity).getView();
        assertEquals("Data pipelines", text(details, R.id.event_name));
        assertEquals("Chen Li", text(details, R.id.event_speaker));
        assertEquals("Lab 1", text(details, R.id.event_venue));
        assertEquals("Oct 22, 2017", text(details, R.id.event_date));
        assertEquals("A hands-on workshop on streaming data.", text(details, R.id.description));
        assertEquals("Chen builds data platforms.", text(details, R.id.speaker_about));

        // recreate destroys and rebuilds the activity, as a rotation would. savedInstanceState is
        // then non-null, so onCreate adds no new schedule fragment and the restored details stay
        // on screen.
        MainActivity rotated = controller.recreate().get();
        assertEquals("Data pipelines", text(shown(rotated).getView(), R.id.event_name));

        // The details screen was added with addToBackStack, so Back pops to the schedule.
        rotated.onBackPressed();
        assertTrue(shown(rotated) instanceof ScheduleFragment);
    }

    @Test
    public void teamShowsItsTextsInTheRegularFont() throws Exception {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.action_team);
        assertTrue(shown(activity) instanceof TeamFragment);
        View team = shown(activity).getView();
        Typeface regular = ((TextView) team.findViewById(R.id.tv2)).getTypeface();
        assertNotNull(regular);
        // A new TextView's default typeface is the baseline the team font must differ from.
        assertNotEquals(new TextView(activity).getTypeface(), regular);
        // tv2 sets the reference. Every other id bound in TeamFragment must have the same
        // typeface, since one Typeface instance is set on all of them.
        int[] ids = {R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv8, R.id.tv9, R.id.tv10, R.id.tv11, R.id.tv12, R.id.tv13};
        for (int id : ids) {
            assertEquals(regular, ((TextView) team.findViewById(id)).getTypeface());
        }
    }
}
