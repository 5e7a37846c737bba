/*
 * Checks the attendance screen opened from the main menu: its details form, and how a scanned code
 * is posted and answered with toasts. A scan is simulated by calling the fragment's onQRCodeRead
 * directly with the decoded text. The first test goes from an empty form through a valid scan to a
 * repeat and then an unknown code. The second test stores a name and college id in preferences
 * first, so the screen opens without the form and posts as soon as a code is read.
 */
package zalronia.mupy;

import android.content.pm.PackageManager;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import chipset.potato.Potato;

import zalronia.mupy.activities.MainActivity;
import zalronia.mupy.fragments.AttendanceFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends AppTestBase {

    private AttendanceFragment fragment;

    @Before
    public void haveACamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    private View open() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.action_attendance);
        // A menu click only commits the transaction. Executing it here makes the attendance
        // fragment current before findFragmentById looks it up.
        activity.getSupportFragmentManager().executePendingTransactions();
        fragment = (AttendanceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return fragment.getView();
    }

    /** Hands the decoded text to the fragment as the camera does, and waits for the server's answer. */
    private String scan(String text) throws Exception {
        // Resetting first means only toasts from this scan are counted. The test expects exactly
        // two per scan and takes the latest one as the server's message.
        ShadowToast.reset();
        fragment.onQRCodeRead(text, null);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void asksForDetailsThenMarksScannedTalks() throws Exception {
        View view = open();
        view.findViewById(R.id.submit_button).performClick();
        assertEquals("Should not be empty", ((TextInputLayout) view.findViewById(R.id.name_input)).getError());

        fill(view, R.id.full_name_edit_text, "Eli");
        fill(view, R.id.college_id_edit_text, "CC7");
        view.findViewById(R.id.submit_button).performClick();
        // This check runs without waitFor, so the click must show the toast right away.
        assertEquals("Please scan the event QR code first", ShadowToast.getTextOfLatestToast());

        // Code 102 is accepted. The next submit sends the same talk again, which the server
        // answers with a single toast saying it is already marked.
        assertEquals("Attendance marked", scan("102"));
        ShadowToast.reset();
        view.findViewById(R.id.submit_button).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Attendance already marked", ShadowToast.getTextOfLatestToast());
        // An unknown code also yields two toasts, and the last one carries the server's message.
        assertEquals("No talk has that code", scan("999"));
    }

    @Test
    public void afterRegisteringAScanPostsAtOnce() throws Exception {
        Potato.Preferences preferences = Potato.potate(RuntimeEnvironment.getApplication()).Preferences();
        // These keys are written before open() builds the activity, so the fragment finds them
        // when it creates its view.
        preferences.putSharedPreference("name", "Fay");
        preferences.putSharedPreference("college_id", "CC9");
        View view = open();
        assertEquals(View.GONE, view.findViewById(R.id.no_register).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.submit_button).getVisibility());
        assertEquals("Attendance marked", scan("101"));
    }
}
