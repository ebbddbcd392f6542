/*
 * Shows a train's live run as a vertical list with one row per entry in rakeData.clonedStations:
 * times, delay, halt, platform and a track of colored line segments. RecyclerView calls
 * onCreateViewHolder, which caches the Context and Resources that every holder method reads, then
 * onBindViewHolder, which routes to ItemViewHolder.bind to fill and color a row and to run
 * updateAnimation for the blinking position marker and its delay hint. Tapping a row toggles its
 * expanded flag, and the click handler collapses the previously expanded row. An expanded row
 * builds a ChildViewHolder in its bottom container, whose ChildAdapter lists the station's
 * intermediate routes with their own coloring and hint.
 */
package com.syvanex.indianrailways.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.LiveTrainModel;
import com.syvanex.indianrailways.models.TrainRoute;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LiveTrainPageAdapter extends RecyclerView.Adapter {

    LiveTrainModel model;
    /**
     * Its clonedStations list is the row source for getItemCount and bind, and both hint methods
     * read ahead in it to find the next station.
     */
    public LiveTrainModel.RakeData rakeData;
    /**
     * Index of the row whose station is expanded, or NO_POSITION; the click handler uses it to
     * collapse that row before expanding another.
     */
    int expandedPosition = RecyclerView.NO_POSITION;
    /**
     * resources and context stay null until the first onCreateViewHolder sets them in
     * createItemViewHolder, and every bind and the nested list depend on that having happened.
     */
    Resources resources;
    Context context;

    public LiveTrainPageAdapter(LiveTrainModel.RakeData rakeData, LiveTrainModel model) {
        this.rakeData = rakeData;
        this.model = model;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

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

        /**
         * The station from the last bind; updateAnimation, showHint and the click handler all act
         * on it, so they follow whatever row the holder currently shows.
         */
        LiveTrainModel.Stations station;

        /**
         * Clears any blink, pending property animation and vertical offset first, because holders
         * are recycled and would otherwise keep a marker from a station bound earlier. A station
         * with currStnAnimation gets the marker at its own dot. A collapsed station with
         * currStnInsideIntermediate gets it on the track below, with curStnIntermediateView shown.
         * In both cases the marker moves down when dep is set and the station is not the
         * destination. Any other station keeps the marker invisible.
         */
        private void updateAnimation() {
            animationContainer.setVisibility(View.INVISIBLE);
            animationContainer.setAnimation(null);
            animationContainer.animate().cancel();
            animationContainer.setTranslationY(0);

            if (station.currStnAnimation) {
                animationContainer.setVisibility(View.VISIBLE);
                startBlinkAnimation(animationContainer);
                if (station.dep && !station.isDestination) {
                    try {
                        // Moves the marker down by half of line_dot_height after the int cast, so
                        // a 20-pixel dimension gives 10 and a 15-pixel one gives 7 through integer
                        // division.
                        int dotTranslation = (int) resources.getDimension(R.dimen.line_dot_height);
                        animationContainer.animate().translationY(dotTranslation / 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showHint(station);
            } else if (station.currStnInsideIntermediate && !station.expanded) {
                curStnIntermediateView.setVisibility(View.VISIBLE);
                blueLineThird.setBackgroundColor(ResourcesCompat.getColor(resources, com.syvanex.webnews.R.color.colorPrimary, null));
                animationContainer.setVisibility(View.VISIBLE);
                startBlinkAnimation(animationContainer);
                if (station.dep && !station.isDestination) {
                    int translation = (int) resources.getDimension(R.dimen.translate_cur_intermediate);
                    animationContainer.animate().translationY(translation);
                }
                try {
                    // When the intermediate route entry selected by
                    // currentStnPositionInIntermediateRoute has a station exactly one list place
                    // after this one (for example positions 7 and 6), the hint is computed from
                    // that station. Otherwise, and on any exception such as an index beyond the
                    // route list, the hint uses this station.
                    if (station.currentStnPositionInIntermediateRoute != -1) //inside
                    {
                        LiveTrainModel.Stations sourceOfIntermediate = station.route.IntermediateRoutes.get(station.currentStnPositionInIntermediateRoute).stations;
                        if (sourceOfIntermediate != null && sourceOfIntermediate.positionInList - station.positionInList == 1)
                            showHint(sourceOfIntermediate);
                        else
                            showHint(station);

                    } else {
                        showHint(station);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showHint(station);

                }

            }

        }

        /**
         * Fades the view from transparent to opaque in 600 ms and back, repeating without end, so
         * one full blink takes 1.2 seconds. updateAnimation removes it with setAnimation(null)
         * before the next setup.
         */
        private void startBlinkAnimation(View v) {
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(600);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            v.startAnimation(animation);
        }


        /**
         * Shows the delay text of the station that follows the given one. For a source station the
         * index stays at its own positionInList, and for any other it moves one ahead. For
         * example, a non-source station at position 4 reads position 5, but with only 5 entries
         * the index is out of range and the station's own delay is used. A destination shows the
         * reached-destination text followed by its name instead. hintText is cleared first, so a
         * failure leaves it empty rather than showing another row's text.
         */
        private void showHint(LiveTrainModel.Stations station) {
            hintContainer.setVisibility(View.VISIBLE);
            hintText.setText("");
            try {

                LiveTrainModel.Stations nextStation = station;
                int i = station.positionInList;
                if (!station.isDestination) {

                    {
                        if (station.isSource) {
                            i = station.positionInList + 0;
                        } else {
                            i = station.positionInList + 1;
                        }

                    }

                    if (i < rakeData.clonedStations.size())
                        nextStation = rakeData.clonedStations.get(i);

                    // The pair's second element is shown as text. A null pair is
                    // caught below and leaves hintText empty.
                    Pair<Boolean, String> pair = nextStation.getDelayTime(LiveTrainModel.DelayTime.DELAY);

                    hintText.setText(pair.second);
                } else {
                    hintText.setText(resources.getString(R.string.reached_destination) + " " + station.getStationName());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Both branches set the same fourteen views (seven texts, three segments, the dot, the
         * tick and two backgrounds), so a recycled row never keeps colors from the other state.
         * For normal rows, bind may later turn the expected times red on top of these colors.
         */
        private void applyStateColors(boolean isDisabled) {
            if (isDisabled) {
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
            } else {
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
                // Resource 0 removes the background that the greyed branch set.
                containerBackGround.setBackgroundResource(0);
                aboveViewHeight.setBackgroundResource(0);
            }
        }

        /**
         * Adapter position from the last bind; the click handler passes it to notifyItemChanged
         * and stores it in expandedPosition.
         */
        int position;

        /**
         * Fills one row from rakeData.clonedStations at position. The order matters: every text
         * field is reset first, state colors are applied before the red-time checks can override
         * them, and curStnIntermediateView is hidden before updateAnimation may show it again. An
         * expanded station finishes by building the nested intermediate list in bottomContainer.
         */
        public void bind(int position) {

            this.position = position;

            // Only the first row shows the spacer above the track.
            if (position == 0) {
                aboveViewHeight.setVisibility(View.VISIBLE);
            } else {
                aboveViewHeight.setVisibility(View.GONE);
            }

            station = rakeData.clonedStations.get(position);
            containerBackGround.setVisibility(View.VISIBLE);

            // The row background is hidden when this station carries the marker and
            // rakeData.currStnInsideIntermediate is set.
            if (station.currStnAnimation && rakeData.currStnInsideIntermediate) containerBackGround.setVisibility(View.GONE);

            hintContainer.setVisibility(View.GONE);
            stationName.setText(station.getStationName());
            // Distance shows a dash when it is null or "0"; otherwise a value such as 120 becomes
            // 120 followed by the km string.
            distance.setText("-");
            if (station.distance != null && !station.distance.equals("0"))
                distance.setText(station.distance + " " + resources.getString(R.string.km));

            String expPrefix = "";
            expectedArrival.setText("");
            schArrival.setText("");
            expDeparture.setText("");
            schDeparture.setText("");
            platform.setText("");
            delay.setText("");
            halt.setText("");

            Pair<Boolean, String> pairDelay = station.getDelayTime(LiveTrainModel.DelayTime.DELAY);

            // Because && binds tighter than ||, this means three cases: arr and dep both set, arr
            // on the destination, or dep on the source. Any of them greys the row and shows the
            // delay text uncolored. All other rows get normal colors, the expected prefix,
            // possible red times and a colored delay.
            if (station.arr && station.dep || (station.arr && station.isDestination) || station.dep && station.isSource) {
                applyStateColors(true);
                if (pairDelay != null) {
                    try {
                        delay.setText(pairDelay.second);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                applyStateColors(false);

                // expPrefix is filled only in this branch, so greyed rows show their times after a
                // bare leading space.
                expPrefix = resources.getString(R.string.live_expect);
                try {
                    // A scheduled time more than half a day later than the actual one means the actual time is on the next day
                    if (station.ActDep != null && station.SchDepTime != null) {
                        // Worked numbers: with a scheduled value of 82,200,000 and an actual value
                        // of 600,000, the gap of 81,600,000 exceeds 43,200,000. The actual value
                        // becomes 87,000,000, which is later than scheduled, so the departure text
                        // turns red.
                        long actDepTime = station.ActDep.getTime();
                        long schDepTime = station.SchDepTime.getTime();
                        if (schDepTime - actDepTime > 86400000 / 2)
                            actDepTime += 86400000;
                        if (actDepTime > schDepTime)
                            expDeparture.setTextColor(ResourcesCompat.getColor(resources, android.R.color.holo_red_dark, null));
                    }

                    // The same one-day rollover is applied to arrival before comparing.
                    if (station.ActArr != null && station.SchArrTime != null) {
                        long actArrTime = station.ActArr.getTime();
                        long schArrTime = station.SchArrTime.getTime();
                        if (schArrTime - actArrTime > 86400000 / 2)
                            actArrTime += 86400000;
                        if (actArrTime > schArrTime) {
                            expectedArrival.setTextColor(ResourcesCompat.getColor(resources, android.R.color.holo_red_dark, null));

                        }
                    }

                    if (pairDelay != null) {
                        // pairDelay.first picks one of two font colors for the delay text through
                        // an HTML font tag.
                        delay.setText(AppUtils.htmlToSpanned("<font color='#" + (pairDelay.first ? "D21608" : "03BA59") + "'>" + pairDelay.second + "</font> "));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Halt is the gap between actual departure and actual arrival, computed only for
                // intermediate stations that have both times. A negative gap wraps by one day:
                // arrival 86,100,000 and departure 300,000 give -85,800,000, plus 86,400,000 is
                // 600,000 ms, shown as 10m.
                if (!station.isSource && !station.isDestination && station.ActDep != null && station.ActArr != null) {
                    long diff = station.ActDep.getTime() - station.ActArr.getTime();
                    if (diff < 0)
                        diff += 86400000;
                    long diffMin = TimeUnit.MILLISECONDS.toMinutes(diff);
                    halt.setText(diffMin + "m");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The source row replaces the arrival with the starts text and leaves schArrival
            // empty, and the destination does the same for departure with the ends text. Only the
            // text changes here; any red color set above stays.
            if(station.isSource)
                expectedArrival.setText(resources.getString(R.string.starts));
            else {
                expectedArrival.setText(expPrefix + " " + station.actArr);
                schArrival.setText(resources.getString(R.string.live_scheduled) + " " + station.schArrTime);
            }

            if(station.isDestination)
                expDeparture.setText(resources.getString(R.string.ends));
            else {
                expDeparture.setText(expPrefix + " " + station.actDep);
                schDeparture.setText(resources.getString(R.string.live_scheduled) + " " + station.schDepTime);
            }


            // Platform appears only for a non-empty value other than "0", as the pf string
            // followed by the number in parentheses.
            if (!TextUtils.isEmpty(station.pfNo) && !station.pfNo.equals("0"))
                platform.setText(resources.getString(R.string.pf) + "(" + station.pfNo + ")");

            // Hidden here so that only updateAnimation's intermediate branch can show it for this
            // station.
            curStnIntermediateView.setVisibility(View.GONE);

            updateAnimation();

            // All three segments are made visible again because the holder may have shown a source
            // or destination before. The destination then hides segments two and three, and the
            // source hides segment one.
            blueLineSecond.setVisibility(View.VISIBLE);
            blueLineThird.setVisibility(View.VISIBLE);
            blueLineFirst.setVisibility(View.VISIBLE);
            if (station.isDestination) {
                blueLineSecond.setVisibility(View.INVISIBLE);
                blueLineThird.setVisibility(View.INVISIBLE);
            }
            if (station.isSource) {
                blueLineFirst.setVisibility(View.INVISIBLE);
            }

            // bottomContainer starts hidden, and ChildViewHolder shows it only when the station
            // has intermediate routes. Each bind of an expanded row records its position again and
            // builds a new ChildViewHolder and ChildAdapter.
            bottomContainer.setVisibility(View.GONE);
            if (station.expanded) {
                expandedPosition = position;
                new ChildViewHolder(bottomContainer, station);
            }

        }

        /**
         * The tap handler keeps one expanded row. Tapping an expanded row collapses it. Tapping
         * another row first collapses the one at expandedPosition when that index lies within the
         * list, then expands the tapped row. For example, with row 2 expanded, tapping row 5
         * clears row 2's flag, rebinds rows 2 and 5, and leaves expandedPosition at 5. The rebind
         * through notifyItemChanged is what adds or removes the nested list.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (station.expanded) {
                        station.expanded = false;
                        notifyItemChanged(position);
                        expandedPosition = RecyclerView.NO_POSITION;
                    } else {
                        if (expandedPosition > RecyclerView.NO_POSITION && expandedPosition < rakeData.clonedStations.size()) {
                            rakeData.clonedStations.get(expandedPosition).expanded = false;
                            notifyItemChanged(expandedPosition);
                        }
                        station.expanded = true;
                        expandedPosition = position;
                        notifyItemChanged(position);
                    }
                }
            });
        }


        /**
         * Lists the intermediate routes of one station, taken from
         * station.route.IntermediateRoutes at construction, so route must be non-null;
         * populateRoutes checks that before creating it. Being nested inside ItemViewHolder, it
         * uses the outer adapter's context, resources and rakeData.
         */
        public class ChildAdapter extends RecyclerView.Adapter {


            List<TrainRoute.IntermediateRoutes> routes;
            LiveTrainModel.Stations station;
            /**
             * Position of the last bound route entry that carried a station, or -1. It belongs to
             * the adapter rather than a row, so it persists across binds and decides the coloring
             * of entries bound after it.
             */
            int selectedPosition = -1;

            public ChildAdapter(LiveTrainModel.Stations station) {
                this.station = station;
                this.routes = station.route.IntermediateRoutes;
            }

            public class ChildItemViewHolder extends RecyclerView.ViewHolder {
                @BindView(R.id.containerBackGround)
                View containerBackGround;
                @BindView(R.id.stationName)
                TextView stationName;
                @BindView(R.id.distance)
                TextView distance;
                @BindView(R.id.expectedArrival)
                TextView expectedArrival;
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

                int position;

                public ChildItemViewHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }

                /**
                 * Works like the station row's hint but is always based on the parent station held
                 * by ChildAdapter, and it looks one place further when the next station has
                 * curStnButInIntermediate. For example, a non-source station at position 3 reads
                 * 4, and if 4 is flagged it reads 5 when the list is long enough. For a
                 * destination, and when the delay pair is null (the throw is caught), the hint
                 * stays empty.
                 */
                private void showHint() {
                    hintContainer.setVisibility(View.VISIBLE);
                    hintText.setText("");
                    try {

                        LiveTrainModel.Stations nextStation = station;
                        int i = station.positionInList;
                        if (!station.isDestination) {

                            {
                                if (station.isSource) {
                                    i = station.positionInList + 0;
                                } else {
                                    i = station.positionInList + 1;
                                }


                            }

                            if (i < rakeData.clonedStations.size()) {
                                nextStation = rakeData.clonedStations.get(i);
                                if (nextStation.curStnButInIntermediate) {
                                    i = i + 1;
                                    if (i < rakeData.clonedStations.size())
                                        nextStation = rakeData.clonedStations.get(i);
                                }
                            }

                            Pair<Boolean, String> pair = nextStation.getDelayTime(LiveTrainModel.DelayTime.DELAY);

                            hintText.setText(pair.second);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                /**
                 * Shows the route's station name, distance, scheduled arrival and the no-halt
                 * text, clearing the fields first because holders are recycled. When the entry
                 * carries a station, that station's name replaces the route name and this position
                 * becomes selectedPosition.
                 */
                public void bind(int position) {
                    this.position = position;
                    TrainRoute.IntermediateRoutes route = routes.get(position);
                    stationName.setText("");
                    distance.setText("");
                    expectedArrival.setText("");
                    expDeparture.setText("");
                    stationName.setText(route.StationName);
                    try {
                        // The distance is parsed as a number and rounded to whole units, so "12.6"
                        // becomes 13 followed by the km string. A value that does not parse
                        // throws, is caught, and leaves the field empty.
                        distance.setText(String.format("%s %s", String.format("%.0f", Double.parseDouble(route.Distance)), resources.getString(R.string.km)));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    expectedArrival.setText(resources.getString(R.string.live_scheduled) + " " + route.ArrivalTime);
                    expDeparture.setText(resources.getString(R.string.no_halt));
                    hintContainer.setVisibility(View.GONE);

                    if (route.stations != null) {
                        stationName.setText(route.stations.getStationName());
                        selectedPosition = position;
                    }

                    // Because && binds tighter than ||, this means the marker is on the parent
                    // station, or a selected entry exists and this row comes after it. Those rows
                    // use normal colors. Otherwise the parent's arr and dep flags choose the
                    // greyed look, using the same rule as the station row.
                    if (station.currStnAnimation || (selectedPosition != -1) && position > selectedPosition) { //no need to paint
                        applyColors(false);
                    } else if ((station.arr && station.dep) || (station.arr && station.isDestination) || (station.dep && station.isSource)) {
                        applyColors(true);
                    } else {
                        applyColors(false);
                    }

                    // Only an entry whose own station has currStnAnimation gets the hint, a
                    // colored third segment and the blink; when that station has dep set, the
                    // marker also moves down by half a dot.
                    animationContainer.setVisibility(View.INVISIBLE);
                    animationContainer.setAnimation(null);
                    if(route.stations!=null && route.stations.currStnAnimation){
                        showHint();
                        blueLineThird.setBackgroundColor(ResourcesCompat.getColor(resources, com.syvanex.webnews.R.color.colorPrimary, null));
                        animationContainer.setVisibility(View.VISIBLE);
                        startBlinkAnimation(animationContainer);
                        if (route.stations.dep) {
                            int dotTranslation = (int) resources.getDimension(R.dimen.line_dot_height);
                            animationContainer.animate().translationY(dotTranslation / 2);
                        }
                    }


                }

                /**
                 * Both branches set colorId, which paints segments two to four, while segment one
                 * gets the same color directly, so the whole track of a row shares one color.
                 */
                void applyColors(boolean disable) {
                    int colorId;
                    if (disable) {
                        stationName.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                        expectedArrival.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                        expDeparture.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                        distance.setTextColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                        colorId = R.color.middle_grey;
                        blueLineFirst.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.middle_grey, null));
                    } else {
                        stationName.setTextColor(ResourcesCompat.getColor(resources, android.R.color.background_dark, null));
                        expectedArrival.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                        expDeparture.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                        distance.setTextColor(ResourcesCompat.getColor(resources, R.color.grey, null));
                        colorId = com.syvanex.webnews.R.color.colorPrimary;
                        blueLineFirst.setBackgroundColor(ResourcesCompat.getColor(resources, com.syvanex.webnews.R.color.colorPrimary, null));
                    }
                    blueLineSecond.setBackgroundColor(ResourcesCompat.getColor(resources, colorId, null));
                    blueLineThird.setBackgroundColor(ResourcesCompat.getColor(resources, colorId, null));
                    blueLineFourth.setBackgroundColor(ResourcesCompat.getColor(resources, colorId, null));

                }
            }

            @Override
            public int getItemCount() {
                return routes.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ChildItemViewHolder) holder).bind(position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Rows inflate with the outer adapter's context, which was captured when the first
                // station row was created.
                return new ChildItemViewHolder(LayoutInflater.from(context).inflate(R.layout.intermedite_route, parent, false));
            }
        }

        /**
         * A plain helper rather than a RecyclerView holder. On construction it binds the nested
         * list inside the given container, gives it a vertical LinearLayoutManager and fills it.
         * Nested scrolling is turned off so the inner list does not take part in nested scrolling
         * within the outer list.
         */
        public class ChildViewHolder {
            @BindView(R.id.recyclerView)
            RecyclerView recyclerView;
            View container;
            LiveTrainModel.Stations station;


            public ChildViewHolder(View containerView, LiveTrainModel.Stations station) {
                ButterKnife.bind(this, containerView);
                this.container = containerView;
                this.station = station;
                recyclerView.setLayoutManager((new LinearLayoutManager(context)));
                recyclerView.setNestedScrollingEnabled(false);
                populateRoutes();
            }

            /**
             * The container is shown and a ChildAdapter attached only when the station has a
             * non-empty intermediate route list. Otherwise the container stays hidden, as bind
             * left it, and any exception is caught.
             */
            void populateRoutes() {
                try {
                    if (station.route != null && station.route.IntermediateRoutes != null && station.route.IntermediateRoutes.size() > 0) {
                        container.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(new ChildAdapter(station));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Context and Resources come from the first parent only, and every later bind and the nested
     * lists use them. Each row inflates live_train_pager_item without attaching it to the parent,
     * as RecyclerView expects.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if(resources==null){
            context = parent.getContext();
            resources = context.getResources();
        }
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_train_pager_item, parent, false));
    }


    /**
     * Runs for each row attached to the window; calling updateAnimation again resets and restarts
     * the blink and offset for the station that the row was last bound to.
     */
    public void onItemAttached(ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.updateAnimation();
    }

    public void bindItem(ItemViewHolder holder, int position) {


        holder.bind(position);
    }


    @Override
    public int getItemCount() {
        // One row per cloned station.
        return rakeData.clonedStations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ItemViewHolder instances, so this cast and the one
        // in onViewAttachedToWindow match.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onItemAttached((ItemViewHolder) holder);
    }
}
