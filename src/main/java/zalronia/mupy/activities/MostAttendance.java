/*
 * Fetches an attendance list from the server and shows each entry's college id and number of talks
 * attended in a RecyclerView. onCreate sets up the views and fonts, then starts a LoadDataTask if
 * online, or shows a Snackbar with a Retry action if not; a swipe on the SwipeRefreshLayout starts
 * another task. The task downloads and parses the JSON off the main thread and builds an
 * AttendanceAdapter into the shared adapter field. Its onPostExecute attaches that adapter and
 * clears the progress dialog and the refresh spinner.
 */
package zalronia.mupy.activities;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import chipset.potato.Potato;

import java.util.ArrayList;

import zalronia.mupy.R;
import zalronia.mupy.adapters.AttendanceAdapter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MostAttendance extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AttendanceAdapter adapter;
    /**
     * Regular and bold faces are loaded once in onCreate and handed to every adapter the task
     * builds.
     */
    private Typeface typeface;
    private Typeface typefaceBold;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shown for the first load and for Snackbar retries, but not for swipe refreshes, which use
     * the layout's own spinner; onPostExecute dismisses it only if it is showing.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_most_attendance);

        recyclerView = (RecyclerView) findViewById(R.id.attendance_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setHasFixedSize(true);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ElliotSans-Regular.ttf");
        typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/ElliotSans-Bold.ttf");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Cancelable, so the user can close it with back; the task keeps running and onPostExecute
        // still sets the adapter.
        progressDialog.setCancelable(true);

        if (Potato.potate(getApplicationContext()).Utils().isInternetConnected()) {
            LoadDataTask dataTask = new LoadDataTask();
            progressDialog.show();
            dataTask.execute();
        } else {
            // When offline, no task starts and the list stays empty; Retry checks connectivity
            // again and does nothing if the device is still offline.
            Snackbar.make(findViewById(R.id.relative_layout), "Please connect to the internet", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Potato.potate(getApplicationContext()).Utils().isInternetConnected()) {
                                LoadDataTask dataTask = new LoadDataTask();
                                progressDialog.show();
                                dataTask.execute();
                            }
                        }
                    }).show();
        }

        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The layout already sets refreshing on a swipe gesture. The spinner is cleared in
                // onPostExecute, or below when offline.
                refreshLayout.setRefreshing(true);
                if (Potato.potate(getApplicationContext()).Utils().isInternetConnected()) {
                    LoadDataTask dataTask = new LoadDataTask();
                    dataTask.execute();
                } else {
                    // An offline swipe gets a shorter Snackbar, since setDuration replaces
                    // LENGTH_LONG with 3000 ms.
                    Snackbar.make(findViewById(R.id.relative_layout), "Please connect to the internet", Snackbar.LENGTH_LONG)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Potato.potate(getApplicationContext()).Utils().isInternetConnected()) {
                                        LoadDataTask dataTask = new LoadDataTask();
                                        progressDialog.show();
                                        dataTask.execute();
                                    }
                                }
                            }).setDuration(3000).show();
                    // No task will run to clear the spinner, so it is stopped here at once.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Each load creates a new instance because an AsyncTask can be executed only once.
     */
    class LoadDataTask extends AsyncTask<Object, Object, Response> {

        /**
         * Filled in parallel: index i of names, collegeId and talks all describe the same JSON
         * element.
         */
        ArrayList<String> names;
        ArrayList<String> collegeId;
        int[] talks;

        @Override
        protected Response doInBackground(Object... params) {
            Response response = null;
            try {
                OkHttpClient client = new OkHttpClient();
                // The base URL comes from the api.url system property, falling back to the default
                // host, and the path is appended to it.
                Request request = new Request.Builder()
                        .url(System.getProperty("api.url", "https://api.conference.example") + "/attendance/most")
                        .addHeader("pypals-authorization", "YOUR_API_KEY")
                        .get()
                        .build();
                // execute blocks this background thread; a network failure lands in the outer
                // catch and the task returns null.
                response = client.newCall(request).execute();
                try {
                    // Expects a top-level JSON array of objects, each with name, college_id and a
                    // talks_attended array; a missing key or a non-array body goes to the inner
                    // catch and leaves adapter unchanged.
                    JSONArray jsonArray = new JSONArray(response.body().string());

                    names = new ArrayList<>();
                    collegeId = new ArrayList<>();
                    talks = new int[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        names.add(jsonObject.getString("name"));
                        collegeId.add(jsonObject.getString("college_id"));
                        // Only the length of talks_attended is kept, e.g. an array holding three
                        // talk entries shows 3.
                        talks[i] = jsonObject.getJSONArray("talks_attended").length();
                    }
                    // Written to the activity field from the background thread and read in
                    // onPostExecute on the main thread.
                    adapter = new AttendanceAdapter(names, collegeId, talks, typeface, typefaceBold);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ignored) {}
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            // Attaches whatever adapter is current: the new one on success, otherwise the one from
            // an earlier load, or null, which leaves the list blank.
            recyclerView.setAdapter(adapter);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
        }
    }
}
