/*
 * Shows one train's schedule: a header with name, number, running days and pantry, a coloured row
 * of column titles, and the stops in a list. The train comes from the "train" argument.
 * onViewCreated binds the views and calls showTrainInfo, which also chooses between the
 * save-offline button and the already-saved hint by querying the local OfflineSchedule table.
 * Tapping save stores the train as JSON keyed by train number and runs that check again, so the
 * hint replaces the button.
 */
package com.syvanex.indianrailways.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.adapter.RouteListAdapter;
import com.syvanex.indianrailways.databaseModels.OfflineSchedule;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.utils.AppUtils;

public class RouteList extends BaseFragment {

  Train train;
  @BindView(R.id.container)
  View container;
  @BindView(R.id.stationName)
  TextView stationName;
  @BindView(R.id.arrivalTime)
  TextView arrivalTime;
  @BindView(R.id.departureTime)
  TextView departureTime;
  @BindView(R.id.distance)
  TextView distance;
  @BindView(R.id.days)
  TextView days;
  @BindView(R.id.averageDelay)
  TextView averageDelay;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.pf)
  TextView pf;
  @BindView(R.id.trainNumber)
  TextView trainNumber;
  @BindView(R.id.runsOn)
  TextView runsOn;
  @BindView(R.id.pantryInfo)
  TextView pantryInfo;
  @BindView(R.id.offlineHint)
  View offlineHint;
  @BindView(R.id.saveOffline)
  View saveOffline;

  public static Fragment newInstance(Bundle b) {

    RouteList f = new RouteList();
    if (b != null) {
      f.setArguments(b);
    }
    return f;
  }

  /**
   * Both views are hidden first and at most one is then shown. Any exception, such as a failed
   * query or a null train, leaves both hidden.
   */
  private void updateOfflineButtons() {
    try {
      offlineHint.setVisibility(View.GONE);
      saveOffline.setVisibility(View.GONE);

      // Offer saving only if the schedule isn't stored offline yet
      OfflineSchedule scheduleModel = new Select().from(OfflineSchedule.class).where("TrainNumber=?", train.TrainNumber).executeSingle();
      // executeSingle yields null when no row matches the train number, which means the schedule
      // is not saved yet.
      View selectedView = (scheduleModel == null ? saveOffline : offlineHint);

      selectedView.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setupLayout(View v) {

  }

  public void showTrainInfo() {
    if (train != null) {
      updateOfflineButtons();
      trainNumber.setText(train.TrainName + " (" + train.TrainNumber + ")");
      // The "runs on" label is wrapped in black font, then a non-breaking space, then the train's
      // running-day HTML, converted to styled text.
      runsOn.setText(AppUtils.htmlToSpanned("<font color='#000000'>" + getString(R.string.runs_on) + "</font>&nbsp;" + train.getRunningHtmlString(false, null, null)));
      container.setBackgroundColor(getResources().getColor(R.color.button_red));

      // Gives the column-title row white text, to sit on the red background set just above.
      AppUtils.setTextViewsColor(getResources().getColor(android.R.color.white), pf, averageDelay, days, distance, departureTime, arrivalTime, stationName);

      stationName.setText(getString(R.string.station_name));
      arrivalTime.setText(getString(R.string.arrival_time));
      departureTime.setText(getString(R.string.dept_time));
      distance.setText(getString(R.string.distance));
      days.setText(getString(R.string.days));
      averageDelay.setText(getString(R.string.avg_delay));
      pf.setText(getString(R.string.pf));

      pantryInfo.setVisibility(View.GONE);
      // The pantry line shows only when the train reports a non-empty pantry string.
      if (!TextUtils.isEmpty(train.getPantryString())) {
        pantryInfo.setVisibility(View.VISIBLE);
        pantryInfo.setText(train.getPantryString());
      }

      // Attaches the stops from train.routes; this relies on the layout manager set in
      // onViewCreated.
      recyclerView.setAdapter(new RouteListAdapter(train.routes));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.route_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    // Set before showTrainInfo attaches the adapter.
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));

    Bundle b = getArguments();
    if (b != null) {
      train = (Train) b.getSerializable("train");
    }


    showTrainInfo();
  }

  @OnClick({R.id.saveOffline})
  public void onViewsClicked(View view) {
    switch (view.getId()) {
      case R.id.saveOffline:
        try {
          if (train != null) {
            OfflineSchedule scheduleModel = new OfflineSchedule();
            scheduleModel.TrainNumber = train.TrainNumber;
            // Stores the whole train object, routes included, as JSON.
            scheduleModel.Data = new Gson().toJson(train);
            scheduleModel.save();

            // Runs the lookup again, so the new row is found and the hint replaces the save
            // button.
            updateOfflineButtons();

          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
  }
}
