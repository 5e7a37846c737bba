/*
 * Registers attendance for an event by scanning its QR code. The user's name and college id come
 * from shared preferences; when either is missing, a form collects them, and its submit button
 * sends only after a code has been scanned. onQRCodeRead stores the scanned text as eventId and
 * sends straight away when the details are already known. Both paths build the same JSON body and
 * run SendRequestTask, which posts it. Its onPostExecute clears the sent flag, closes the dialog,
 * restarts the camera and shows the server's message.
 */
package zalronia.mupy.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import chipset.potato.Potato;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import zalronia.mupy.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class AttendanceFragment extends Fragment implements QRCodeReaderView.OnQRCodeReadListener {

    /**
     * onQRCodeRead stops the camera and SendRequestTask.onPostExecute starts it again.
     */
    private QRCodeReaderView mydecoderview;

    private String name;
    private String collegeId;
    private String eventId;
    private ProgressDialog progressDialog;
    /**
     * Set when a send starts and cleared when it ends; onQRCodeRead checks it, so a scan during a
     * pending send does not post again. The submit button does not check it.
     */
    private boolean sent = false;

    /**
     * No arguments are needed; the bundle is empty.
     */
    public static AttendanceFragment newInstance() {
        Bundle args = new Bundle();
        AttendanceFragment fragment = new AttendanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here, before onViewCreated, so that both send paths can show it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Updating...");
        return inflater.inflate(R.layout.fragment_attendance, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mydecoderview = (QRCodeReaderView) view.findViewById(R.id.qrdecoderview);
        TextView scanText = (TextView) view.findViewById(R.id.scan_code);
        TextView helpText = (TextView) view.findViewById(R.id.help_text);
        TextView registerText = (TextView) view.findViewById(R.id.already_registered);
        AppCompatButton button = (AppCompatButton) view.findViewById(R.id.submit_button);
        final TextInputEditText fullNameEditText = (TextInputEditText) view.findViewById(R.id.full_name_edit_text);
        final TextInputEditText collegeIdEditText = (TextInputEditText) view.findViewById(R.id.college_id_edit_text);
        final TextInputLayout nameInputLayout = (TextInputLayout) view.findViewById(R.id.name_input);
        final TextInputLayout collegeInputLayout = (TextInputLayout) view.findViewById(R.id.college_id_input);
        LinearLayout registeredLayout = (LinearLayout) view.findViewById(R.id.no_register);

        // Read each time the view is created; below, the literal string "null" counts the same as
        // a missing value.
        name = Potato.potate(getContext()).Preferences().getSharedPreferenceString("name");
        collegeId = Potato.potate(getContext()).Preferences().getSharedPreferenceString("college_id");

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ElliotSans-Regular.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ElliotSans-Bold.ttf");

        scanText.setTypeface(typefaceBold);
        helpText.setTypeface(typeface);
        registerText.setTypeface(typeface);
        button.setTypeface(typefaceBold);
        fullNameEditText.setTypeface(typeface);
        collegeIdEditText.setTypeface(typeface);


        mydecoderview.setOnQRCodeReadListener(this);

        mydecoderview.setQRDecodingEnabled(true);
        // Autofocus runs every 2000 ms, with the torch off and the rear camera selected.
        mydecoderview.setAutofocusInterval(2000L);
        mydecoderview.setTorchEnabled(false);
        mydecoderview.setBackCamera();

        // Only ask for details when none are stored yet
        if (name == null || name.equals("null") || collegeId == null || collegeId.equals("null")) {

            // Values entered in the form replace the name and collegeId fields, so a later scan in
            // onQRCodeRead can use them too.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order: an empty name stops before the college id is read,
                    // and an empty college id stops before the event check.
                    if (fullNameEditText.getText().toString().trim().isEmpty()) {
                        nameInputLayout.setError("Should not be empty");
                    } else {
                        nameInputLayout.setErrorEnabled(false);
                        name = fullNameEditText.getText().toString().trim();
                        if (collegeIdEditText.getText().toString().trim().isEmpty()) {
                            collegeInputLayout.setError("Should not be empty");
                        } else {

                            collegeId = collegeIdEditText.getText().toString().trim();

                            // eventId is only set by onQRCodeRead, so the form cannot send before
                            // a scan.
                            if (eventId == null || eventId.isEmpty())
                                Toast.makeText(getActivity(), "Please scan the event QR code first", Toast.LENGTH_SHORT).show();
                            else if (name != null && !name.equals("null") && collegeId != null && !collegeId.equals("null") && eventId != null) {
                                // The keys name, college_id and eventid make up the request body
                                // that SendRequestTask posts.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("name", name);
                                    jsonObject.put("college_id", collegeId);
                                    jsonObject.put("eventid", eventId);
                                    progressDialog.show();
                                    SendRequestTask sendRequestTask = new SendRequestTask(progressDialog, getContext());
                                    sendRequestTask.execute(jsonObject.toString());
                                    // Set after execute; SendRequestTask.onPostExecute clears it.
                                    sent = true;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            });
        } else {
            // Details are already stored, so the form is hidden and a scan alone sends the
            // request.
            registeredLayout.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Stopping the camera keeps further codes from being read while this one is handled.
        mydecoderview.stopCamera();
        // Echoes the raw scanned text.
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        eventId = text;

        // Same check as the form, plus sent, which blocks a second post while one is in flight.
        if (name != null && !name.equals("null") && collegeId != null && !collegeId.equals("null") && eventId != null && !sent) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", name);
                jsonObject.put("college_id", collegeId);
                jsonObject.put("eventid", eventId);
                progressDialog.show();
                SendRequestTask sendRequestTask = new SendRequestTask(progressDialog, getContext());
                sendRequestTask.execute(jsonObject.toString());
                sent = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * An inner (non-static) class, so onPostExecute can reset sent and restart mydecoderview on
     * the fragment.
     */
    class SendRequestTask extends AsyncTask<String, Void, Response> {

        private ProgressDialog progressDialog;
        private Context context;
        private String eventId;

        SendRequestTask(ProgressDialog progressDialog, Context context) {
            this.progressDialog = progressDialog;
            this.context = context;
        }

        @Override
        protected Response doInBackground(String... params) {
            Response response = null;
            try {
                OkHttpClient client = new OkHttpClient();
                MediaType mediaType = MediaType.parse("application/json");
                // params[0] is the JSON string built by the caller; it is sent as the body with
                // content type application/json.
                RequestBody body = RequestBody.create(mediaType, params[0]);
                eventId = new JSONObject(params[0]).getString("eventid");
                Request request = new Request.Builder()
                        .url(System.getProperty("api.url", "https://api.conference.example") + "/attendance")
                        .post(body)
                        .addHeader("pypals-authorization", "YOUR_API_KEY")
                        .addHeader("content-type", "application/json")
                        .build();

                // Any exception here makes the task return null, which onPostExecute turns into
                // the generic error toast.
                response = client.newCall(request).execute();
            } catch (Exception ignored) {}
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            // Runs on the main thread whether or not the request succeeded.
            sent = false;
            progressDialog.dismiss();
            mydecoderview.startCamera();
            try {
                // A null response, or a body without success and message keys, ends up in the
                // catch.
                JSONObject jsonObject = new JSONObject(response.body().string());
                // Both outcomes show the server's message; only a false success is also logged.
                if (jsonObject.getBoolean("success")) {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onPostExecute: " + jsonObject.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "There was some error. Try again. Did you enter all the details?", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
