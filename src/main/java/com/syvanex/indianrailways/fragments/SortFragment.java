/*
 * Shows five sort choices in three sections (duration, departure and arrival) and highlights the
 * current one in the accent colour along with its section's icon. The parent supplies the listener
 * and the current order through setSortListener before the view is built, because onViewCreated
 * reads sortType once to draw the selection. A tap records the new order, tells the listener and
 * asks the parent BaseFragment to close the panel. The cross closes it without any change.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.indiantrainlivestatus.railwayapp.R;

/**
 * Overlay panel that picks the order of the train list. The chosen order goes to the listener,
 * then the parent closes the panel (its Back), as FilterFragment does.
 */
public class SortFragment extends android.support.v4.app.Fragment {

    @BindView(R.id.durationIcon)
    AppCompatImageView durationIcon;
    @BindView(R.id.durationLabel)
    TextView durationLabel;
    @BindView(R.id.durationText)
    TextView durationText;
    @BindView(R.id.departureIcon)
    AppCompatImageView departureIcon;
    @BindView(R.id.departureLabel)
    TextView departureLabel;
    @BindView(R.id.departureTextFirst)
    TextView departureTextFirst;
    @BindView(R.id.departureTextSecond)
    TextView departureTextSecond;
    @BindView(R.id.arrivalIcon)
    AppCompatImageView arrivalIcon;
    @BindView(R.id.arrivalLabel)
    TextView arrivalLabel;
    @BindView(R.id.arrivalTextFirst)
    TextView arrivalTextFirst;
    @BindView(R.id.arrivalTextSecond)
    TextView arrivalTextSecond;
    @BindView(R.id.crossIcon)
    ImageView crossIcon;
    @BindView(com.syvanex.webnews.R.id.scrollView)
    View scrollView;

    /**
     * Optional; with no listener, a choice only closes the panel.
     */
    OnSortListener sortListener;
    /**
     * Starts as the order passed in and is overwritten by the tapped choice before the listener is
     * called.
     */
    SortType sortType;

    public static SortFragment newInstance(Bundle bundle) {
        SortFragment fragment = new SortFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * current is the order in use, shown as selected; null when the list has not been sorted.
     */
    public void setSortListener(OnSortListener listener, SortType current) {
        sortListener = listener;
        sortType = current;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sort_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Consume clicks so they do not reach the list underneath
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        crossIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.cross));
        showSelection();
    }

    /**
     * Marks the chosen option and the icon of its section.
     */
    private void showSelection() {
        // The two arrays are matched by index, so a new option must go into both at the same
        // place. For example, with DEPARTURE_LATEST, index 2 turns accent and the other four turn
        // black.
        TextView[] options = {durationText, departureTextFirst, departureTextSecond, arrivalTextFirst, arrivalTextSecond};
        SortType[] types = {SortType.DURATION, SortType.DEPARTURE_EARLIEST, SortType.DEPARTURE_LATEST, SortType.ARRIVAL_EARLIEST, SortType.ARRIVAL_LATEST};
        for (int i = 0; i < options.length; i++) {
            options[i].setTextColor(ContextCompat.getColor(getContext(), types[i] == sortType ? R.color.colorAccent : android.R.color.black));
        }
        // INVISIBLE rather than GONE keeps each icon's space, so the sections do not shift as the
        // selection moves. With a null sortType, every option is black and all three icons are
        // hidden.
        durationIcon.setVisibility(sortType == SortType.DURATION ? View.VISIBLE : View.INVISIBLE);
        departureIcon.setVisibility(sortType == SortType.DEPARTURE_EARLIEST || sortType == SortType.DEPARTURE_LATEST ? View.VISIBLE : View.INVISIBLE);
        arrivalIcon.setVisibility(sortType == SortType.ARRIVAL_EARLIEST || sortType == SortType.ARRIVAL_LATEST ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.durationText, R.id.departureTextFirst, R.id.departureTextSecond, R.id.arrivalTextFirst, R.id.arrivalTextSecond, R.id.crossContainer})
    public void onViewsClicked(View view) {
        // Any listed id other than the cross sets a new order; tapping the current choice again
        // still notifies the listener.
        switch (view.getId()) {
            case R.id.durationText:
                sortType = SortType.DURATION;
                break;
            case R.id.departureTextFirst:
                sortType = SortType.DEPARTURE_EARLIEST;
                break;
            case R.id.departureTextSecond:
                sortType = SortType.DEPARTURE_LATEST;
                break;
            case R.id.arrivalTextFirst:
                sortType = SortType.ARRIVAL_EARLIEST;
                break;
            case R.id.arrivalTextSecond:
                sortType = SortType.ARRIVAL_LATEST;
                break;
            case R.id.crossContainer:
                // Closing leaves the order as it was.
                ((BaseFragment) getParentFragment()).onBackPressed();
                return;
        }
        // The listener hears the choice before the panel closes. The panel must be a child of a
        // BaseFragment, since both paths cast getParentFragment to one to close it.
        if (sortListener != null)
            sortListener.onSortChanged(sortType);
        ((BaseFragment) getParentFragment()).onBackPressed();
    }

    /**
     * showSelection and onViewsClicked map these constants to views through explicit lists, not by
     * ordinal, so reordering the constants changes nothing on screen.
     */
    public enum SortType {
        DURATION, DEPARTURE_EARLIEST, DEPARTURE_LATEST, ARRIVAL_EARLIEST, ARRIVAL_LATEST
    }

    public interface OnSortListener {
        /**
         * Called once per tapped choice, with the new order, just before the panel closes.
         */
        void onSortChanged(SortType sortType);
    }
}
