/*
 * Shows the event schedule in a list. The list is filled first from the JSON cached under the
 * "events" preference and refreshed from the server's /schedule endpoint by LoadDataTask.
 * onViewCreated builds the adapter over eventArrayList and loads the cache. It then uses the
 * cache, the stored "last" fetch time and connectivity to decide whether to fetch, and swiping
 * down fetches again. LoadDataTask parses off the main thread, saves the raw array and the fetch
 * time, and swaps the new events into the shared list in onPostExecute. There it also closes the
 * progress dialog and the refresh spinner. The options menu opens RegisterFragment.
 */
package zalronia.mupy.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import chipset.potato.Potato;

import java.util.ArrayList;

import zalronia.mupy.R;
import zalronia.mupy.adapters.ScheduleAdapter;
import zalronia.mupy.models.Event;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class ScheduleFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ScheduleAdapter adapter;
    /**
     * The single list the adapter shows. It is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same object.
     */
    private ArrayList<Event> eventArrayList;
    private SwipeRefreshLayout refreshLayout;

    private ProgressDialog progressDialog;

    /**
     * Becomes true once the cached JSON parses fully, and decides between first-load handling and
     * stale-refresh handling below.
     */
    private boolean cache = false;

    public static ScheduleFragment newInstance() {
        ScheduleFragment fragment = new ScheduleFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Cancelable, so the user can close it during a fetch; onPostExecute checks isShowing
        // before dismissing.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.schedule, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Replaces the whole container with a new RegisterFragment and adds the step to the back
        // stack, so Back returns here. The four animations are enter, exit, pop-enter and
        // pop-exit.
        if(item.getItemId() == R.id.action_register) {
            // Code to switch to RegisterFragment
            getActivity().getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).
                    replace(R.id.frame_container, RegisterFragment.newInstance()).addToBackStack(null).commit();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ElliotSans-Regular.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ElliotSans-Bold.ttf");

        eventArrayList = new ArrayList<>();

        // Assign the eventArrayList to the adapter

        adapter = new ScheduleAdapter(getContext(), eventArrayList, typeface, typefaceBold);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        try {
            // Any parse error, including a missing key in one entry, jumps to the catch and leaves
            // cache false, so the branch below tries a fetch.
            JSONArray jsonArray = new JSONArray(Potato.potate(getContext()).Preferences().getSharedPreferenceString("events"));
            eventArrayList.clear();
            for (int i=0; i<jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Event event = new Event();
                event.setName(jsonObject.getString("title"));
                event.setDescription(jsonObject.getString("description"));
                event.setTalkId(jsonObject.getString("talk_id"));
                event.setDuration(jsonObject.getString("duration"));
                event.setTime(jsonObject.getString("begin_time"));
                event.setLocation(jsonObject.getString("location"));
                event.setImage(jsonObject.getString("image"));
                event.setGithub(jsonObject.getString("github"));
                event.setSpeaker(jsonObject.getString("speaker"));
                event.setLinkedIn(jsonObject.getString("linkedin"));
                event.setAboutSpeaker(jsonObject.getString("about_speaker"));
                event.setType(jsonObject.getString("type"));
                eventArrayList.add(event);
            }
            adapter.notifyDataSetChanged();
            cache = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a usable cache, the fragment fetches with the progress dialog when online and
        // otherwise asks for a connection.
        if(!cache) {
            if (Potato.potate(getContext()).Utils().isInternetConnected()) {
                Log.d(TAG, "onViewCreated: Fucking Here");
                LoadDataTask loadDataTask = new LoadDataTask(getContext(), adapter, eventArrayList);
                progressDialog.show();
                loadDataTask.execute();
            } else {
                Snackbar.make(
                        getActivity().findViewById(R.id.coordinator_layout),
                        "Please connect to the internet",
                        Snackbar.LENGTH_LONG
                ).setDuration(5000).show();
            }
        } else {
            // A stored value of 0 is treated below as no recorded fetch time.
            long last = Potato.potate(getContext()).Preferences().getSharedPreferenceLong("last");
            long cur = System.currentTimeMillis();
            // Refetches when the cache is over 30 seconds old and the device is online. A fetch 40
            // s ago gives 40000 > 30000 and starts one, while one 20 s ago does not. Recent data
            // while online starts nothing.
            if (cache && last != 0 && (cur-last)>30*1000 && Potato.potate(getContext()).Utils().isInternetConnected()) {
                Log.d(TAG, "onViewCreated: Fucking Here again");
                LoadDataTask loadDataTask = new LoadDataTask(getContext(), adapter, eventArrayList);
                progressDialog.show();
                loadDataTask.execute();
            } else if (last == 0) {
                Log.d(TAG, "onViewCreated: Not again");
                LoadDataTask loadDataTask = new LoadDataTask(getContext(), adapter, eventArrayList);
                progressDialog.show();
                loadDataTask.execute();
            } else if (!Potato.potate(getContext()).Utils().isInternetConnected()) {
                Snackbar.make(
                        getActivity().findViewById(R.id.coordinator_layout),
                        "Please connect to the internet",
                        Snackbar.LENGTH_LONG
                ).setDuration(5000).show();
            }
        }
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This path shows no progress dialog; the swipe spinner is the indicator, and
                // onPostExecute or the offline branch turns it off.
                refreshLayout.setRefreshing(true);
                if(Potato.potate(getContext()).Utils().isInternetConnected()) {
                    LoadDataTask loadDataTask = new LoadDataTask(getContext(), adapter, eventArrayList);
                    loadDataTask.execute();
                } else {
                    Snackbar.make(getActivity().findViewById(R.id.coordinator_layout), "Please connect to the internet", Snackbar.LENGTH_LONG)
                            .setDuration(5000).show();
                    if(refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Non-static inner class, so onPostExecute can reach the fragment's progressDialog and
     * refreshLayout. Its own adapter and list fields hold the objects the fragment passed in.
     */
    class LoadDataTask extends AsyncTask<Object, Object, Response> {
        Context context;
        ScheduleAdapter adapter;
        ArrayList<Event> eventArrayList;
        /**
         * Parsed result built off the main thread. It is null when the request or the parsing
         * failed, which tells onPostExecute to keep the current list.
         */
        ArrayList<Event> events;

        public LoadDataTask(Context context, ScheduleAdapter adapter, ArrayList<Event> eventArrayList) {
            this.context = context;
            this.adapter = adapter;
            this.eventArrayList = eventArrayList;
        }

        @Override
        protected Response doInBackground(Object... objects) {
            Response response = null;
            try {
                OkHttpClient client = new OkHttpClient();

                // The base URL comes from the events.url system property, with the built-in host
                // as the fallback, and the path is /schedule.
                Request request = new Request.Builder()
                .url(System.getProperty("events.url", "https://events.example") + "/schedule")
                        .get()
                        .build();

                response = client.newCall(request).execute();
                try {
                    JSONObject jsonObject = null;
                    // Reads the whole body as text; a body that is not a JSON array throws and is
                    // handled below.
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    // The adapter's list is only changed in onPostExecute, on the main thread, so
                    // a layout pass never sees the list and the adapter disagree.
                    events = new ArrayList<>();
                    for(int i=0; i<jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        Event event = new Event();

                        event.setName(jsonObject.getString("title"));
                        event.setDescription(jsonObject.getString("description"));
                        event.setTalkId(jsonObject.getString("talk_id"));
                        event.setDuration(jsonObject.getString("duration"));
                        event.setTime(jsonObject.getString("begin_time"));
                        event.setLocation(jsonObject.getString("location"));
                        event.setImage(jsonObject.getString("image"));
                        event.setGithub(jsonObject.getString("github"));
                        event.setSpeaker(jsonObject.getString("speaker"));
                        event.setLinkedIn(jsonObject.getString("linkedin"));
                        event.setAboutSpeaker(jsonObject.getString("about_speaker"));
                        event.setType(jsonObject.getString("type"));

                        events.add(event);
                    }
                    // Saved only when the whole array parsed; a parse failure keeps the old cache,
                    // "last" time and shown list.
                    Potato.potate(context).Preferences().putSharedPreference("events", jsonArray.toString());
                    Potato.potate(context).Preferences().putSharedPreference("last", System.currentTimeMillis());
                } catch (Exception e) {
                    // Null marks the failure, so onPostExecute leaves the shown list alone.
                    events = null;
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // A failed request also leaves events null, because it was never assigned.
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response s) {
            super.onPostExecute(s);
            // Replaces the contents in place on the main thread. On failure only the notify runs,
            // which redraws the unchanged list.
            if (events != null) {
                eventArrayList.clear();
                eventArrayList.addAll(events);
            }
            adapter.notifyDataSetChanged();

            // Both checks exist because the first load shows the dialog, while the swipe path
            // shows only the spinner.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if(refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Sets the title again each time the fragment resumes, for example after Back from
        // RegisterFragment.
        activity.getSupportActionBar().setTitle("Schedule");
    }
}
