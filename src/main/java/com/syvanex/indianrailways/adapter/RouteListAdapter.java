/*
 * Shows a train route as a scrolling list with one row per stop, taken from the TrainRoute.Route
 * list passed in at construction. RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * which forward to createItemViewHolder and bindViewHolder. The holder's bind then reads the route
 * at its position and fills the row. Resources is cached on the first row creation and shared by
 * all holders, which works because a holder is always created before it is bound.
 */
package com.syvanex.indianrailways.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.TrainRoute;
import com.syvanex.indianrailways.utils.AppUtils;

import java.util.List;

public class RouteListAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference, not copied, so changes made by the caller appear only once
     * the adapter is notified.
     */
    public List<TrainRoute.Route> routes;
    Resources resources;


    public RouteListAdapter(List<TrainRoute.Route> routes) {
        this.routes = routes;
    }

    /**
     * The viewType argument is ignored, so every row uses the same layout. Inflating with
     * attachToRoot set to false leaves it to RecyclerView to attach the row.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int i) {
        if (resources == null) {
            resources = parent.getContext().getResources();
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.route_list_adapter_view, parent, false));
    }


    public void bindViewHolder(ViewHolder holder, int i) {
        holder.bind(i);
    }


    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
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

        @BindView(R.id.pf)
        TextView pf;




        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }

        public void bind(int i) {
            position = i;
            TrainRoute.Route route = routes.get(i);
            // The background and text colours are reset on every bind because holders are reused
            // across positions.
            container.setBackgroundColor(resources.getColor(android.R.color.white));
            AppUtils.setTextViewsColor(resources.getColor(android.R.color.background_dark),pf,averageDelay,days,distance,departureTime,arrivalTime,stationName);
            // The name and code are joined with no space, so name "Agra" and code "AGC" show as
            // "Agra(AGC)".
            stationName.setText(route.StationName+"("+route.StationCode+")");
            arrivalTime.setText(route.ArrivalTime);
            departureTime.setText(route.DepartureTime);
            // The distance is followed by one space and the km string resource; for example, 120
            // shows as "120" plus that suffix.
            distance.setText(route.Distance + " " + resources.getString(R.string.km));
            days.setText(route.Day);
            // The averageDelay view is filled from the Halt field.
            averageDelay.setText(route.Halt);
            pf.setText("");
            pf.setText(route.PF);

        }
    }

}
