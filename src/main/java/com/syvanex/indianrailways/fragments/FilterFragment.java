/*
 * Filters a list of trains by journey class, source station and destination station. The caller
 * passes a default FilterState, the current FilterState and a FilterCallback, and newInstance
 * keeps a copy of the current state so that checkbox changes edit only that copy. Each checkbox is
 * tagged with its CheckedItem, and its listener writes the new checked flag straight into that
 * item. Apply hands the edited copy to the callback, reset copies the default state over it and
 * redraws, and both apply and the close button ask the parent fragment to handle back.
 * FilterState.matchesTrain then decides which trains pass.
 */
package com.syvanex.indianrailways.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.models.Train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterFragment extends Fragment {

    @BindView(R.id.crossIcon)
    ImageView crossIcon;
    @BindView(R.id.journeyRecyclerView)
    RecyclerView journeyRecyclerView;
    @BindView(R.id.fromStationLinearLayout)
    LinearLayout fromStationLinearLayout;
    @BindView(R.id.toStationLinearLayout)
    LinearLayout toStationLinearLayout;
    @BindView(com.syvanex.webnews.R.id.scrollView)
    View scrollView;
    @BindView(R.id.fromStationContainer)
    View fromStationContainer;
    @BindView(R.id.journeyClassContainer)
    View journeyClassContainer;
    @BindView(R.id.toStationContainer)
    View toStationContainer;


    /**
     * The working copy edited by the checkboxes; the caller's own FilterState keeps its flags
     * while this copy changes.
     */
    FilterState filterState;
    Context context;
    FilterCallback callback;
    Train train;
    /**
     * The source for reset; it is only read, through copyInto.
     */
    FilterState defaultState;
    /**
     * Maps class codes to display names for the class checkbox labels; it is filled once by
     * loadClassNames.
     */
    Map<String, String> classNameMap = new HashMap<>();

    public static FilterFragment newInstance(Bundle bundle, FilterState defaultState, FilterState filterState, FilterCallback filterCallback) {
        FilterFragment fragment = new FilterFragment();

        if (bundle != null)
            fragment.setArguments(bundle);

        fragment.defaultState = defaultState;
        fragment.callback = filterCallback;
        // filterState must be non-null here. The copy holds new CheckedItem objects, so toggling a
        // checkbox changes no flag in the caller's state until onApply hands the copy back.
        fragment.filterState = filterState.copyInto(new FilterState());

        return fragment;
    }


    /**
     * Pairs each code with the name at the same index. Any exception, for example with no train in
     * the arguments or a code list shorter than the name list, is caught and printed, which leaves
     * the map empty or only partly filled.
     */
    private void loadClassNames() {
        try {
            Pair<List<String>, List<String>> classPair = train.metaData.getClassPair();
            List<String> names = classPair.first;
            List<String> codes = classPair.second;

            int size = names.size();
            for (int i = 0; i < size; i++) {
                classNameMap.put(codes.get(i), names.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the checkbox inflation and drawable loading later in the lifecycle
        // all use it.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.filter_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        this.journeyRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        this.journeyRecyclerView.setNestedScrollingEnabled(false);
        // Consume clicks so they do not reach the views underneath
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        Bundle arguments = getArguments();
        if (arguments != null) {
            train = (Train) arguments.getSerializable("train");
        }

        // Class names are loaded before refreshFilters, because ClassAdapter reads classNameMap
        // when it sets each label.
        loadClassNames();
        refreshFilters();
        crossIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.cross));
    }

    /**
     * Hides all three sections first, then shows only those whose map has entries; with a null
     * state all three stay hidden. Station checkboxes are rebuilt from scratch each time, so after
     * a reset they point at the newly copied CheckedItems rather than the replaced ones.
     */
    private void refreshFilters() {
        journeyClassContainer.setVisibility(View.GONE);
        fromStationContainer.setVisibility(View.GONE);
        toStationContainer.setVisibility(View.GONE);
        if (filterState != null) {
            if (filterState.classBoolMap.size() > 0) {
                journeyClassContainer.setVisibility(View.VISIBLE);
                // The adapter gets a snapshot list of the map's values, in insertion order for a
                // LinkedHashMap, but the items in it are the same objects the map holds.
                ClassAdapter adapter = new ClassAdapter(new ArrayList<>(filterState.classBoolMap.values()));
                journeyRecyclerView.setAdapter(adapter);
            }

            if (filterState.fromStationBoolMap.size() > 0) {
                fromStationContainer.setVisibility(View.VISIBLE);
                fromStationLinearLayout.removeAllViews();
                Set<Map.Entry<String, CheckedItem>> entrySet = filterState.fromStationBoolMap.entrySet();
                for (Map.Entry<String, CheckedItem> entry : entrySet
                ) {
                    try {
                        CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.filter_class, fromStationLinearLayout, false);
                        CheckedItem checkedItem = entry.getValue();
                        // The tag is set before the listener is attached, so the listener can find
                        // which CheckedItem to update.
                        checkBox.setTag(checkedItem);
                        checkBox.setChecked(checkedItem.checked);
                        checkBox.setOnCheckedChangeListener(fromStationCheckListener);
                        // The label is the station name from the stored Train, while the map key
                        // is the upper-cased station code.
                        checkBox.setText(checkedItem.train.TrainSourceStation);
                        fromStationLinearLayout.addView(checkBox);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (filterState.toStationBoolMap.size() > 0) {
                toStationContainer.setVisibility(View.VISIBLE);
                toStationLinearLayout.removeAllViews();
                Set<Map.Entry<String, CheckedItem>> entrySet = filterState.toStationBoolMap.entrySet();
                for (Map.Entry<String, CheckedItem> entry : entrySet
                ) {
                    try {
                        CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.filter_class, toStationLinearLayout, false);
                        CheckedItem checkedItem = entry.getValue();
                        checkBox.setTag(checkedItem);
                        checkBox.setChecked(checkedItem.checked);
                        checkBox.setOnCheckedChangeListener(toStationCheckListener);
                        checkBox.setText(checkedItem.train.TrainDestStation);
                        toStationLinearLayout.addView(checkBox);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @OnClick({R.id.crossContainer, R.id.reset, R.id.applyButton})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.applyButton:
                // The callback receives the working copy itself, not a further copy.
                if (callback != null) {
                    callback.onApply(filterState);
                }
                notifyParent();
                break;
            case R.id.reset:
                if (defaultState != null) {
                    // copyInto only adds or replaces entries, so keys present in filterState but
                    // missing from defaultState keep their current flags.
                    defaultState.copyInto(filterState);
                }
                // Redraws so the views show the restored flags and are tagged with the new
                // CheckedItem objects.
                refreshFilters();
                break;
            case R.id.crossContainer:
                // Closing this way does not call the callback, so the edits stay only in this
                // fragment's copy.
                notifyParent();
                break;
        }
    }

    /**
     * Requires the parent fragment to be a BaseFragment, since the cast fails otherwise.
     */
    private void notifyParent() {
        ((BaseFragment) getParentFragment()).onBackPressed();
    }

    /**
     * Holds three maps from upper-cased codes to CheckedItems, each created as a LinkedHashMap so
     * iteration follows insertion order.
     */
    public static class FilterState implements Serializable {
        public Map<String, CheckedItem> classBoolMap = new LinkedHashMap<>();
        public Map<String, CheckedItem> fromStationBoolMap = new LinkedHashMap<>();
        public Map<String, CheckedItem> toStationBoolMap = new LinkedHashMap<>();

        /**
         * Copies each entry into target as a shallow clone: the checked flag is duplicated, while
         * the classFare and train references are shared. target's maps are not cleared first, and
         * target is returned so a call can be chained, as in newInstance. A
         * CloneNotSupportedException skips just that entry.
         */
        public FilterState copyInto(FilterState target) {

            if (classBoolMap.size() > 0) {
                Set<Map.Entry<String, CheckedItem>> classBoolMapEntrySet = classBoolMap.entrySet();
                for (Map.Entry<String, CheckedItem> classBoolEntry : classBoolMapEntrySet
                ) {
                    try {
                        target.classBoolMap.put(classBoolEntry.getKey(), classBoolEntry.getValue().copy());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }


            if (fromStationBoolMap.size() > 0) {
                Set<Map.Entry<String, CheckedItem>> fromStationEntrySet = fromStationBoolMap.entrySet();
                for (Map.Entry<String, CheckedItem> e : fromStationEntrySet
                ) {
                    try {
                        target.fromStationBoolMap.put(e.getKey(), e.getValue().copy());
                    } catch (CloneNotSupportedException e1) {
                        e1.printStackTrace();
                    }
                }
            }


            if (toStationBoolMap.size() > 0) {
                Set<Map.Entry<String, CheckedItem>> toStationEntrySet = toStationBoolMap.entrySet();
                for (Map.Entry<String, CheckedItem> e : toStationEntrySet
                ) {
                    try {
                        target.toStationBoolMap.put(e.getKey(), e.getValue().copy());
                    } catch (CloneNotSupportedException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            return target;
        }

        /**
         * Upper-casing makes codes case-insensitive, so a1 and A1 share one entry. The first call
         * stores trainClassAndFare together with the flag; later calls change only the flag and
         * keep the object stored first.
         */
        public void setClassChecked(String classCode, boolean isChecked, Train.TrainClassAndFare trainClassAndFare) {
            classCode = classCode.toUpperCase();
            if (classBoolMap.containsKey(classCode)) {
                classBoolMap.get(classCode).checked = isChecked;
            } else {
                classBoolMap.put(classCode, new CheckedItem(isChecked, trainClassAndFare, null));
            }
        }

        /**
         * Follows the same rule as setClassChecked, for source stations; the stored Train supplies
         * the checkbox label.
         */
        public void setFromStationChecked(String stationCode, boolean isChecked, Train t) {
            stationCode = stationCode.toUpperCase();
            if (fromStationBoolMap.containsKey(stationCode)) {
                fromStationBoolMap.get(stationCode).checked = isChecked;
            } else {
                fromStationBoolMap.put(stationCode, new CheckedItem(isChecked, null, t));
            }
        }

        public void setToStationChecked(String stationCode, boolean isChecked, Train t) {
            stationCode = stationCode.toUpperCase();
            if (toStationBoolMap.containsKey(stationCode)) {
                toStationBoolMap.get(stationCode).checked = isChecked;
            } else {
                toStationBoolMap.put(stationCode, new CheckedItem(isChecked, null, t));
            }
        }

        /**
         * Returns true as soon as any item in any of the three maps is unchecked, meaning the
         * filter would exclude something. It returns false when all items are checked or all maps
         * are empty, and an exception during the scan is printed and also yields false.
         */
        public boolean hasUnchecked() {
            try {
                if (classBoolMap.size() > 0) {
                    Set<Map.Entry<String, CheckedItem>> classBoolMapEntrySet = classBoolMap.entrySet();
                    for (Map.Entry<String, CheckedItem> entry : classBoolMapEntrySet
                    ) {
                        if (!entry.getValue().checked) {
                            return true;
                        }
                    }
                }

                if (fromStationBoolMap.size() > 0) {
                    Set<Map.Entry<String, CheckedItem>> fromStationEntrySet = fromStationBoolMap.entrySet();
                    for (Map.Entry<String, CheckedItem> e : fromStationEntrySet
                    ) {
                        if (!e.getValue().checked) {
                            return true;
                        }
                    }
                }

                if (toStationBoolMap.size() > 0) {
                    Set<Map.Entry<String, CheckedItem>> toStationEntrySet = toStationBoolMap.entrySet();
                    for (Map.Entry<String, CheckedItem> e : toStationEntrySet
                    ) {
                        if (!e.getValue().checked) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        /**
         * A train passes only if at least one of its classes is present and checked, and its
         * source and destination codes are both present and checked. Example: with class A1
         * unchecked and B2 checked, classMatches is true, yet a destination code absent from
         * toStationBoolMap makes the result false. A train with no classes never passes, and both
         * station codes must be non-null.
         */
        public boolean matchesTrain(Train t) {

            boolean classMatches = false;
            if (t.trainClassAndFares != null) {
                for (Train.TrainClassAndFare trainClassAndFare : t.trainClassAndFares
                ) {
                    if (!TextUtils.isEmpty(trainClassAndFare.TrainClass)) {
                        // Class codes are upper-cased to match the keys written by
                        // setClassChecked.
                        if (classBoolMap.containsKey(trainClassAndFare.TrainClass.toUpperCase())) {
                            if (classBoolMap.get(trainClassAndFare.TrainClass.toUpperCase()).checked) {
                                classMatches = true;
                            }
                        }
                    }
                }
            }

            String fromSC = t.TrainSourceStationCode.toUpperCase();
            String toSC = t.TrainDestCode.toUpperCase();

            return (classMatches &&
                    (fromStationBoolMap.containsKey(fromSC) && fromStationBoolMap.get(fromSC).checked)
                    && (toStationBoolMap.containsKey(toSC) && toStationBoolMap.get(toSC).checked));
        }
    }

    /**
     * Holds one checkbox's flag plus the class fare or train used for its label; items made by the
     * setters leave classFare null for stations and train null for classes.
     */
    public static class CheckedItem implements Cloneable {
        public boolean checked;
        Train.TrainClassAndFare classFare;
        Train train;


        public CheckedItem(boolean checked, Train.TrainClassAndFare classFare, Train train) {
            this.checked = checked;
            this.classFare = classFare;
            this.train = train;
        }

        /**
         * Object.clone copies the fields, so the new item has its own flag but shares classFare
         * and train with the original.
         */
        protected CheckedItem copy() throws CloneNotSupportedException {
            return (CheckedItem) clone();
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * The three listeners are identical: each writes the new state into the CheckedItem tagged on
     * the checkbox, and any exception, such as a missing tag, is printed and ignored.
     */
    CompoundButton.OnCheckedChangeListener classCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                CheckedItem checkedItem = (CheckedItem) buttonView.getTag();
                checkedItem.checked = isChecked;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    CompoundButton.OnCheckedChangeListener fromStationCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                CheckedItem checkedItem = (CheckedItem) buttonView.getTag();
                checkedItem.checked = isChecked;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    CompoundButton.OnCheckedChangeListener toStationCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                CheckedItem checkedItem = (CheckedItem) buttonView.getTag();
                checkedItem.checked = isChecked;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows one class checkbox per item in the grid; the items are the ones held by filterState,
     * so toggles reach the working state.
     */
    private class ClassAdapter extends RecyclerView.Adapter {
        List<CheckedItem> items;

        ClassAdapter(List<CheckedItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ClassViewHolder) holder, position);
        }

        public ClassViewHolder createHolder(ViewGroup viewGroup, int viewType) {
            return new ClassViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_class, viewGroup, false));
        }

        public void bindHolder(ClassViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ClassViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            int position;

            public ClassViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView;
            }

            void bind(int position) {
                this.position = position;
                CheckedItem checkedItem = items.get(position);
                checkBox.setTag(checkedItem);
                // The tag is replaced before setChecked, so if a recycled view still carries its
                // listener, the change is written into the newly bound item rather than the one
                // shown before.
                checkBox.setChecked(checkedItem.checked);
                checkBox.setOnCheckedChangeListener(classCheckListener);
                // Requires classFare to be non-null, as it is for items made by setClassChecked;
                // the label also draws on classNameMap.
                checkBox.setText(checkedItem.classFare.getTrainClassWithName(classNameMap));
            }
        }
    }

    /**
     * Called with the working FilterState when the user presses apply.
     */
    public interface FilterCallback {
        void onApply(FilterState filterState);
    }
}
