/*
 * Hosts every screen in one frame_container. onCreate adds the schedule fragment only on a fresh
 * start, because after recreation the fragment manager restores whatever was showing. The options
 * menu and the broadcast receiver both go through showFragment, which replaces the container's
 * content and pushes the change on the back stack, so Back returns to the previous screen. The
 * receiver is registered in onCreate and unregistered in onDestroy, so it is active only while the
 * activity exists.
 */
package zalronia.mupy.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import zalronia.mupy.R;
import zalronia.mupy.fragments.AttendanceFragment;
import zalronia.mupy.fragments.EventDescriptionFragment;
import zalronia.mupy.fragments.ScheduleFragment;
import zalronia.mupy.fragments.TeamFragment;
import zalronia.mupy.models.Event;

/**
 * The start: shows the schedule in frame_container and opens the other screens from its menu
 * and from the "start.fragment.action" broadcast that a tapped talk card sends.
 */
public class MainActivity extends AppCompatActivity {

    private final BroadcastReceiver startFragmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is cast to Event without a check. A missing "event" extra reaches
            // newInstance as null.
            showFragment(EventDescriptionFragment.newInstance((Event) intent.getSerializableExtra("event")));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_container, ScheduleFragment.newInstance()).commit();
        }
        registerReceiver(startFragmentReceiver, new IntentFilter("start.fragment.action"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(startFragmentReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_attendance) {
            showFragment(AttendanceFragment.newInstance());
        } else if (item.getItemId() == R.id.action_team) {
            showFragment(TeamFragment.newInstance());
        } else if (item.getItemId() == R.id.action_most_attendance) {
            startActivity(new Intent(this, MostAttendance.class));
        }
        // A handled item does not return early: it opens its screen, and then the superclass
        // result is returned as well.
        return super.onOptionsItemSelected(item);
    }

    private void showFragment(Fragment fragment) {
        // The first pair of animations slides the new screen in from the right. The second pair
        // plays when the back stack pops, so the movement reverses.
        getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).
                replace(R.id.frame_container, fragment).addToBackStack(null).commit();
    }
}
