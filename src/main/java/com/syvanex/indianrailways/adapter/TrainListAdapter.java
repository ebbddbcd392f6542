/*
 * Shows a RecyclerView list of trains taken from the trains list of one parent Train, one card per
 * train with times, stations, running days, travel time, pantry, distance and speed, plus a row
 * per class fare. Taps on the card or on the route, live status and fare buttons go with the row
 * position to a ViewIndexListener. A tap on the availability button or a class row expands an
 * availability pager inside that card and collapses the card recorded in checkedItem. Fresh class
 * availability is written back into the fare list by updateClassAvailability, which rebuilds the
 * fare rows.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.callbacks.ViewIndexListener;
import com.syvanex.indianrailways.fragments.AvailabilitySmall;
import com.syvanex.indianrailways.fragments.BaseFragment;
import com.syvanex.indianrailways.models.Availability;
import com.syvanex.indianrailways.models.AvailabilityWithClass;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.ItemCachingPagerAdapter;
import com.syvanex.indianrailways.utils.WrapContentViewPager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainListAdapter extends BaseRecyclerAdapter {
	/**
	 * Class code to class name, filled once from the parent train's meta data and passed to
	 * getTrainClassWithName for each fare row.
	 */
	Map<String, String> classNames = new HashMap<>();
	MainActivity activity;
	BaseFragment fragment;
	/**
	 * Parent train: its trains list supplies the rows and its date is the journey date used when
	 * matching availability.
	 */
	Train train;
	/**
	 * Taken from the first parent passed to createTrainViewHolder; bind and the fare rows read
	 * strings and colours from it, so they rely on a holder having been created first.
	 */
	Resources resources;
	ViewIndexListener clickListener;
	/**
	 * Position and train of the card last expanded by a class tap; null until the first such tap.
	 */
	Pair<Integer,Train> checkedItem;

	public TrainListAdapter(MainActivity activity, BaseFragment fragment, int type, String title, Train train, ViewIndexListener clickListener) {
		this.train = train;
		this.clickListener = clickListener;
		this.activity = activity;
		this.fragment = fragment;
		loadClassNames();
	}
	private void loadClassNames() {
		try {
			// Names and codes are paired by index; if the codes list is shorter or the meta data
			// is missing, the exception is caught and the map keeps the entries added so far.
			Pair<List<String>, List<String>> classPair = train.metaData.getClassPair();
			List<String> cName = classPair.first;
			List<String> cCode = classPair.second;
			int size = cName.size();
			for (int i = 0; i < size; i++) {
				classNames.put(cCode.get(i), cName.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public ViewHolder createTrainViewHolder(ViewGroup parent, int viewType) {
		if(resources==null){
			resources=parent.getResources();
		}
		return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.train_list_adapter, parent, false));
	}
	public void bindTrainViewHolder(ViewHolder holder, int position) {
		holder.bind(position);
	}
	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.trainNumber)
		TextView trainNumber;
		@BindView(R.id.departureTime)
		TextView departureTime;
		@BindView(R.id.fromStationCode)
		TextView fromStationCode;
		@BindView(R.id.arrivalTime)
		TextView arrivalTime;
		@BindView(R.id.toStationCode)
		TextView toStationCode;
		@BindView(R.id.weekDays)
		TextView weekDays;
		@BindView(R.id.travelTime)
		TextView travelTime;
		@BindView(R.id.pantry)
		TextView pantry;
		@BindView(R.id.distanceAvgSpeed)
		TextView distanceAvgSpeed;
		@BindView(R.id.classFareLayout)
		LinearLayout classFareLayout;
		@BindView(R.id.availabilityContainer)
		LinearLayout availabilityContainer;
		@BindView(R.id.getAvailaibility)
		View getAvailaibility;
		@BindView(R.id.getFare)
		View getFare;
		@BindView(R.id.getRoute)
		View getRoute;
		@BindView(R.id.getLiveStatus)
		View getLiveStatus;
		@BindView(R.id.container)
		View container;
		/**
		 * Reset on each bind; this train is the card's own entry and shadows the adapter's parent
		 * train, which is reached as TrainListAdapter.this.train.
		 */
		int position;
		Train train;
		/**
		 * Created only when a bind finds checkAvailability set; the class listener uses it to
		 * scroll an open pager.
		 */
		CheckAvailViewHolder checkAvailHolder;

		View.OnClickListener detailClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(clickListener!=null){
					clickListener.onViewIndexClick(position, view);
				}
			}
		};
		View.OnClickListener classClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On a card that is already expanded with its pager in place, the tap only records
				// the class and scrolls the pager to it, without a rebind.
				if(train.checkAvailability&&availabilityContainer.getChildCount()>0){
					if (train != null && checkAvailHolder != null) {
						try {
							if (view.getTag() != null) {
								train.trainClassClicked = ((Train.TrainClassAndFare) view.getTag()).TrainClass;
								checkAvailHolder.scrollToSelectedClass();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else {
					// Otherwise this card is expanded. With position 2 open and a class tapped at
					// 5, the train at 2 gets checkAvailability false and is refreshed, then 5 is
					// flagged and refreshed so its bind builds a pager, and checkedItem becomes
					// (5, train).
					train.trainClassClicked = null;
					if(checkedItem!=null){
						checkedItem.second.checkAvailability=false;
						notifyItemChanged(checkedItem.first);
					}
					if (train != null) {
						try {
							if(view.getTag()!=null) {
								// A view with no tag leaves trainClassClicked null, so the pager
								// opens at its first page.
								train.trainClassClicked = ((Train.TrainClassAndFare) view.getTag()).TrainClass;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						train.checkAvailability = true;
						notifyItemChanged(position);
						checkedItem = new Pair<>(position,train);
						if(clickListener!=null){
							clickListener.onViewIndexClick(position, view);
						}
					}
				}

			}
		};
		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			{
				container.setOnClickListener(detailClickListener);
				// Only the availability button takes the class listener; the card and the other
				// buttons report to the outer listener.
				getAvailaibility.setOnClickListener(classClickListener);
				getFare.setOnClickListener(detailClickListener);
				getRoute.setOnClickListener(detailClickListener);
				getLiveStatus.setOnClickListener(detailClickListener);
			}
		}
		private void inflateClassFares() {
			try {
				// Rows are rebuilt from scratch each call, so repeated binds or updates do not
				// stack duplicates.
				classFareLayout.removeAllViews();
				if (train.trainClassAndFares != null) {
					LayoutInflater inflater = LayoutInflater.from(activity);
					for (Train.TrainClassAndFare classAndFare : train.trainClassAndFares) {
						View view = inflater.inflate(R.layout.class_fare_layout, classFareLayout, false);
						// The holder is not kept: its constructor fills the row and tags it with
						// the class entry, which the class listener reads back.
						new ClassFareViewHolders(view, classAndFare);
						classFareLayout.addView(view);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		public void bind(int position) {
			this.position = position;
			train = TrainListAdapter.this.train.trains.get(position);
			trainNumber.setText(train.TrainName + " (" + train.TrainNumber + ")");
			departureTime.setText(train.getDepartureTime());
			fromStationCode.setText(train.TrainSourceStation);
			arrivalTime.setText(train.getArrivalTime());
			toStationCode.setText(train.TrainDestStation);
			weekDays.setText(AppUtils.htmlToSpanned(train.getRunningHtmlString(false, null, null)));
			String travel = train.TravelTime;
			try {
				if (!TextUtils.isEmpty(train.TravelTime)) {
					// A travel time such as "5.30" becomes "5 hr 30 min"; a value without a dot,
					// or one like "5." whose split leaves one part, is shown unchanged.
					if (train.TravelTime.contains(".")) {
						String[] arr = train.TravelTime.split("\\.");
						if (arr.length > 1) {
							travel = arr[0] + " hr " + arr[1] + " min";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			travelTime.setText(travel);
			if (!TextUtils.isEmpty(train.Pantry)) {
				// A pantry value of "0" shows No and any other non-empty value shows Yes.
				pantry.setText(resources.getString(R.string.pantry) + " - " + (train.Pantry.equals("0") ? "No" : "Yes"));
			} else {
				pantry.setText("");
			}
			try {
				// A missing distance or speed becomes an empty string, so the text keeps the other
				// part and the three-space gap.
				String dis = train.Distance != null ? (resources.getString(R.string.distance) + " - " + train.Distance + " km") : "";
				String avg = train.AverageSpeed != null ? (resources.getString(R.string.avg_speed) + " - " + train.AverageSpeed + " km/hr") : "";
				distanceAvgSpeed.setText(dis + "   " + avg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The else branch restores the buttons that an earlier passenger train hid on this
			// recycled holder.
			if (train.IsPassengerTrain) {
				getAvailaibility.setVisibility(View.GONE);
				getFare.setVisibility(View.GONE);
			} else {
				getAvailaibility.setVisibility(View.VISIBLE);
				getFare.setVisibility(View.VISIBLE);
			}
			inflateClassFares();
			// Clearing the container on every bind removes a pager left from an earlier card; a
			// new one is built only for a flagged train.
			availabilityContainer.removeAllViews();
			if (train.checkAvailability) {
				checkAvailHolder = new CheckAvailViewHolder();
			}
		}
		public class CheckAvailViewHolder {
			View view;
			@BindView(R.id.viewPager)
			public WrapContentViewPager viewPager;
			LayoutInflater inflater = LayoutInflater.from(activity);

			public CheckAvailViewHolder() {
				view = inflater.inflate(R.layout.check_availability, availabilityContainer, false);
				// The pager must be bound before setupPager, which reads the viewPager field.
				ButterKnife.bind(this, view);
				availabilityContainer.addView(view);
				setupPager();
			}

			private void setupPager() {
				// After initiateSeatAvailability is called with the parent train, an adapter is
				// set only when the card's seat availability list is non-empty.
				train.initiateSeatAvailability(TrainListAdapter.this.train);
				if (train.getSeatAvailaiblities != null && train.getSeatAvailaiblities.size() > 0) {
					viewPager.setAdapter(new SeatAvailabilityPagerAdapter(train.getSeatAvailaiblities));
					viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrollStateChanged(int state) {
						}

						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageSelected(int position) {
							try {
								viewPager.updateHeight();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					scrollToSelectedClass();
				}
			}
			public void scrollToSelectedClass() {
				try {
					// Matches case-insensitively and clears trainClassClicked on a match, so a
					// selection is used once. With classes SL, 3A, 2A and "3a" clicked, i stops at
					// 1 and page 1 shows; with no match i equals the size, the page stays and the
					// class is kept.
					if (!TextUtils.isEmpty(train.trainClassClicked)) {
						int i=0;
						for (Train.GetSeatAvailaiblity seatAvailability : train.getSeatAvailaiblities) {
							if (seatAvailability.trainClass.equalsIgnoreCase(train.trainClassClicked)) {
								train.trainClassClicked = null;
								break;
							}
							i++;
						}
						if(i<train.getSeatAvailaiblities.size()){
							viewPager.setCurrentItem(i);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			/**
			 * Copies the fare and the availability for the journey date into the matching class entry
			 */
			public void updateClassAvailability(AvailabilityWithClass availabilityWithClass) {
				try {
					// Only the first fare entry whose class equals the incoming one exactly,
					// case-sensitive unlike the pager search, is updated; the rows are rebuilt
					// even when nothing matched.
					if (train.trainClassAndFares != null && !TextUtils.isEmpty(availabilityWithClass.TrainClass)) {
						for (Train.TrainClassAndFare classAndFare : train.trainClassAndFares) {
							if (!classAndFare.TrainClass.equals(availabilityWithClass.TrainClass)) {
								continue;
							}
							Date journeyDate = TrainListAdapter.this.train.date;
							if (journeyDate == null) {
								journeyDate = Calendar.getInstance().getTime();
							}
							if (!TextUtils.isEmpty(availabilityWithClass.Fare)) {
								classAndFare.Fare = availabilityWithClass.Fare;
							}
							Calendar journeyCalendar = Calendar.getInstance();
							journeyCalendar.setTime(journeyDate);
							com.syvanex.indianrailwayapi.network.AppUtils.resetTimeOfDay(journeyCalendar);
							Date journeyDay = journeyCalendar.getTime();
							if (availabilityWithClass.availabilityDatas != null) {
								for (Availability.AvailabilityData data : availabilityWithClass.availabilityDatas) {
									if (data.date != null) {
										Calendar dataCalendar = Calendar.getInstance();
										dataCalendar.setTime(data.date);
										com.syvanex.indianrailwayapi.network.AppUtils.resetTimeOfDay(dataCalendar);
										Date dataDay = dataCalendar.getTime();
										// The scan stops at the first entry later than the journey
										// day, so entries are expected in ascending date order,
										// and null dates are skipped. With entries for the day
										// before, the journey day and the day after, the second
										// sets Availability from Class1 and stamps modified with
										// the current time.
										if (dataDay.after(journeyDay)) {
											break;
										}
										if (dataDay.compareTo(journeyDay) == 0) {
											classAndFare.Availability = data.Class1;
											classAndFare.modified = Calendar.getInstance().getTime();
											break;
										}
									}
								}
							}
							// Stops after the first entry of the matching class, whether or not a
							// date matched.
							break;
						}
						inflateClassFares();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public class SeatAvailabilityPagerAdapter extends ItemCachingPagerAdapter {
				List<Train.GetSeatAvailaiblity> seatAvailabilities;
				LayoutInflater inflater;
				public SeatAvailabilityPagerAdapter(List<Train.GetSeatAvailaiblity> seatAvailabilities) {
					this.seatAvailabilities = seatAvailabilities;
					this.inflater=LayoutInflater.from(activity);
				}
				/**
				 * Inflate, attach and return the view of the page
				 */
				@Override
				public Object createItem(ViewGroup container, int position) {
					View cardView=inflater.inflate(R.layout.availability_small,container,false);
					// Each page receives its class entry and a back-reference to this holder and
					// is attached to the container before init runs.
					AvailabilitySmall availabilitySmall=AvailabilitySmall.newInstance(
							cardView, activity, fragment);
					availabilitySmall.seatAvailability=seatAvailabilities.get(position);
					availabilitySmall.checkAvailViewHolder= CheckAvailViewHolder.this;
					container.addView(cardView);
					availabilitySmall.init();
					return cardView;
				}
				@Override
				public void destroyItemView(ViewGroup container, int position, Object object) {
					// Removal casts to RelativeLayout, as isViewFromObject does, so the
					// availability_small layout root has to be a RelativeLayout.
					container.removeView((RelativeLayout)object);
				}
				/**
				 * Return count of pages
				 */
				@Override
				public int getCount() {
					return seatAvailabilities.size();
				}
				/**
				 * Return title of the page
				 */
				@Override
				public CharSequence getPageTitle(int position) {
					return seatAvailabilities.get(position).trainClass;
				}
				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0==(RelativeLayout)arg1;
				}
			}
		}
		public class ClassFareViewHolders {
			@BindView(R.id.availability)
			TextView availability;
			@BindView(R.id.fare)
			TextView fare;
			@BindView(R.id.trainClass)
			TextView trainClass;
			@BindView(R.id.fareContainer)
			View fareContainer;
			@BindView(R.id.modifiedTextView)
			TextView modifiedTextView;
			View view;
			Train.TrainClassAndFare classAndFare;
			ClassFareViewHolders(View view, Train.TrainClassAndFare classAndFare){
				this.view = view;
				ButterKnife.bind(this, view);
				this.classAndFare=classAndFare;
				// The tag carries the entry that classClickListener reads; rows with an empty
				// class or GEN get no listener and cannot open availability.
				view.setTag(classAndFare);
				try {
					if (!TextUtils.isEmpty(classAndFare.TrainClass)&&!classAndFare.TrainClass.equalsIgnoreCase("GEN")) {
						view.setOnClickListener(classClickListener);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				populate();
			}
			void populate() {
				availability.setVisibility(View.VISIBLE);
				fareContainer.setVisibility(View.VISIBLE);
				availability.setTextColor(ResourcesCompat.getColor(resources,android.R.color.background_dark,null));
				fare.setText(classAndFare.Fare);
				trainClass.setText(classAndFare.getTrainClassWithName(classNames));
				availability.setText(classAndFare.Availability);
				modifiedTextView.setVisibility(View.GONE);
					try {
						if(TextUtils.isEmpty(classAndFare.Availability)){
							availability.setVisibility(View.GONE);
						}else{
							AppUtils.setAvailabilityColor(classAndFare.Availability, availability, resources);
						}
						// A fare that is empty or "0" hides the whole fare container.
						if(TextUtils.isEmpty(classAndFare.Fare)||classAndFare.Fare.equals("0")){
							fareContainer.setVisibility(View.GONE);
						}
						// In this adapter modified is set by updateClassAvailability, so the
						// relative time shows after an availability refresh.
						if(classAndFare.modified!=null){
							modifiedTextView.setVisibility(View.VISIBLE);
							modifiedTextView.setText(AppUtils.getRelativeTime(classAndFare.modified.getTime()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}
	@Override
	public void setItems(List trains) {
		// Replaces the parent train's list and redraws every card.
		this.train.trains = trains;
		notifyDataSetChanged();
	}

    @Override
    public int getItemCount() {
        // The parent's trains list has to be set before the list is shown, since a null list
        // throws here.
        return train.trains.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTrainViewHolder((TrainListAdapter.ViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTrainViewHolder(parent,viewType);
    }
}
