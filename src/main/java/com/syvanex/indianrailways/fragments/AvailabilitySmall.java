/*
 * Shows seat availability for one travel class inside a train-list item, using views found under a
 * rootView it is given rather than being a fragment itself. newInstance stores the root view,
 * activity and host fragment. The caller then sets seatAvailability and checkAvailViewHolder and
 * calls init, which binds the views and starts the first load. Loads go through
 * seatAvailability.getAvailability with a callback that shows either an error or the rows. The
 * travel-date stack lives in seatAvailability.dateTracker. Tatkal ("TQ") quota limits which quota
 * and date changes are allowed.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.AvailabilitySmallAdapter;
import com.syvanex.indianrailways.adapter.TrainListAdapter;
import com.syvanex.indianrailways.callbacks.KeyValueListener;
import com.syvanex.indianrailways.models.Availability;
import com.syvanex.indianrailways.models.AvailabilityWithClass;
import com.syvanex.indianrailways.models.DataKeyValue;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ButterKnife can bind any object to a root view, so this plain class uses the same annotations as
 * a fragment.
 */
public class AvailabilitySmall {

	/**
	 * Set by the caller. Its viewPager is resized after every change in content, and it receives
	 * the first class result.
	 */
	public TrainListAdapter.ViewHolder.CheckAvailViewHolder checkAvailViewHolder;

	/**
	 * Null until the first successful load, and replaced by the parsed reply after each one.
	 */
	Train train;
	AvailabilitySmallAdapter adapter;

	@BindView(R.id.errorText)
	TextView errorText;

	@BindView(R.id.errorContainer)
	View errorContainer;

	@OnClick({R.id.quota, R.id.next6days, R.id.prev6days, R.id.refresh})
	public void onViewsClicked(View view) {
		int id = view.getId();
		if (id == R.id.quota) {
			if (train == null)
				return;
			BaseFragment.showQuotaDialog(train.metaData, activity, new KeyValueListener() {
				@Override
				public void onKeyValueSelected(DataKeyValue keyValue, int position) {
					if (train == null)
						return;

					// Choosing the "TQ" quota is allowed only when checkForTatkal passes.
					// Otherwise a notice is shown and the quota stays unchanged.
					if (keyValue.value.equals("TQ")
							&& !train.checkForTatkal()) {
						new AlertDialog.Builder(activity)
								.setMessage(activity.getString(R.string.date_outside_tatkal))
								.setPositiveButton(android.R.string.ok, null)
								.create().show();
					} else {
						train.Quota = keyValue.key;
						train.QuotaCode = keyValue.value;
						loadAvailability(train, false);
					}
				}
			}, false);
			return;
		}

		if (id == R.id.next6days) {
			if (train == null)
				return;

			// Same undo rule as the detail screen: while a forward reload is pending, a press
			// restores the saved date instead of advancing.
			if (train.tempNextDate != null && seatAvailability.dateTracker.size() > 0) {
				train.date = seatAvailability.dateTracker
						.remove(seatAvailability.dateTracker.size() - 1);
				train.tempNextDate = null;
			} else {

				// tatkal bookings cannot move to later dates
				if (!TextUtils.isEmpty(train.QuotaCode)
						&& train.QuotaCode.equals("TQ")) {
					new AlertDialog.Builder(activity)
							.setMessage(activity.getString(R.string.date_outside_tatkal))
							.setPositiveButton(android.R.string.ok, null)
							.create().show();
					return;
				}

				// Example: date D becomes D+5, D is pushed, and tempNextDate marks the move as
				// pending until the callback runs.
				Date date = train.addDaysToTravelDate(5, train.date);
				if (date == null) return;
				seatAvailability.dateTracker.add(train.date);
				train.date = date;
				train.tempNextDate = train.date;
			}

			loadAvailability(train, false);
			return;
		}

		if (id == R.id.prev6days) {
			if (train == null)
				return;

			if (seatAvailability.dateTracker.size() <= 0) return;
			train.date = seatAvailability.dateTracker
					.remove(seatAvailability.dateTracker.size() - 1);
			loadAvailability(train, false);
			return;
		}

		if (id == R.id.refresh) {
			// Passes true as the refresh flag, and unlike the other branches it does not check for
			// a null train.
			loadAvailability(train, true);
		}
	}

	public Train.GetSeatAvailaiblity seatAvailability;

	/**
	 * Without a network it only shows a toast. Otherwise showLoading hides the content, and the
	 * callback hides the progress bar. On an error message the content stays hidden, the error is
	 * shown and a pending forward move is undone. On success the parsed train replaces this.train
	 * and is drawn. Exceptions in the callback are printed and swallowed.
	 */
	private void loadAvailability(Train train, boolean refresh) {

		if (activity.isNetworkAvailable()) {
			showLoading();
			seatAvailability.getAvailability(train,
					new Train.GetAvailabilityInterface() {
						@Override
						public void getAvailabilityData(Pair<String, String> result) {
							try {
								hideLoading();
								if (!TextUtils.isEmpty(result.first)) {
									showError(result.first);
									// step back to the date that was shown before the failed move forward
									if (AvailabilitySmall.this.train != null
											&& AvailabilitySmall.this.train.tempNextDate != null
											&& seatAvailability.dateTracker.size() > 0) {
										AvailabilitySmall.this.train.date = seatAvailability.dateTracker
												.remove(seatAvailability.dateTracker.size() - 1);
										AvailabilitySmall.this.train.tempNextDate = null;
									}
								} else {
									AvailabilitySmall.this.train = new Gson().fromJson(result.second, Train.class);
									AvailabilitySmall.this.train.tempNextDate = null;
									showAvailability();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, refresh);
		} else
			Toast.makeText(activity, activity.getString(R.string.internet_message), Toast.LENGTH_SHORT).show();
	}

	@BindView(R.id.next6days)
	Button next6days;

	@BindView(R.id.prev6days)
	Button prev6days;

	/**
	 * updateHeight is called because the enclosing pager must resize to fit the error view.
	 */
	private void showError(String error) {
		errorText.setText(error);
		errorContainer.setVisibility(View.VISIBLE);
		checkAvailViewHolder.viewPager.updateHeight();
	}

	private void showAvailability() {
		try {
			if (train == null) {
				return;
			}

			// Makes the content visible again after showLoading hid it, and clears any earlier
			// error.
			layoutContainer.setVisibility(View.VISIBLE);
			errorContainer.setVisibility(View.GONE);

			quota.setText(train.Quota);
			List<Availability.AvailabilityData> datas
					= (List<Availability.AvailabilityData>) ((ArrayList) train.availabilityDatas).clone();
			// the first entry holds the column headers
			datas.remove(0);
			// The fare for seatAvailability.trainClass is shared by the adapter rows and the
			// object sent to the view holder.
			final String classFare = train.getClassFare(seatAvailability.trainClass);
			recyclerView.setAdapter(adapter = new AvailabilitySmallAdapter(
					datas, classFare,
					new AvailabilitySmallAdapter.ItemClickListener() {
						@Override
						public void onItemClick(int position, View v) {
							try {
								Availability.AvailabilityData data
										= adapter.availabilities.get(position);

								// Rows whose first class text contains regret, departed or not
								// available show a notice. Other rows open the passenger form when
								// the list was opened to book a ticket, else the booking site.
								if (data.Class1.toLowerCase().contains("regret")
										|| data.Class1.toLowerCase().contains("departed")
										|| data.Class1.toLowerCase().contains("not available")) {
									AlertDialog dialog = new AlertDialog.Builder(activity)
											.setMessage(activity.getString(R.string.as_per_irctc))
											.setPositiveButton(android.R.string.ok, null)
											.create();
									dialog.show();
								} else if (hostFragment.getArguments() != null && hostFragment.getArguments()
										.getSerializable("option") == TrainBetweenStation.TrainOption.BOOK_TICKET) {
									PassengerForm.open(hostFragment, train, seatAvailability.trainClass, data);
								} else {
									AppUtils.openIrctcSite(activity);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}));
			checkAvailViewHolder.viewPager.updateHeight();
			AvailabilityWithClass availabilityWithClass
					= new AvailabilityWithClass(seatAvailability.trainClass,
					classFare, datas, train);

			// broadCastData lives on seatAvailability, so only the first successful show sends
			// updateClassAvailability; later reloads do not.
			if (!seatAvailability.broadCastData) {
				seatAvailability.broadCastData = true;
				checkAvailViewHolder.updateClassAvailability(availabilityWithClass);
			}

			if (seatAvailability.dateTracker.size() == 0)
				prev6days.setVisibility(View.GONE);
			else
				prev6days.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	/**
	 * This only stores references. Nothing is bound until init runs.
	 */
	public static AvailabilitySmall newInstance(View rootView, MainActivity activity, BaseFragment fragment) {
		AvailabilitySmall frag = new AvailabilitySmall();
		frag.rootView = rootView;
		frag.activity = activity;
		frag.hostFragment = fragment;
		return frag;
	}

	MainActivity activity;
	BaseFragment hostFragment;

	View rootView;

	@BindView(R.id.layoutContainer)
	View layoutContainer;

	@BindView(com.google.android.gms.R.id.progressBar)
	ProgressBar progressBar;

	private void showLoading() {
		layoutContainer.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the bar is hidden here; the content becomes visible again only in showAvailability.
	 */
	private void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}

	@BindView(R.id.quota)
	TextView quota;

	@BindView(R.id.upperLayout)
	View upperLayout;

	@BindView(R.id.lowerLayout)
	View lowerLayout;

	/**
	 * Binding must come first. Nested scrolling is turned off so the list does not scroll
	 * separately inside its scrolling parent. The first load passes a null train.
	 */
	public void init() {
		ButterKnife.bind(this, rootView);

		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setNestedScrollingEnabled(false);
		errorContainer.setVisibility(View.GONE);
		loadAvailability(null, false);
	}

}
