/*
 * Looks up the talk-details views in the fragment's inflated root view and stores each in the
 * matching fragment field; unbind clears those fields again. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws when the id is absent or the view has another type,
 * and names the field in its message. The constructor is marked to run on the UI thread.
 */
package zalronia.mupy.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import zalronia.mupy.R;

public class EventDescriptionFragment_ViewBinding<T extends EventDescriptionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EventDescriptionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.eventName = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'eventName'", TextView.class);
    target.descriptionHeading = Utils.findRequiredViewAsType(source, R.id.description_heading, "field 'descriptionHeading'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.eventSpeaker = Utils.findRequiredViewAsType(source, R.id.event_speaker, "field 'eventSpeaker'", TextView.class);
    target.speakerHeading = Utils.findRequiredViewAsType(source, R.id.speaker_heading, "field 'speakerHeading'", TextView.class);
    target.eventVenue = Utils.findRequiredViewAsType(source, R.id.event_venue, "field 'eventVenue'", TextView.class);
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'eventDate'", TextView.class);
    target.aboutSpeaker = Utils.findRequiredViewAsType(source, R.id.speaker_about, "field 'aboutSpeaker'", TextView.class);
    target.speakerPhoto = Utils.findRequiredViewAsType(source, R.id.speaker_photo, "field 'speakerPhoto'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works only once: the second call finds target null and throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eventName = null;
    target.descriptionHeading = null;
    target.description = null;
    target.eventSpeaker = null;
    target.speakerHeading = null;
    target.eventVenue = null;
    target.eventDate = null;
    target.aboutSpeaker = null;
    target.speakerPhoto = null;

    // After this point the fragment holds no references to the old views. Subclasses that override
    // unbind must call this one (@CallSuper).
    this.target = null;
  }
}
