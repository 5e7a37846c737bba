/*
 * Shows a registration form, checks that its text fields are filled, and sends the entries as JSON
 * through SendRequestTask. onCreateView inflates the layout and binds the annotated fields.
 * onViewCreated then styles and wires those fields, so binding has to happen first. The birthday
 * button's date picker writes into a one-slot array that the register handler also reads. Pressing
 * register checks connectivity and validates the fields top to bottom. It then shows the progress
 * dialog, which the background task dismisses when it finishes.
 */
package zalronia.mupy.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import chipset.potato.Potato;

import zalronia.mupy.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null until that call.
     */
    @BindView(R.id.name_input) TextInputLayout nameInput;
    @BindView(R.id.college_input) TextInputLayout collegeInput;
    @BindView(R.id.college_id_input) TextInputLayout collegeIdInput;
    @BindView(R.id.phone_input) TextInputLayout phoneInput;
    @BindView(R.id.email_input) TextInputLayout emailInput;
    @BindView(R.id.year_text_view) TextView yearTextView;
    @BindView(R.id.gender_text_view) TextView genderTextView;
    @BindView(R.id.tshirt_size_text_view) TextView tshirtSizeTextView;

    /**
     * A new dialog is created for each view in onCreateView and handed to SendRequestTask, which
     * dismisses it when the request ends.
     */
    ProgressDialog progressDialog;

    /**
     * The bundle is empty, so the fragment takes no arguments.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the register action, which ScheduleFragment handles by opening this form.
        menu.findItem(R.id.action_register).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        // Built before the layout so it already exists by the time the register listener can run.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Registering...");
        view = inflater.inflate(R.layout.fragment_register, container, false);
        // Assigns every @BindView field from the inflated view; onViewCreated uses these fields at
        // once.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Set Fonts

        final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ElliotSans-Regular.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ElliotSans-Bold.ttf");

        // These views are looked up directly rather than bound, so they are reachable only in this
        // method and its listeners.
        final AppCompatSpinner sizeSpinner = (AppCompatSpinner) view.findViewById(R.id.size_spinner);
        final AppCompatSpinner yearSpinner = (AppCompatSpinner) view.findViewById(R.id.year_spinner);
        final AppCompatSpinner sexSpinner = (AppCompatSpinner) view.findViewById(R.id.sex_spinner);

        // Each spinner lists a string-array resource. The closed spinner uses spinner_item and the
        // open list uses the platform's dropdown row.
        final ArrayAdapter<CharSequence> sizesAdapter = ArrayAdapter.createFromResource(getContext(), R.array.sizes, R.layout.spinner_item);
        sizesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final ArrayAdapter<CharSequence> yearsAdapter = ArrayAdapter.createFromResource(getContext(), R.array.years, R.layout.spinner_item);
        final ArrayAdapter<CharSequence> sexesAdapter = ArrayAdapter.createFromResource(getContext(), R.array.sexes, R.layout.spinner_item);
        yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        yearSpinner.setAdapter(yearsAdapter);
        sizeSpinner.setAdapter(sizesAdapter);
        sexSpinner.setAdapter(sexesAdapter);

        final AppCompatEditText fullNameEditText = (AppCompatEditText) view.findViewById(R.id.full_name_edit_text);
        final AppCompatEditText collegeEditText = (AppCompatEditText) view.findViewById(R.id.college_edit_text);
        final AppCompatEditText registrationNumberEditText = (AppCompatEditText) view.findViewById(R.id.registration_number_edit_text);
        final AppCompatEditText emailEditText = (AppCompatEditText) view.findViewById(R.id.email_edit_text);
        final AppCompatEditText phoneEditText = (AppCompatEditText) view.findViewById(R.id.phone_edit_text);
        AppCompatButton registerButton = (AppCompatButton) view.findViewById(R.id.register_button);
        final AppCompatButton birthdayButton = (AppCompatButton) view.findViewById(R.id.birthday_button);

        // Every input layout and its edit text get the regular face; only the register button gets
        // bold.
        nameInput.setTypeface(typeface);
        fullNameEditText.setTypeface(typeface);
        emailInput.setTypeface(typeface);
        emailEditText.setTypeface(typeface);
        collegeIdInput.setTypeface(typeface);
        registrationNumberEditText.setTypeface(typeface);

        collegeInput.setTypeface(typeface);
        collegeEditText.setTypeface(typeface);
        phoneInput.setTypeface(typeface);
        phoneEditText.setTypeface(typeface);
        registerButton.setTypeface(typefaceBold);
        birthdayButton.setTypeface(typeface);

        genderTextView.setTypeface(typeface);
        genderTextView.setGravity(Gravity.BOTTOM);
        tshirtSizeTextView.setTypeface(typeface);
        tshirtSizeTextView.setGravity(Gravity.BOTTOM);
        yearTextView.setTypeface(typeface);
        yearTextView.setGravity(Gravity.BOTTOM);

        // One-slot array so the anonymous date listener can assign the birthday while the captured
        // variable stays final. It stays null until a date is picked.
        final String[] dob = {null};
        birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // month is zero-based
                        dob[0] = day + "-" + (month + 1) + "-" + year;
                        birthdayButton.setText(dob[0]);
                    }
                };
                // The picker opens at year 2000, month index 1 and day 1, which is 1 February 2000
                // because the index is zero-based. Picking 5 March 2001 passes month 2 and yields
                // "5-3-2001".
                new DatePickerDialog(getActivity(), myDateListener, 2000, 1, 1).show();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, a press only shows a toast; no field is read or validated.
                if(Potato.potate(getContext()).Utils().isInternetConnected()) {
                    String fullName = fullNameEditText.getText().toString().trim();
                    String college = collegeEditText.getText().toString().trim();
                    String regNo = registrationNumberEditText.getText().toString().trim();
                    String email = emailEditText.getText().toString().trim();
                    String phone = phoneEditText.getText().toString().trim();
                    // Each spinner's chosen label is read back from its adapter by the selected
                    // position.
                    String gender = sexesAdapter.getItem(sexSpinner.getSelectedItemPosition()).toString();
                    String year = yearsAdapter.getItem(yearSpinner.getSelectedItemPosition()).toString();
                    String size = sizesAdapter.getItem(sizeSpinner.getSelectedItemPosition()).toString();
                    String birthday = dob[0];
                    // Checks run in form order and stop at the first empty field. With a name but
                    // no college, the name error is cleared and the college error is shown. The
                    // fields after it keep whatever error they had before.
                    if(fullName.isEmpty()) {
                        nameInput.setError("Name must not be empty");
                        return;
                    } else {
                        // Turning errors off removes the earlier message once the field is filled.
                        nameInput.setErrorEnabled(false);
                    }
                    if(college.isEmpty()) {
                        collegeInput.setError("College must not be empty");
                        return;
                    } else {
                        collegeInput.setErrorEnabled(false);
                    }
                    if(regNo.isEmpty()) {
                        collegeIdInput.setError("Registration number must not be empty");
                        return;
                    } else {
                        collegeIdInput.setErrorEnabled(false);
                    }
                    if(email.isEmpty()) {
                        emailInput.setError("Email id must not be empty");
                        return;
                    } else {
                        emailInput.setErrorEnabled(false);
                    }
                    if(phone.isEmpty()) {
                        phoneInput.setError("Phone number must not be empty");
                        return;
                    } else {
                        phoneInput.setErrorEnabled(false);
                    }


                    // The body carries name, college_id, college_name, email, tshirt_size and
                    // phone; SendRequestTask later reads name and college_id back from it.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name", fullName);
                        jsonObject.put("college_id", regNo);
                        jsonObject.put("college_name", college);
                        jsonObject.put("email", email);
                        jsonObject.put("tshirt_size", size);
                        jsonObject.put("phone", phone);
                        String json = jsonObject.toString();
                        SendRequestTask t = new SendRequestTask(progressDialog, getContext());
                        // Shown before execute so the dialog is already up when the task finishes
                        // and dismisses it.
                        progressDialog.show();
                        t.execute(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                } else {
                    Toast.makeText(getContext(), "Please connect to the internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Assumes the host is an AppCompatActivity with a support action bar; otherwise the cast
        // or the title call fails.
        activity.getSupportActionBar().setTitle("Register");
    }
}
