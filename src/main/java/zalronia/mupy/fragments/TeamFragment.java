/*
 * Inflates the team layout and binds eleven of its text views by id. It then loads a font from the
 * app's assets and sets it on each bound view. The loop must follow ButterKnife.bind, because bind
 * is what fills textViews.
 */
package zalronia.mupy.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import butterknife.BindViews;
import butterknife.ButterKnife;

import zalronia.mupy.R;

/**
 * Shows the team page, every text in the app's regular font.
 */
public class TeamFragment extends Fragment {

    /**
     * Only these eleven ids get the font. Any other text in the layout keeps the font the layout
     * gives it.
     */
    @BindViews({R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv8, R.id.tv9, R.id.tv10,
            R.id.tv11, R.id.tv12, R.id.tv13})
    List<TextView> textViews;

    public static TeamFragment newInstance() {
        Bundle args = new Bundle();
        TeamFragment fragment = new TeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team, container, false);
        ButterKnife.bind(this, view);
        // The font file is read from assets on every call of onCreateView.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ElliotSans-Regular.ttf");
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
        return view;
    }
}
