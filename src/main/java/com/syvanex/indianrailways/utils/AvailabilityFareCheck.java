/*
 * A frameless dialog offering live status, schedule and fare actions for one train, which closes
 * and then reports the tapped view's id to an IndexListener. configure must supply the train and
 * listener before the view exists. onViewCreated hides the fare action for passenger trains and
 * dismisses the dialog when no train is set.
 */
package com.syvanex.indianrailways.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.callbacks.IndexListener;
import com.syvanex.indianrailways.models.Train;

public class AvailabilityFareCheck extends DialogFragment {

	@BindView(R.id.trainSchedule)
	TextView trainSchedule;

	@BindView(R.id.fare)
	TextView fare;
	public IndexListener listener;
	public Train train;

	/**
	 * Must be called before the view is created. A dialog that the system recreates has neither, so
	 * onViewCreated dismisses it.
	 */
	public AvailabilityFareCheck configure(Train train, IndexListener listener) {
		this.listener = listener;
		this.train = train;
		return this;
	}


	@Override public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Any failure here, such as getDialog() returning null when the fragment is not shown as a
		// dialog, is caught and the animation is just skipped.
		try {
			getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME drops the standard dialog frame, leaving the layout and DialogTheme to
		// draw the whole window.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
	}

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.availability_fare_check, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		if (train == null) {
			dismiss();
			return;
		}
		if (train.IsPassengerTrain) {
			fare.setVisibility(View.GONE);
		}
		//remove this line if you don't want to call dismiss when tap on outside of this dialog.
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Dismisses first, then passes the tapped view's id so the listener can tell which of the
	 * three actions was chosen. With no listener, a tap only closes the dialog.
	 */
	@OnClick({R.id.getLiveStatus, R.id.trainSchedule, R.id.fare})
	public void onViewsClicked(View view) {
		dismiss();
		if (listener != null)
			listener.onIndexChanged(view.getId());
	}
}
