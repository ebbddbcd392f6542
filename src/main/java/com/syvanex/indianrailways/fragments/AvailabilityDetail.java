/*
 * Shows seat availability for one train, passed in under the "train" argument, as a coloured
 * header row plus a list of per-date rows. The quota dialog, class dialog, next and previous
 * buttons each change fields on the shared train and call reloadAvailability. That method asks the
 * API manager for new data and, on success, replaces the whole train object and redraws.
 * previousDates works as a stack of earlier travel dates, and tempNextDate marks a forward move
 * that is still waiting for its result, so a failed reload can step back. The fare and route
 * buttons fetch in the same way and open another screen with the train parsed from the reply.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.AvailabilityDetailAdapter;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.callbacks.KeyValueListener;
import com.syvanex.indianrailways.models.Availability;
import com.syvanex.indianrailways.models.DataKeyValue;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.utils.AppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * activity, executeTask, showMessage, showQuotaDialog and showClassDialog are not declared in this
 * class, so they come from BaseFragment2 or its ancestors.
 */
public class AvailabilityDetail extends BaseFragment2 {

	/**
	 * The bound view fields stay package-private because the ButterKnife binding class assigns
	 * them directly. They are only valid after the bind call in onViewCreated.
	 */
	@BindView(R.id.adView)
	AdView adView;

	@BindView(R.id.trainNumber)
	TextView trainNumber;

	@BindView(R.id.quota)
	TextView quota;

	@BindView(R.id.selectClass)
	TextView selectClass;

	@BindView(R.id.sourceDestination)
	TextView sourceDestination;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@BindView(R.id.fare)
	Button fare;

	@BindView(R.id.route)
	Button route;

	/**
	 * A null bundle leaves the fragment with no arguments, so train stays null and populateViews
	 * draws nothing.
	 */
	public static Fragment newInstance(Bundle bundle) {
		Fragment frag = new AvailabilityDetail();

		if (bundle != null)
			frag.setArguments(bundle);

		return frag;
	}

	/**
	 * The mutable state shared by every click handler. A successful availability reload replaces
	 * it with a new object, so do not keep references to an older instance.
	 */
	Train train;

	@BindView(R.id.next6days)
	Button next6days;

	@BindView(R.id.prev6days)
	Button prev6days;
	/**
	 * A stack of travel dates. Each forward move pushes the date it left, and each backward move
	 * pops one. When it is empty the previous button is hidden.
	 */
	List<Date> previousDates = new ArrayList<>();

	private void populateViews() {
		if (train == null)
			return;

		trainNumber.setText(train.TrainName + " ("
				+ train.TrainNumber + ")");
		sourceDestination.setText(train.FromStation
				+ " " + getString(R.string.to) + " " + train.ToStation);
		quota.setText(train.QuotaCode);
		// containSleeper is used as an index into trainClassAndFares. The class dialog stores the
		// selected position in it.
		selectClass.setText(train.trainClassAndFares.get(train.containSleeper)
				.TrainClass);

		// The list is copied with ArrayList.clone (a shallow copy), so removing the header row
		// below does not change train.availabilityDatas. The list must hold at least that header
		// entry.
		List<Availability.AvailabilityData> datas
				= (List<Availability.AvailabilityData>) ((ArrayList) train.availabilityDatas).clone();

		// the first entry holds the column headers
		Availability.AvailabilityData firstCol = datas.remove(0);
		recyclerView.setAdapter(new AvailabilityDetailAdapter(datas));

		// The header row is drawn in white on red. Its two class columns take their titles from
		// the removed first entry.
		container.setBackgroundColor(getResources().getColor(R.color.button_red));
		AppUtils.setTextViewsColor(getResources().getColor(android.R.color.white),
				date, class1, class2);

		date.setText(getString(R.string.date));
		class1.setText(firstCol.Class1);
		class2.setText(firstCol.Class2);
		prev6days.setVisibility(previousDates.size() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		return inflater.inflate(R.layout.availability_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding must come before any use of the view fields; the calls below and populateViews
		// all rely on it.
		ButterKnife.bind(this, view);
		setHasOptionsMenu(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		AppUtils.loadBannerAd(adView);

		Bundle bundle = getArguments();
		if (bundle != null)
			train = (Train) bundle.getSerializable("train");

		// The bound toolbar becomes the action bar, so the up arrow and title below appear on it.
		activity.setSupportActionBar(toolbar);
		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.seat_availability));

		// Runs last, after train has been read from the arguments and the views are bound.
		populateViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@BindView(com.google.android.gms.R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.container)
	View container;

	@BindView(com.google.android.gms.R.id.date)
	TextView date;

	@BindView(R.id.class1)
	TextView class1;

	@BindView(R.id.class2)
	TextView class2;

	/**
	 * Runs fetchAvailability through a DataLoadTask and handles the returned Pair. A non-empty
	 * first element is an error message: it is shown and a pending forward move is undone.
	 * Otherwise the second element is parsed as the new train. In both cases tempNextDate is
	 * cleared and the views are redrawn. Example: date D, press next, so D is pushed and the date
	 * becomes D+5. If the reload fails, D is popped back and the stack is empty again.
	 */
	private void reloadAvailability() {
		executeTask(new DataLoadTask(activity, new AsyncTaskBase() {
					@Override
					public Object compute() {
						return fetchAvailability();
					}

					public void deliver(Pair<String, String> result) {
						// If the fragment is no longer visible, the result is dropped and nothing
						// changes, including the date rollback.
						if (isVisible()) {
							if (!TextUtils.isEmpty(result.first)) {
								showMessage(result.first);
								// step back to the date that was shown before the failed move forward
								if (train.tempNextDate != null && previousDates.size() > 0) {
									train.date = previousDates.remove(previousDates.size() - 1);
								}
							} else
								train = new Gson().fromJson(result.second, Train.class);

							// Cleared on both paths so the next press of the next button counts as
							// a new forward move rather than an undo.
							train.tempNextDate = null;
							populateViews();

						}
					}

					@Override
					public void deliver(Object data) {
						// Only the Object overload is called from outside. compute yields a Pair,
						// so this forwards to the typed handler.
						deliver((Pair<String, String>) data);
					}

					// Returns (message, json); an empty message means the json holds the updated
					// train.
					Pair<String, String> fetchAvailability() {

						try {
							// The API method is looked up by name and parameter types at run time.
							// Any failure in the lookup or the call is logged and yields the busy message.
							Method method = MyApplication.apiManager
									.getClass().getMethod("getAvailability", String.class);

							// The whole train is sent as one JSON string argument, so any changed
							// quota, class index or date travels with it.
							return (Pair<String, String>) method.invoke(
									MyApplication.apiManager, new Gson().toJson(train));

						} catch (Exception e) {
							e.printStackTrace();
							return new Pair<String, String>(getString(R.string.server_busy), null);
						}
					}
				}
		));
	}

	@OnClick({R.id.quota, R.id.selectClass, R.id.fare, R.id.next6days, R.id.prev6days, R.id.route})
	public void onViewsClicked(View view) {
		int id = view.getId();
		if (id == R.id.quota) {
			// Stores the chosen key as Quota and its value as QuotaCode, then reloads.
			showQuotaDialog(train.metaData, activity, new KeyValueListener() {
				@Override
				public void onKeyValueSelected(DataKeyValue keyValue, int position) {
					if (train == null)
						return;

					train.Quota = keyValue.key;
					train.QuotaCode = keyValue.value;
					reloadAvailability();
				}
			}, false);
			return;
		}

		if (id == R.id.selectClass) {
			// The selected position becomes containSleeper, which picks the class name shown by
			// populateViews.
			showClassDialog(train.metaData, new KeyValueListener() {
						  @Override
						  public void onKeyValueSelected(DataKeyValue keyValue, int position) {
							  train.containSleeper = position;
							  reloadAvailability();
						  }
					  },
					train.trainClassAndFares
			);
			return;
		}

		if (id == R.id.next6days) {
			// tempNextDate is set only while a forward reload is waiting, because every delivered
			// reload clears it. A press in that window restores the saved date instead of moving
			// further ahead.
			if (train.tempNextDate != null && previousDates.size() > 0) {
				train.date = previousDates.remove(previousDates.size() - 1);
				train.tempNextDate = null;
			} else {
				// Moves 5 days ahead. A null result means no valid date, and the press is ignored
				// with nothing pushed.
				Date date = train.addDaysToTravelDate(5, train.date);
				if (date == null) return;
				previousDates.add(train.date);
				train.date = date;
				train.tempNextDate = train.date;
			}

			reloadAvailability();
			return;
		}

		if (id == R.id.prev6days) {
			// This does nothing when there is no saved date. tempNextDate is left as it is.
			if (previousDates.size() <= 0) return;
			train.date = previousDates.remove(previousDates.size() - 1);
			reloadAvailability();
			return;
		}

		if (id == R.id.fare) {
			// Asks for fares for the current train. On success it shows an interstitial ad and
			// opens FareDetail with the train parsed from the reply; on an error it only shows the
			// message.
			executeTask(new DataLoadTask<>(activity, new AsyncTaskBase() {
						@Override
						public Object compute() {
							return fetchFare();
						}

						@Override
						public void deliver(Object data) {
							deliver((Pair<String, String>) data);
						}

						Pair<String, String> fetchFare() {

							try {
								Method method = MyApplication.apiManager
										.getClass().getMethod("getFare", String.class);

								return (Pair<String, String>) method.invoke(
										MyApplication.apiManager, new Gson().toJson(train));

							} catch (Exception e) {
								e.printStackTrace();
								return new Pair<String, String>(getString(R.string.server_busy), null);
							}
						}

						public void deliver(Pair<String, String> result) {
							if (isVisible()) {
								if (!TextUtils.isEmpty(result.first)) {
									showMessage(result.first);
								} else {
									activity.showInterstitialAd();
									Bundle bundle = new Bundle();
									bundle.putSerializable("train", new Gson().fromJson(result.second, Train.class));
									MainActivity.replaceFragment(activity, FareDetail.newInstance(bundle), true);
								}
							}
						}

					}
			));
			return;
		}

		if (id == R.id.route) {
			// Calls getTrainRoute with the train JSON and false. On success it shows an
			// interstitial ad and opens RouteBase with the parsed train.
			executeTask(new DataLoadTask<>(activity, new AsyncTaskBase() {
						@Override
						public Object compute() {
							return fetchTrainRoute();
						}

						@Override
						public void deliver(Object data) {
							deliver((Pair<String, String>) data);
						}

						Pair<String, String> fetchTrainRoute() {

							try {
								Method method = MyApplication.apiManager
										.getClass().getMethod("getTrainRoute", String.class, boolean.class);

								return (Pair<String, String>) method.invoke(
										MyApplication.apiManager, new Gson().toJson(train), false);

							} catch (Exception e) {
								e.printStackTrace();
								return new Pair<String, String>(getString(R.string.server_busy), null);
							}
						}

						public void deliver(Pair<String, String> result) {
							if (isVisible()) {
								if (!TextUtils.isEmpty(result.first)) {
									showMessage(result.first);
								} else {
									activity.showInterstitialAd();
									Bundle bundle = new Bundle();
									bundle.putSerializable("train", new Gson().fromJson(result.second, Train.class));
									MainActivity.replaceFragment(activity, RouteBase.newInstance(bundle), true);
								}
							}
						}

					}
			));
		}
	}

}
