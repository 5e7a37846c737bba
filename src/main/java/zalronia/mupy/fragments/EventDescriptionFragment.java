/*
 * Displays one Event's name, speaker, venue, date, description, speaker bio and photo. ButterKnife
 * binds the view fields in onCreateView, then onViewCreated fills them from the event field,
 * falling back to the arguments when that field is null. Glide loads the speaker photo into the
 * circular image view.
 */
package zalronia.mupy.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import zalronia.mupy.R;
import zalronia.mupy.models.Event;

/**
 * Shows one Event's details. The Event is also kept in the arguments, so it is restored after the
 * fragment is recreated.
 */
public class EventDescriptionFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, so these stay null until it runs.
     */
    @BindView(R.id.event_name)
    TextView eventName;

    @BindView(R.id.description_heading)
    TextView descriptionHeading;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.event_speaker)
    TextView eventSpeaker;

    @BindView(R.id.speaker_heading)
    TextView speakerHeading;

    @BindView(R.id.event_venue)
    TextView eventVenue;

    @BindView(R.id.event_date)
    TextView eventDate;

    @BindView(R.id.speaker_about)
    TextView aboutSpeaker;

    @BindView(R.id.speaker_photo)
    CircleImageView speakerPhoto;


    /**
     * Set by newInstance or setEvent; onViewCreated reads the arguments only when this is null.
     */
    private Event event;

    /**
     * The event is passed through setEvent and kept in the bundle under "event".
     */
    public static EventDescriptionFragment newInstance(Event event) {
        Bundle bundle = new Bundle();
        EventDescriptionFragment eventDescriptionFragment = new EventDescriptionFragment();
        bundle.putSerializable("event", event);
        eventDescriptionFragment.setArguments(bundle);
        eventDescriptionFragment.setEvent(event);
        return eventDescriptionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_description, container, false);
        // Must run before onViewCreated touches the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ElliotSans-Regular.ttf");
        Typeface typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ElliotSans-Bold.ttf");

        if (event == null) {
            // Throws if there are no arguments or no "event" entry, e.g. when the fragment is
            // built without newInstance and setEvent is never called.
            event = (Event) getArguments().getSerializable("event");
        }
        // Event time is formatted as yyyyMMddHHmm
        String time = event.getTime();
        // time needs at least 12 characters; only the first four and characters 6-7 are shown,
        // with the month fixed as Oct, e.g. characters 6-7 of 05 give Oct 05 followed by the first
        // four.
        String year = time.substring(0, 4);
        String month = time.substring(4, 6);
        String date = time.substring(6, 8);
        String hour = time.substring(8, 10);
        String minute = time.substring(10, 12);

        eventName.setText(event.getName());
        eventSpeaker.setText(event.getSpeaker());
        eventVenue.setText(event.getLocation());
        eventDate.setText("Oct " + date + ", " + year);
        description.setText(event.getDescription());
        aboutSpeaker.setText(event.getAboutSpeaker());

        eventName.setTypeface(typefaceBold);
        eventSpeaker.setTypeface(typefaceRegular);
        eventVenue.setTypeface(typefaceRegular);
        eventDate.setTypeface(typefaceRegular);
        descriptionHeading.setTypeface(typefaceBold);
        description.setTypeface(typefaceRegular);
        speakerHeading.setTypeface(typefaceBold);
        aboutSpeaker.setTypeface(typefaceRegular);

        eventSpeaker.setGravity(Gravity.BOTTOM);
        eventVenue.setGravity(Gravity.BOTTOM);
        eventDate.setGravity(Gravity.BOTTOM);

        // Glide ties the load to the context given here, and getImage is passed to it unchanged as
        // the source.
        Glide.with(getContext()).load(event.getImage()).into(speakerPhoto);
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }
}
