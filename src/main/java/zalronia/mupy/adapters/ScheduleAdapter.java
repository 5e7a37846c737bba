/*
 * Feeds the schedule list: one card per Event, followed by a single legend row for the colour
 * codes. getItemCount adds one to the event count, and getItemViewType marks that last position as
 * type 1. onCreateViewHolder then uses the type, and onBindViewHolder the position, to pick the
 * legend layout or an event card. Tapping a card sends a broadcast carrying the Event.
 */
package zalronia.mupy.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalronia.mupy.R;
import zalronia.mupy.models.Event;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to send the click broadcast and to resolve card colours.
     */
    private Context context;
    private ArrayList<Event> eventArrayList;
    private Typeface typeface;
    private Typeface typefaceBold;

    public ScheduleAdapter(Context context, ArrayList<Event> eventArrayList, Typeface typeface, Typeface typefaceBold) {
        this.context = context;
        this.eventArrayList = eventArrayList;
        this.typeface = typeface;
        this.typefaceBold = typefaceBold;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns 1 only for the last position; every other position gets an event
        // card.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.type_info, parent, false);
            return new ViewHolder2(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_item, parent, false);
            return new ViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Positions 0 to size-1 are events and position size is the legend, which matches
        // getItemViewType, so each cast agrees with the holder onCreateViewHolder made.
        if (position < eventArrayList.size()) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final Event event = eventArrayList.get(position);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any receiver registered for this action string gets the Event as a
                    // Serializable extra under "event".
                    context.sendBroadcast(new Intent("start.fragment.action").putExtra("event", event));
                }
            });
            // Event time is formatted as yyyyMMddHHmm
            String time = event.getTime();
            // time needs at least 12 characters or substring throws; if characters 6-7 are 14, 8-9
            // are 10 and 10-11 are 30, the card reads 10:30, 14 Oct.
            String year = time.substring(0, 4);
            String month = time.substring(4, 6);
            String date = time.substring(6, 8);
            String hour = time.substring(8, 10);
            String minute = time.substring(10, 12);
            String type = event.getType();

            holder.name.setText(event.getName());
            holder.speaker.setText(event.getSpeaker());

            // The month is always shown as Oct, whatever characters 4-5 hold.
            holder.time.setText(hour + ":" + minute + ", " + date + " Oct");

            holder.venue.setText(event.getLocation());

            holder.name.setTypeface(typefaceBold);
            holder.speaker.setTypeface(typeface);
            holder.venue.setTypeface(typeface);
            holder.time.setTypeface(typeface);

            holder.speaker.setGravity(Gravity.BOTTOM);
            holder.name.setGravity(Gravity.BOTTOM);
            holder.time.setGravity(Gravity.BOTTOM);
            holder.venue.setGravity(Gravity.BOTTOM);

            // A null or empty type leaves the card colour as it is; r, v and f match in either
            // case, and any other letter is also left uncoloured.
            if (type != null && !type.isEmpty()) {

                if (type.equalsIgnoreCase("r"))
                    holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.r));
                else if (type.equalsIgnoreCase("v"))
                    holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.v));
                else if (type.equalsIgnoreCase("f"))
                    holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.f));
            }
        } else {
            ViewHolder2 holder = (ViewHolder2) viewHolder;
            holder.v.setTypeface(typefaceBold);
            holder.r.setTypeface(typefaceBold);
            holder.f.setTypeface(typefaceBold);
        }
    }

    // The last row shows the event type legend
    @Override
    public int getItemViewType(int position) {
        // The superclass result is discarded, so only the position decides the type; with an empty
        // list getItemCount is 1, so position 0 is the legend.
        super.getItemViewType(position);
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the legend row.
        return eventArrayList.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView time;
        TextView speaker;
        TextView venue;

        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.event_name);
            speaker = (TextView) itemView.findViewById(R.id.event_speaker);
            time = (TextView) itemView.findViewById(R.id.event_time);
            venue = (TextView) itemView.findViewById(R.id.event_venue);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    class ViewHolder2 extends RecyclerView.ViewHolder {
        /**
         * Legend labels, one for each type letter that gets a colour in onBindViewHolder.
         */
        TextView r, v, f;

        ViewHolder2(View itemView) {
            super(itemView);
            r = (TextView) itemView.findViewById(R.id.r);
            v = (TextView) itemView.findViewById(R.id.v);
            f = (TextView) itemView.findViewById(R.id.f);
        }
    }
}
