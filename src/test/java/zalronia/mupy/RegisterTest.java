/*
 * Drives the registration form opened from the menu. It expects one field error at a time. On
 * success it expects a posted registration, with name and college id saved in preferences. A
 * second registration with the same college id must be refused, and an offline submit must show a
 * connection message.
 */
package zalronia.mupy;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import chipset.potato.Potato;

import zalronia.mupy.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {

    /**
     * Shared by other tests because it is package-private and static. It fills all five fields,
     * using a fixed college and phone. Reset clears the latest toast, so the wait ends only on a
     * toast shown after this click.
     */
    static void register(View form, String name, String collegeId, String email) throws Exception {
        fill(form, R.id.full_name_edit_text, name);
        fill(form, R.id.college_edit_text, "City College");
        fill(form, R.id.registration_number_edit_text, collegeId);
        fill(form, R.id.email_edit_text, email);
        fill(form, R.id.phone_edit_text, "5550100");
        ShadowToast.reset();
        form.findViewById(R.id.register_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void registersOnceFromTheMenu() throws Exception {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.action_register);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Register", activity.getSupportActionBar().getTitle());
        View form = activity.findViewById(R.id.frame_container);

        // With every field empty, only the name error is checked. Once the name is filled, the
        // college error is the next one shown.
        form.findViewById(R.id.register_button).performClick();
        assertEquals("Name must not be empty", ((TextInputLayout) form.findViewById(R.id.name_input)).getError());
        fill(form, R.id.full_name_edit_text, "Dana");
        form.findViewById(R.id.register_button).performClick();
        assertEquals("College must not be empty", ((TextInputLayout) form.findViewById(R.id.college_input)).getError());
        // Neither refused click reached the server.
        assertTrue(server.registrations().isEmpty());

        register(form, "Dana", "CC42", "dana@example.com");
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals("CC42", server.registrations().get(0).getString("college_id"));
        Potato.Preferences preferences = Potato.potate(activity).Preferences();
        assertEquals("Dana", preferences.getSharedPreferenceString("name"));
        assertEquals("CC42", preferences.getSharedPreferenceString("college_id"));

        // This attempt reuses the college id with a different email. The server keeps only the
        // first registration, and the app shows its generic error toast.
        register(form, "Dana again", "CC42", "other@example.com");
        assertEquals("There was some error. Did you already register?", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.registrations().size());

        offline();
        form.findViewById(R.id.register_button).performClick();
        // No waitFor here, so the offline message must appear during the click itself.
        assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast());
    }
}
