/*
 * Binds parallel lists to attendance rows, each showing a college id in bold and a talk count in
 * the regular face. The constructor stores references to the caller's lists and typefaces, and
 * onBindViewHolder reads them by row index.
 */
package zalronia.mupy.adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zalronia.mupy.R;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {

    private ArrayList<String> names;
    private ArrayList<String> collegeIds;
    /**
     * Index i here must match index i of names and collegeIds; the row count comes from names, so
     * a shorter collegeIds or talkCount throws during binding.
     */
    private int[] talkCount;
    private Typeface typeface;
    private Typeface typefaceBold;

    public AttendanceAdapter(ArrayList<String> names, ArrayList<String> collegeIds, int[] talkCount,
                             Typeface typeface, Typeface typefaceBold) {
        this.names = names;
        this.collegeIds = collegeIds;
        this.talkCount = talkCount;
        this.typeface = typeface;
        this.typefaceBold = typefaceBold;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int index) {

        holder.talks.setTypeface(typeface);
        holder.collegeId.setTypeface(typefaceBold);

        holder.collegeId.setText(collegeIds.get(index));
        // Appending to "" turns the int into its decimal text, so setText takes the String
        // overload instead of the int resource-id one.
        holder.talks.setText(talkCount[index] + "");
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView talks;
        TextView collegeId;

        public ViewHolder(View itemView) {
            super(itemView);
            collegeId = (TextView) itemView.findViewById(R.id.college_id_text_view);
            talks = (TextView) itemView.findViewById(R.id.talks_text_view);
        }
    }
}
