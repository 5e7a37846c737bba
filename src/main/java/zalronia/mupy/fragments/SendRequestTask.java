/*
 * Posts the registration JSON to the /register endpoint in the background. Back on the main
 * thread, it closes the progress dialog and reports the outcome with a toast. The JSON string
 * passed to execute is kept in a field so that, on success, its name and college_id can be stored
 * as preferences. Any failure, including no response at all, ends in the catch block and its
 * connection toast.
 */
package zalronia.mupy.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import chipset.potato.Potato;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import static android.content.ContentValues.TAG;

class SendRequestTask extends AsyncTask<String, Void, Response> {

        private ProgressDialog progressDialog;
        private Context context;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible there.
         */
        private String json;

        SendRequestTask(ProgressDialog progressDialog, Context context) {
            this.progressDialog = progressDialog;
            this.context = context;
        }

        @Override
        protected Response doInBackground(String... objects) {
            Response response = null;
            try {
                OkHttpClient client = new OkHttpClient();

                MediaType mediaType = MediaType.parse("application/json");
                // Only the first argument passed to execute is sent.
                RequestBody body = RequestBody.create(mediaType, objects[0]);
                // The base URL comes from the events.url system property or the built-in host. An
                // authorization header and the JSON content type go with the request.
                Request request = new Request.Builder()
                        .url(System.getProperty("events.url", "https://events.example") + "/register")
                        .post(body)
                        .addHeader("pypals-authorization", "YOUR_API_KEY")
                        .addHeader("content-type", "application/json")
                        .build();
                json = objects[0];
                // A network error leaves response null; onPostExecute then fails on s.body() and
                // shows the connection toast.
                response = client.newCall(request).execute();
            } catch (Exception e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response s) {
            // Dismissed first so that every outcome closes the dialog.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s.body().string());
                // getString coerces its value, so either a JSON true or the string "true" counts
                // as success; a missing key throws into the catch.
                if(jsonObject.getString("success").equals("true")) {
                    Toast.makeText(context, "Success", Toast.LENGTH_SHORT).show();
                    JSONObject sentObject = new JSONObject(json);
                    // The stored values come from the JSON that was sent, not from the server's
                    // reply.
                    Potato.potate(context).Preferences().putSharedPreference("name", sentObject.getString("name"));
                    Potato.potate(context).Preferences().putSharedPreference("college_id", sentObject.getString("college_id"));
                } else {
                    Toast.makeText(context, "There was some error. Did you already register?", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onPostExecute: " + jsonObject.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "There was some error. Are you connected to the Internet?", Toast.LENGTH_SHORT).show();
            }
        }
    }
