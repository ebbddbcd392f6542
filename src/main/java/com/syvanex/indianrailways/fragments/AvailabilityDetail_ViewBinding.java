/*
 * Wires an AvailabilityDetail to its layout, ButterKnife style. The constructor looks up each
 * required view in source by id, casts it and assigns it to the matching field on target. The six
 * clickable views also get a debouncing listener that forwards to onViewsClicked. unbind reverses
 * all of this once: it nulls the fields, removes those listeners and drops the target.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.indiantrainlivestatus.railwayapp.R;

public class AvailabilityDetail_ViewBinding implements Unbinder {
	/**
	 * Null after unbind; that null is how a second unbind is detected.
	 */
	private AvailabilityDetail target;

	/**
	 * References to the clickable views are kept only so unbind can remove their listeners.
	 */
	private View quotaView;
	private View selectClassView;
	private View fareView;
	private View next6daysView;
	private View prev6daysView;
	private View routeView;

	/**
	 * Each lookup string names the field and method, so a missing or wrong-typed view produces a
	 * clear error. Construction fails at the first such view.
	 */
	public AvailabilityDetail_ViewBinding(final AvailabilityDetail target, View source) {
		this.target = target;

		View view;
		target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
		target.trainNumber = Utils.findRequiredViewAsType(source, R.id.trainNumber, "field 'trainNumber'", TextView.class);
		// The clickable views follow one pattern: find the view untyped, cast it into the field,
		// keep the reference, then attach the listener.
		view = Utils.findRequiredView(source, R.id.quota, "field 'quota' and method 'onViewsClicked'");
		target.quota = Utils.castView(view, R.id.quota, "field 'quota'", TextView.class);
		quotaView = view;
		// DebouncingOnClickListener ignores clicks that arrive too quickly after an accepted one,
		// so a double tap does not start two loads.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				// The clicked view itself is passed on, because onViewsClicked picks its branch
				// from the view's id.
				target.onViewsClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.selectClass, "field 'selectClass' and method 'onViewsClicked'");
		target.selectClass = Utils.castView(view, R.id.selectClass, "field 'selectClass'", TextView.class);
		selectClassView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewsClicked(clicked);
			}
		});
		target.sourceDestination = Utils.findRequiredViewAsType(source, R.id.sourceDestination, "field 'sourceDestination'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.fare, "field 'fare' and method 'onViewsClicked'");
		target.fare = Utils.castView(view, R.id.fare, "field 'fare'", Button.class);
		fareView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewsClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.route, "field 'route' and method 'onViewsClicked'");
		target.route = Utils.castView(view, R.id.route, "field 'route'", Button.class);
		routeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewsClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.next6days, "field 'next6days' and method 'onViewsClicked'");
		target.next6days = Utils.castView(view, R.id.next6days, "field 'next6days'", Button.class);
		next6daysView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewsClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.prev6days, "field 'prev6days' and method 'onViewsClicked'");
		target.prev6days = Utils.castView(view, R.id.prev6days, "field 'prev6days'", Button.class);
		prev6daysView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewsClicked(clicked);
			}
		});
		// These two ids come from the Play services R class rather than the app's own R.
		target.toolbar = Utils.findRequiredViewAsType(source, com.google.android.gms.R.id.toolbar, "field 'toolbar'", Toolbar.class);
		// container is only used to set a background colour, so it is kept as a plain View with no
		// cast.
		target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
		target.date = Utils.findRequiredViewAsType(source, com.google.android.gms.R.id.date, "field 'date'", TextView.class);
		target.class1 = Utils.findRequiredViewAsType(source, R.id.class1, "field 'class1'", TextView.class);
		target.class2 = Utils.findRequiredViewAsType(source, R.id.class2, "field 'class2'", TextView.class);
	}

	/**
	 * Calling unbind a second time throws IllegalStateException, because target was nulled the
	 * first time.
	 */
	@Override
	public void unbind() {
		AvailabilityDetail target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.adView = null;
		target.trainNumber = null;
		target.quota = null;
		target.selectClass = null;
		target.sourceDestination = null;
		target.recyclerView = null;
		target.fare = null;
		target.route = null;
		target.next6days = null;
		target.prev6days = null;
		target.toolbar = null;
		target.container = null;
		target.date = null;
		target.class1 = null;
		target.class2 = null;

		// The listeners hold the target, so removing them stops the views from keeping the
		// fragment alive.
		quotaView.setOnClickListener(null);
		quotaView = null;
		selectClassView.setOnClickListener(null);
		selectClassView = null;
		fareView.setOnClickListener(null);
		fareView = null;
		routeView.setOnClickListener(null);
		routeView = null;
		next6daysView.setOnClickListener(null);
		next6daysView = null;
		prev6daysView.setOnClickListener(null);
		prev6daysView = null;
	}
}
