/*
 * A frameless dialog with book and cancel buttons. A tap on either button closes it and passes
 * that button's id to the listener given through setListener. A tap on the root view just closes
 * it.
 */
package com.syvanex.indianrailways.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.callbacks.IndexListener;

public class BookTicketDialog extends DialogFragment {

	public IndexListener listener;

	/**
	 * Returns this so creation and listener setup can be chained; without a listener the buttons
	 * only dismiss.
	 */
	public BookTicketDialog setListener(IndexListener listener) {
		this.listener = listener;
		return this;
	}

	@Override public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		try {
			// Any failure, such as a null dialog when the fragment is not shown as a dialog, is
			// caught and the animation is skipped.
			getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
	}

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.book_ticket_dialog, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding wires both button clicks to onViewsClicked; this dialog has no bound fields.
		ButterKnife.bind(this, view);

		//remove this line if you don't want to call dismiss when tap on outside of this dialog.
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismiss();
			}
		});
	}

	@OnClick({R.id.bookTickets, R.id.cancelBookTickets})
	public void onViewsClicked(View view) {
		// dismiss runs before the callback, so the listener is called while the dialog is already
		// closing.
		dismiss();
		if (listener != null)
			listener.onIndexChanged(view.getId());
	}
}
