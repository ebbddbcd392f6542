/*
 * Shows a train's route as a list in which each row is either a station or, while that station is
 * expanded, one of its intermediate stops placed right after it. Rows come from the shared model's
 * liveOptimizedModels list. getItemViewType picks the layout by whether a row has a parent,
 * onBindViewHolder fills the holder through bind, and onViewAttachedToWindow restarts the row's
 * blinking marker and hint. How times are derived depends on whether the fragment's mode is GPS.
 * toggleExpansion edits the same list that getItemCount reads, so each list edit is paired with
 * its notify call.
 */
package com.syvanex.indianrailways.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.fragments.LiveTrainOptimized;
import com.syvanex.indianrailways.models.LiveOptimizedModel;
import com.syvanex.indianrailways.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LiveTrainOptimizeAdapter extends RecyclerView.Adapter {

    /**
     * Shared route model. Its liveOptimizedModels list is both the adapter's data and what
     * toggleExpansion edits in place. Inside the holders the name model means the holder's own row
     * instead, so they reach the list through LiveTrainOptimizeAdapter.this.model.
     */
    LiveOptimizedModel model;
    /**
     * Supplies the current mode and journey date, and opens the alarm and wifi screens reached
     * from the row buttons.
     */
    LiveTrainOptimized fragment;
    /**
     * Set by the first createItemViewHolder call. Every bind and colour lookup depends on it
     * already being set.
     */
    Resources resources;
    Context context;

    /**
     * 24-hour clock with a fixed locale, for example 14:05. It formats every expected time and the
     * station rows' scheduled times.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.UK);
    /**
     * Station codes with an alarm set. setColors shows the green alarm icon for any station row
     * that is not passed and whose code is in this set. setAlarmStationCodes replaces the set
     * wholesale.
     */
    public Set<String> alarmStationCodes = new HashSet<>();

    public LiveTrainOptimizeAdapter(LiveOptimizedModel model, LiveTrainOptimized fragment) {
        this.model = model;
        this.fragment = fragment;
    }

    /**
     * Runs each time a row is attached, including rows scrolled back into view, so the blinking
     * marker and hint restart instead of staying as they were at the last bind.
     */
    public void attachViewHolder(BaseViewHolder holder){
        super.onViewAttachedToWindow(holder);
        holder.animateStation();
    }

    public void bindViewHolder(BaseViewHolder holder, int position){
        holder.bind(position);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType){
        // The first holder created captures the Context and Resources; later calls reuse them.
        if (resources == null) {
            context = viewGroup.getContext();
            resources = context.getResources();
        }
        // Any view type other than CHILD_ITEM gets the station layout.
        switch (viewType) {
            case CHILD_ITEM:
                return new ChildItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.intermedite_route, viewGroup, false));
            case PARENT_ITEM:
            default:
                return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.live_train_pager_item, viewGroup, false));
        }
    }

    /**
     * Station row. It shows name, distance, times, halt, platform and delay, plus alarm and wifi
     * buttons, and tapping it expands or collapses its intermediate stops.
     */
    public class ItemViewHolder extends BaseViewHolder
    {
        @BindView(R.id.stationName)
        TextView stationName;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.expectedArrival)
        TextView expectedArrival;
        @BindView(R.id.schArrival)
        TextView schArrival;
        @BindView(R.id.expDeparture)
        TextView expDeparture;
        @BindView(R.id.schDeparture)
        TextView schDeparture;
        @BindView(R.id.animationProgress)
        View animationProgress;
        @BindView(R.id.blueDot)
        LinearLayout blueDot;
        @BindView(R.id.animationDot)
        LinearLayout animationDot;
        @BindView(R.id.animationContainer)
        View animationContainer;
        @BindView(R.id.tickMark)
        TextView tickMark;
        @BindView(R.id.aboveViewHeight)
        View aboveViewHeight;
        @BindView(R.id.containerBackGround)
        View containerBackGround;
        @BindView(R.id.blueLineFirst)
        View blueLineFirst;
        @BindView(R.id.blueLineThird)
        View blueLineThird;
        @BindView(R.id.blueLineSecond)
        View blueLineSecond;
        @BindView(R.id.bottomContainer)
        View bottomContainer;
        @BindView(R.id.curStnIntermediateView)
        View curStnIntermediateView;

        @BindView(R.id.hintContainer)
        View hintContainer;
        @BindView(R.id.hintText)
        TextView hintText;

        @BindView(R.id.platform)
        TextView platform;
        @BindView(R.id.delay)
        TextView delay;
        @BindView(R.id.halt)
        TextView halt;

        @BindView(R.id.alarm)
        View alarm;
        @BindView(R.id.wifi)
        View wifi;
        @BindView(R.id.alarmImage)
        ImageView alarmImage;
        @BindView(R.id.wifiImage)
        ImageView wifiImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Here model is the holder's current row, set by bind, so the tap always toggles
            // whichever station the holder is showing at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleExpansion(model);
                }
            });

             alarm.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // Ignored once arrival is recorded, except at a source station that has not
                     // yet departed. Otherwise it opens the station alarm for this stop.
                     if((!model.isSource || model.dep) && model.arr) return;
                     fragment.openStationAlarm(model);
                 }
             });

             wifi.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // The wifi button is only visible for stations whose Wifi flag is set (see
                     // bind).
                     fragment.openWifiSettings();
                 }
             });
        }

        /**
         * Makes the view blink: alpha goes from 0 to 1 over 600 ms, then back, forever, so one
         * full cycle takes 1.2 s. Calling this again replaces the view's current animation.
         */
        private void startAnimation(View view){
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(600);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            view.startAnimation(animation);
        }

        /**
         * Shows the delay at the next station rather than this one. For an intermediate station,
         * the next station row is positionInList + 1, plus the number of child rows when expanded.
         * A station at row 5 with 3 stops shown reads row 9. A source reads its own row, and a
         * destination shows the reached text instead. Exceptions are logged and leave the hint
         * empty.
         */
        private void updateHint(LiveOptimizedModel model){
            hintContainer.setVisibility(View.VISIBLE);
            hintText.setText("");
            try {
                int selectedPosition = model.positionInList;
                if(!model.isDestination){
                    if(!model.isSource) {
                        if (model.isExpanded) selectedPosition += model.intermediateModels.size();
                        selectedPosition += 1;
                    }
                }else {
                    hintText.setText(resources.getString(R.string.reached_destination) + " " + model.StationName);
                    return;
                }

                // An index past the end of the list falls back to the row's own model, so the hint
                // then shows this station's delay.
                LiveOptimizedModel selectedModel = selectedPosition < LiveTrainOptimizeAdapter.this.model.liveOptimizedModels.size() ? LiveTrainOptimizeAdapter.this.model.liveOptimizedModels.get(selectedPosition) : model;

                Pair<Boolean, String> pair;
                // GPS mode takes scheduled times for the journey date. When gpsDelay is non-zero,
                // a missing expected time becomes the scheduled time plus gpsDelay. Here a
                // negative delay is applied to departure as well.
                if(fragment.mode == LiveTrainOptimized.Mode.GPS){
                    Date ExpArrival = selectedModel.ExpArrival;
                    Date ExpDeparture = selectedModel.ExpDeparture;
                    Date SchArrival = selectedModel.getCurrentSchArr(fragment.journeyDate);
                    Date SchDeparture = selectedModel.getCurrentSchDep(fragment.journeyDate);

                    if(selectedModel.gpsDelay != 0) {
                        if (ExpArrival == null && SchArrival != null) ExpArrival = new Date(SchArrival.getTime() + selectedModel.gpsDelay);
                        if (ExpDeparture == null && SchDeparture != null) ExpDeparture = new Date(SchDeparture.getTime() + selectedModel.gpsDelay);
                    }

                    pair = selectedModel.getDelayTime(LiveOptimizedModel.DelayTime.DELAY, ExpArrival, ExpDeparture, SchArrival, SchDeparture, fragment.mode);
                }else {
                    pair = selectedModel.getDelayTime(LiveOptimizedModel.DelayTime.DELAY, fragment.mode);
                }

                hintText.setText(pair.second);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * A passed station gets greys, a tick, the disabled background and disabled icons.
         * Otherwise it gets dark text, primary-coloured line segments and enabled icons. Both
         * branches touch the same views because holders are reused across rows.
         */
        private void setColors(boolean passed){
            if(passed){
                stationName.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                expectedArrival.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                expDeparture.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                halt.setTextColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                distance.setTextColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                schArrival.setTextColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                schDeparture.setTextColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                blueLineSecond.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                blueLineThird.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                blueLineFirst.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                blueDot.setBackgroundResource(R.drawable.blue_circle_dot_gray);
                tickMark.setText(AppUtils.htmlToSpanned("&#x2713;"));

                containerBackGround.setBackgroundResource(R.drawable.disable);
                aboveViewHeight.setBackgroundResource(R.drawable.disable);

                wifiImage.setImageDrawable(ResourcesCompat.getDrawable(resources,R.mipmap.live_wifi_disable, null));

                alarmImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.mipmap.station_alarm_disable, null));
            }else {
                stationName.setTextColor(ResourcesCompat.getColor(resources, android.R.color.background_dark, null));
                expectedArrival.setTextColor(ResourcesCompat.getColor(resources, android.R.color.background_dark, null));
                expDeparture.setTextColor(ResourcesCompat.getColor(resources, android.R.color.background_dark, null));
                halt.setTextColor(ResourcesCompat.getColor(resources, android.R.color.background_dark, null));
                distance.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                schArrival.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                schDeparture.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                blueLineSecond.setBackgroundColor(ResourcesCompat.getColor(resources, com.syvanex.webnews.R.color.colorPrimary, null));
                blueLineThird.setBackgroundColor(ResourcesCompat.getColor(resources, com.syvanex.webnews.R.color.colorPrimary, null));
                blueLineFirst.setBackgroundColor(ResourcesCompat.getColor(resources, com.syvanex.webnews.R.color.colorPrimary, null));
                blueDot.setBackgroundResource(R.drawable.blue_circle_dot);
                tickMark.setText("");

                containerBackGround.setBackgroundResource(0);
                aboveViewHeight.setBackgroundResource(0);

                wifiImage.setImageDrawable(ResourcesCompat.getDrawable(resources,R.mipmap.live_wifi_enable, null));

                // The green icon appears only when this station's code is in alarmStationCodes.
                // Passed stations always get the disabled icon.
                if(alarmStationCodes.contains(model.StationCode))
                    alarmImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.mipmap.alarm_green, null));
                else
                    alarmImage.setImageDrawable(ResourcesCompat.getDrawable(resources, R.mipmap.station_alarm_enable, null));
            }
        }

        @Override
        protected void animateStation() {
            // Clears any blink, pending move and offset left over from the previous row before
            // deciding whether this row animates.
            animationContainer.setVisibility(View.INVISIBLE);
            animationContainer.setAnimation(null);
            animationContainer.animate().cancel();
            animationContainer.setTranslationY(0);
            // On the current station the marker blinks. Once the train has departed, and the
            // station is not the destination, the marker moves down by half of line_dot_height.
            if(model.currentStationAnimation) {
                animationContainer.setVisibility(View.VISIBLE);
                startAnimation(animationContainer);
                if(model.dep && !model.isDestination) {
                    try {
                        int dotTranslation = (int) resources.getDimension(R.dimen.line_dot_height);
                        animationContainer.animate().translationY(dotTranslation / 2);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else if(model.intermediateAnimation && !model.isExpanded) {
                curStnIntermediateView.setVisibility(View.VISIBLE);
                blueLineThird.setBackgroundColor(ResourcesCompat.getColor(resources, com.syvanex.webnews.R.color.colorPrimary, null));
                animationContainer.setVisibility(View.VISIBLE);
                startAnimation(animationContainer);
                if(model.dep && !model.isDestination) {
                    int translation = (int) resources.getDimension(R.dimen.translate_cur_intermediate);
                    animationContainer.animate().translationY(translation);
                }
            }else return;
            updateHint(model);
        }

        @Override
        public void bind(int position){
            super.bind(position);

            // Only the first row shows the spacer above it.
            if(position == 0)
                aboveViewHeight.setVisibility(View.VISIBLE);
            else
                aboveViewHeight.setVisibility(View.GONE);

            // Hint and wifi start hidden. animateStation and the Wifi flag may show them again
            // further down.
            hintContainer.setVisibility(View.GONE);
            wifi.setVisibility(View.GONE);

            stationName.setText(model.StationName);
            distance.setText("-");

            // A null or "0" distance keeps the dash. "125" becomes "125" followed by the km
            // string.
            if(model.distance != null && !model.distance.equals("0"))
                distance.setText(model.distance + " " + resources.getString(R.string.km));

            // All time, platform, delay and halt texts are blanked. A reused holder would
            // otherwise keep the previous station's values where this station has none.
            expectedArrival.setText("");
            schArrival.setText("");
            expDeparture.setText("");
            schDeparture.setText("");

            platform.setText("");
            delay.setText("");
            halt.setText("");

            if(model.Wifi) wifi.setVisibility(View.VISIBLE);

            String prefix = "";
            Pair<Boolean, String> pair;
            Date ExArr = model.ExpArrival;
            Date ExDep = model.ExpDeparture;
            Date SchArr = model.SchArrival;
            Date SchDep = model.SchDeparture;

            // In GPS mode, scheduled times are recomputed for the journey date, and a non-zero
            // gpsDelay fills in a missing expected time. Departure only takes a positive delay.
            // Example: gpsDelay -120000 (two minutes early) with a 10:00/10:05 schedule makes
            // expected arrival 09:58, while departure stays 10:05.
            if(fragment.mode == LiveTrainOptimized.Mode.GPS){
                SchArr = model.getCurrentSchArr(fragment.journeyDate);
                SchDep = model.getCurrentSchDep(fragment.journeyDate);

                if(model.gpsDelay != 0) {
                    if (ExArr == null && SchArr != null)
                        ExArr = new Date(SchArr.getTime() + model.gpsDelay);
                    if (ExDep == null && SchDep != null) {
                        long delay = model.gpsDelay > 0 ? model.gpsDelay : 0;
                        ExDep = new Date(SchDep.getTime() + delay);
                    }
                }
                pair = model.getDelayTime(LiveOptimizedModel.DelayTime.DELAY, ExArr, ExDep, SchArr, SchDep, fragment.mode);
            }else pair = model.getDelayTime(LiveOptimizedModel.DelayTime.DELAY, fragment.mode);

            // A station counts as passed when the train has arrived and departed, has arrived at
            // the destination, or has departed from the source. A source with dep set counts even
            // if arr is false.
            if ((model.arr && model.dep) || (model.arr && model.isDestination) || (model.dep && model.isSource)) {
                setColors(true);
                if(pair != null) {
                    try {
                        // Passed rows show the delay text without the red or green colouring.
                        delay.setText(pair.second);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                setColors(false);

                // Only rows not yet passed put the live_expect prefix before expected times.
                // Passed rows keep the empty prefix.
                prefix = resources.getString(R.string.live_expect);
                try {
                    if (ExDep != null && SchDep != null) {
                        long exDepTime = ExDep.getTime(), schDepTime = SchDep.getTime();

                        // An expected time more than half a day before the scheduled one means it
                        // falls on the next day
                        if (schDepTime - exDepTime > 24 * 60 * 60 * 1000 / 2 && fragment.mode == LiveTrainOptimized.Mode.INTERNET)
                            exDepTime += 24 * 60 * 60 * 1000;

                        // An expected departure more than 100 ms after the schedule turns red.
                        // Example in INTERNET mode: scheduled 23:50 and expected 00:10 on the same
                        // date differ by 23 h 40 min, which is over 12 h, so a day is added and
                        // the time shows as 20 minutes after schedule.
                        if ((exDepTime - schDepTime) > 100) {
                            expDeparture.setTextColor(ResourcesCompat.getColor(resources, android.R.color.holo_red_dark, null));
                        }
                    }
                    if (ExArr != null && SchArr != null) {
                        long exArrTime = ExArr.getTime(), schArrTime = SchArr.getTime();

                        // Arrival uses the same next-day rule and the same red threshold.
                        if (schArrTime - exArrTime > 24 * 60 * 60 * 1000 / 2 && fragment.mode == LiveTrainOptimized.Mode.INTERNET)
                            exArrTime += 24 * 60 * 60 * 1000;

                        if ((exArrTime - schArrTime) > 100) {
                            expectedArrival.setTextColor(ResourcesCompat.getColor(resources, android.R.color.holo_red_dark, null));
                        }
                    }
                    if(pair != null) {
                        // A true pair.first wraps the delay text in the red hex D21608; false
                        // wraps it in the green 03BA59.
                        String formattedHTML = "<font color='#" + (pair.first ? "D21608" : "03BA59") + "'>" + pair.second + "</font> ";
                        delay.setText(AppUtils.htmlToSpanned(formattedHTML));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Halt is computed only for intermediate stations, from expected times if both
                // exist and otherwise from the schedule. A departure earlier than the arrival is
                // read as the next day: arrival 23:55 and departure 00:05 give -10 min plus 24 h,
                // shown as 10m. For expected times this correction applies only in INTERNET mode.
                if (!model.isSource && !model.isDestination) {
                    if (ExDep != null && ExArr != null) {
                        long exDepTime = ExDep.getTime();
                        long exArrTime = ExArr.getTime();

                        if (exDepTime < exArrTime && fragment.mode == LiveTrainOptimized.Mode.INTERNET) {
                            exDepTime += 24 * 60 * 60 * 1000;
                        }
                        halt.setText(TimeUnit.MILLISECONDS.toMinutes(exDepTime - exArrTime) + "m");
                    }else if(SchDep != null && SchArr != null){
                        long schDepTime = SchDep.getTime();
                        long schArrTime = SchArr.getTime();

                        if (schDepTime < schArrTime) {
                            schDepTime += 24 * 60 * 60 * 1000;
                        }
                        halt.setText(TimeUnit.MILLISECONDS.toMinutes(schDepTime - schArrTime) + "m");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The source shows the starts label instead of an arrival. The scheduled label formats
            // model.SchArrival directly, not the GPS-adjusted SchArr.
            if(model.isSource){
                expectedArrival.setText(resources.getString(R.string.starts));
            } else {
                if (ExArr != null)
                    expectedArrival.setText(prefix + " " + timeFormat.format(ExArr));
                schArrival.setText(resources.getString(R.string.live_scheduled) + " " + timeFormat.format(model.SchArrival));
            }
            // The destination shows the ends label instead of a departure. The scheduled departure
            // likewise uses model.SchDeparture.
            if(model.isDestination)
                expDeparture.setText(resources.getString(R.string.ends));
            else {
                if (ExDep != null)
                    expDeparture.setText(prefix + " " + timeFormat.format(ExDep));
                schDeparture.setText(resources.getString(R.string.live_scheduled) + " " + timeFormat.format(model.SchDeparture));
            }

            // The platform is left blank when empty or "0". A value of "3" shows the pf string
            // followed by (3).
            if(!TextUtils.isEmpty(model.platform) && !model.platform.equals("0"))
                platform.setText(resources.getString(R.string.pf) + "(" + model.platform + ")");

            // Hidden before animateStation, which shows it again only for a collapsed station
            // whose stops hold the train.
            curStnIntermediateView.setVisibility(View.GONE);
            animateStation();

            // All three segments are made visible on each bind. A destination then hides the
            // second and third, and a source hides the first.
            blueLineSecond.setVisibility(View.VISIBLE);
            blueLineThird.setVisibility(View.VISIBLE);
            blueLineFirst.setVisibility(View.VISIBLE);

            if(model.isDestination) {
                blueLineSecond.setVisibility(View.INVISIBLE);
                blueLineThird.setVisibility(View.INVISIBLE);
            }
            if(model.isSource) blueLineFirst.setVisibility(View.INVISIBLE);

            bottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Intermediate-stop row, placed after its parent station while that station is expanded. It
     * shows name, distance, arrival and a no-halt label.
     */
    public class ChildItemViewHolder extends BaseViewHolder {
        @BindView(R.id.containerBackGround)
        View containerBackGround;
        @BindView(R.id.stationName)
        TextView stationName;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.expectedArrival)
        TextView expectedArrival;
        @BindView(R.id.scheduleArrival)
        TextView scheduleArrival;
        @BindView(R.id.expDeparture)
        TextView expDeparture;
        @BindView(R.id.blueLineFirst)
        View blueLineFirst;
        @BindView(R.id.blueLineSecond)
        View blueLineSecond;
        @BindView(R.id.blueLineThird)
        View blueLineThird;
        @BindView(R.id.blueLineFourth)
        View blueLineFourth;
        @BindView(R.id.animationContainer)
        View animationContainer;

        @BindView(R.id.hintContainer)
        View hintContainer;
        @BindView(R.id.hintText)
        TextView hintText;

        @BindView(R.id.shadow_down)
        View shadow_down;
        @BindView(R.id.shadow_above)
        View shadow_above;

        public ChildItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The same endless 600 ms reversing fade as on the station row.
         */
        private void startAnimation(View view){
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(600);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            view.startAnimation(animation);
        }

        /**
         * Hint for the station after this stop's parent, skipping the parent's children when
         * expanded. Under a destination parent it returns without setting text. Exceptions are
         * logged and leave the hint empty.
         */
        private void updateHint(){
            hintContainer.setVisibility(View.VISIBLE);
            hintText.setText("");
            try {
                LiveOptimizedModel parentModel = model.parentOptimizedModel;
                int selectedPosition = model.parentOptimizedModel.positionInList;
                if(!model.parentOptimizedModel.isDestination){
                    if(!model.parentOptimizedModel.isSource) {
                        if (model.parentOptimizedModel.isExpanded)
                            selectedPosition += model.parentOptimizedModel.intermediateModels.size();
                        selectedPosition += 1;
                    }
                }else return;
                // An index past the end of the list falls back to the parent station, not to this
                // stop.
                LiveOptimizedModel selectedModel = selectedPosition < LiveTrainOptimizeAdapter.this.model.liveOptimizedModels.size() ? LiveTrainOptimizeAdapter.this.model.liveOptimizedModels.get(selectedPosition) : parentModel;

                Pair<Boolean, String> pair;
                // Same GPS derivation as the station row's hint, including applying a negative
                // gpsDelay to departure.
                if(fragment.mode == LiveTrainOptimized.Mode.GPS){
                    Date ExpArrival = selectedModel.ExpArrival;
                    Date ExpDeparture = selectedModel.ExpDeparture;
                    Date SchArrival = selectedModel.getCurrentSchArr(fragment.journeyDate);
                    Date SchDeparture = selectedModel.getCurrentSchDep(fragment.journeyDate);

                    if(selectedModel.gpsDelay != 0) {
                        if (ExpArrival == null && SchArrival != null) ExpArrival = new Date(SchArrival.getTime() + selectedModel.gpsDelay);
                        if (ExpDeparture == null && SchDeparture != null) ExpDeparture = new Date(SchDeparture.getTime() + selectedModel.gpsDelay);
                    }

                    pair = selectedModel.getDelayTime(LiveOptimizedModel.DelayTime.DELAY, ExpArrival, ExpDeparture, SchArrival, SchDeparture, fragment.mode);
                }else {
                    pair = selectedModel.getDelayTime(LiveOptimizedModel.DelayTime.DELAY, fragment.mode);
                }

                hintText.setText(pair.second);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Passed stops get grey text and middle-grey line segments. Otherwise the name is dark and
         * all four segments take the primary colour. Expected times stay grey in both cases.
         */
        void setColors(boolean passed){
            int lineColor;
            if(passed){
                stationName.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                expectedArrival.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                expDeparture.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                distance.setTextColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                lineColor = R.color.middle_grey;
            }else {
                stationName.setTextColor(ResourcesCompat.getColor(resources, android.R.color.background_dark, null));
                expectedArrival.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                expDeparture.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                distance.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                lineColor = com.syvanex.webnews.R.color.colorPrimary;
            }
            blueLineFirst.setBackgroundColor(ResourcesCompat.getColor(resources, lineColor, null));
            blueLineSecond.setBackgroundColor(ResourcesCompat.getColor(resources, lineColor, null));
            blueLineThird.setBackgroundColor(ResourcesCompat.getColor(resources, lineColor, null));
            blueLineFourth.setBackgroundColor(ResourcesCompat.getColor(resources, lineColor, null));
        }

        @Override
        protected void animateStation() {
            // The base implementation is empty.
            super.animateStation();
            animationContainer.setVisibility(View.INVISIBLE);
            animationContainer.setAnimation(null);
            // Only the stop marked as current animates. It fills the hint from the station after
            // its parent, colours the third segment and blinks. Once dep is set, the marker moves
            // down by half of line_dot_height.
            if(model.currentStationAnimation) {
                updateHint();
                blueLineThird.setBackgroundColor(ResourcesCompat.getColor(resources, com.syvanex.webnews.R.color.colorPrimary, null));
                animationContainer.setVisibility(View.VISIBLE);
                startAnimation(animationContainer);
                if(model.dep) {
                    int dotTranslation = (int) resources.getDimension(R.dimen.line_dot_height);
                    animationContainer.animate().translationY(dotTranslation/2);
                }
            }
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Both shadows are hidden, then shown only for the first and last stops of the group,
            // because holders are reused.
            shadow_down.setVisibility(View.GONE);
            shadow_above.setVisibility(View.GONE);
            if(model.firstIntermediate) shadow_down.setVisibility(View.VISIBLE);
            if(model.lastIntermediate) shadow_above.setVisibility(View.VISIBLE);
            stationName.setText("");
            distance.setText("");
            expectedArrival.setText("");
            expDeparture.setText("");

            stationName.setText(model.StationName);
            try {
                // The distance is parsed as a number and printed with no decimals, so "12.6"
                // becomes "13" plus the km string. A null or non-numeric value throws and leaves
                // the blank set above.
                distance.setText(String.format("%s %s", String.format("%.0f", Double.parseDouble(model. distance)), resources.getString(R.string.km)));
            }catch (Exception e){
                e.printStackTrace();
            }

            Date ExArr = model.ExpArrival;
            // In GPS mode, a missing expected arrival is taken from the journey-date schedule plus
            // gpsDelay, but only when the stored SchArrival is non-null.
            if(fragment.mode == LiveTrainOptimized.Mode.GPS && model.gpsDelay != 0 && ExArr == null && model.SchArrival != null) ExArr = new Date(model.getCurrentSchArr(fragment.journeyDate).getTime() + model.gpsDelay);
            try {
                if(ExArr != null)
                    expectedArrival.setText(timeFormat.format(ExArr));
                // The scheduled label shows the intermediateArrivalTime string as it is, rather
                // than formatting a Date.
                scheduleArrival.setText(resources.getString(R. string. live_scheduled) + " " + model. intermediateArrivalTime);
            }catch (Exception e){e.printStackTrace();}
            // Stops always show the no-halt label where a departure would be.
            expDeparture.setText(resources.getString(R. string. no_halt) );

            hintContainer.setVisibility(View.GONE);

            // A stop counts as passed only when both arr and dep are set.
            if (model.arr && model.dep) {
                setColors(true);
            }else{
                setColors(false);
            }
            animateStation();
        }
    }

    /**
     * Expands or collapses a station's stops in the shared list. Expanding a station at row 3 with
     * 4 stops inserts them at rows 4 to 7 and notifies that range; a station with no stops stays
     * collapsed. Collapsing removes them with removeAll, which matches by equals, and notifies the
     * removal using positionInList before refreshPosition runs. The station row is then rebound so
     * its marker and hint follow the new state.
     */
    public void toggleExpansion(LiveOptimizedModel model){
        if (!model.isExpanded) {
            if (model.intermediateModels != null && model.intermediateModels.size() > 0) {
                model.isExpanded = true;
                this.model.liveOptimizedModels.addAll(model.positionInList+1, model.intermediateModels);

                notifyItemRangeInserted(model.positionInList+1, model.intermediateModels.size());
            }
        }else {
            this.model.liveOptimizedModels.removeAll(model.intermediateModels);

            notifyItemRangeRemoved(model.positionInList+1, model.intermediateModels.size());
            model.isExpanded = false;
        }
        this.model.refreshPosition();
        notifyItemChanged(model.positionInList);
    }

    /**
     * Null is ignored. Otherwise the given set itself is stored, and every row is rebound so the
     * alarm icons update.
     */
    public void setAlarmStationCodes(Set<String> stationCodes){
        if(stationCodes == null) return;
        alarmStationCodes = stationCodes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    /**
     * Counts the rows in the shared list, so the count changes whenever toggleExpansion inserts or
     * removes stops.
     */
    @Override
    public int getItemCount() {
        return model.liveOptimizedModels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((BaseViewHolder) viewHolder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows with no parent are stations; rows with a parent are intermediate stops.
        if (model.liveOptimizedModels.get(position).parentOptimizedModel == null)
            return PARENT_ITEM;
        return CHILD_ITEM;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachViewHolder((BaseViewHolder) holder);
    }

    /**
     * Common holder. bind records the position and looks up that row's model, so subclasses call
     * super.bind first and read model afterwards. animateStation does nothing here; subclasses
     * override it.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder{
        LiveOptimizedModel model;
        int position;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected void animateStation(){

        }

        public void bind(int position){
            this.position = position;
            model = LiveTrainOptimizeAdapter.this.model.liveOptimizedModels.get(position);
        }

    }

    /**
     * View type ids returned by getItemViewType and switched on in createItemViewHolder.
     */
    private static final int PARENT_ITEM = 0;
    private static final int CHILD_ITEM = 1;
}
