/*
 * Wires a SortFragment's layout to its fields and click handler. The constructor finds each
 * required view in the given root, casts it to the field's type, stores it on the fragment, and
 * attaches a debouncing listener that forwards every click to the fragment's onViewsClicked. Six
 * clickable views are also kept in private fields here so that unbind can later detach their
 * listeners. unbind may be called only once after construction, and it clears the fragment's view
 * fields and those listeners in one pass.
 */
package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indiantrainlivestatus.railwayapp.R;

public class SortFragment_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; null means the bindings were already cleared, which
     * unbind checks for.
     */
    private SortFragment target;

    /**
     * Raw references to the clickable views, kept only so unbind can remove their listeners after
     * the fragment's own fields are nulled.
     */
    private View durationTextView;

    private View departureTextFirstView;

    private View departureTextSecondView;

    private View arrivalTextFirstView;

    private View arrivalTextSecondView;

    private View crossContainerView;

    public SortFragment_ViewBinding(final SortFragment target, View source) {
        this.target = target;

        View view;
        target.durationIcon = Utils.findRequiredViewAsType(source, R.id.durationIcon, "field 'durationIcon'", AppCompatImageView.class);
        target.durationLabel = Utils.findRequiredViewAsType(source, R.id.durationLabel, "field 'durationLabel'", TextView.class);
        // findRequiredView throws if the id is absent from the layout. The description names both
        // the field and the handler, so the error says what needed the view.
        view = Utils.findRequiredView(source, R.id.durationText, "field 'durationText' and method 'onViewsClicked'");
        target.durationText = Utils.castView(view, R.id.durationText, "field 'durationText'", TextView.class);
        durationTextView = view;
        // The debouncing listener collapses rapid repeat taps into a single onViewsClicked call.
        // Every clickable view shares that one handler, which tells them apart by the clicked
        // view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClicked(clicked);
            }
        });
        target.departureIcon = Utils.findRequiredViewAsType(source, R.id.departureIcon, "field 'departureIcon'", AppCompatImageView.class);
        target.departureLabel = Utils.findRequiredViewAsType(source, R.id.departureLabel, "field 'departureLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.departureTextFirst, "field 'departureTextFirst' and method 'onViewsClicked'");
        target.departureTextFirst = Utils.castView(view, R.id.departureTextFirst, "field 'departureTextFirst'", TextView.class);
        departureTextFirstView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.departureTextSecond, "field 'departureTextSecond' and method 'onViewsClicked'");
        target.departureTextSecond = Utils.castView(view, R.id.departureTextSecond, "field 'departureTextSecond'", TextView.class);
        departureTextSecondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClicked(clicked);
            }
        });
        target.arrivalIcon = Utils.findRequiredViewAsType(source, R.id.arrivalIcon, "field 'arrivalIcon'", AppCompatImageView.class);
        target.arrivalLabel = Utils.findRequiredViewAsType(source, R.id.arrivalLabel, "field 'arrivalLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.arrivalTextFirst, "field 'arrivalTextFirst' and method 'onViewsClicked'");
        target.arrivalTextFirst = Utils.castView(view, R.id.arrivalTextFirst, "field 'arrivalTextFirst'", TextView.class);
        arrivalTextFirstView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.arrivalTextSecond, "field 'arrivalTextSecond' and method 'onViewsClicked'");
        target.arrivalTextSecond = Utils.castView(view, R.id.arrivalTextSecond, "field 'arrivalTextSecond'", TextView.class);
        arrivalTextSecondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClicked(clicked);
            }
        });
        target.crossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'crossIcon'", ImageView.class);
        // The view is stored as a plain View with no cast, and its id is taken from the
        // com.syvanex.webnews R class rather than the app's own.
        target.scrollView = Utils.findRequiredView(source, com.syvanex.webnews.R.id.scrollView, "field 'scrollView'");
        // crossContainer has no field on the fragment; only its click listener is bound, so
        // crossContainerView is its one reference here.
        view = Utils.findRequiredView(source, R.id.crossContainer, "method 'onViewsClicked'");
        crossContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SortFragment target = this.target;
        // A second call fails loudly instead of reaching the listener removals below, which would
        // hit fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later call takes the exception path above.
        this.target = null;

        target.durationIcon = null;
        target.durationLabel = null;
        target.durationText = null;
        target.departureIcon = null;
        target.departureLabel = null;
        target.departureTextFirst = null;
        target.departureTextSecond = null;
        target.arrivalIcon = null;
        target.arrivalLabel = null;
        target.arrivalTextFirst = null;
        target.arrivalTextSecond = null;
        target.crossIcon = null;
        target.scrollView = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture the fragment.
        durationTextView.setOnClickListener(null);
        durationTextView = null;
        departureTextFirstView.setOnClickListener(null);
        departureTextFirstView = null;
        departureTextSecondView.setOnClickListener(null);
        departureTextSecondView = null;
        arrivalTextFirstView.setOnClickListener(null);
        arrivalTextFirstView = null;
        arrivalTextSecondView.setOnClickListener(null);
        arrivalTextSecondView = null;
        crossContainerView.setOnClickListener(null);
        crossContainerView = null;
    }
}
