/*
 * Runs the passenger entry screen for booking one train class. open first fetches booking metadata
 * for the train, then shows this fragment, whose adult and child rows take their option lists,
 * limits and validation bounds from that metadata. Each row is a holder that owns its inflated
 * view, tags that view with itself, and keeps a PassModel that only its done button fills. The
 * fragment keeps its holder lists in the same order as the row views, so removal, renumbering and
 * the final submit walk both by one index. Proceeding gathers all row models and the booking
 * choices into the helper handed to the next screen.
 */
package com.syvanex.indianrailways.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.adapter.PassengerAdapter;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.databaseModels.BookTrainHelper;
import com.syvanex.indianrailways.databaseModels.ChildPassenger;
import com.syvanex.indianrailways.databaseModels.Passenger;
import com.syvanex.indianrailways.models.Availability;
import com.syvanex.indianrailways.models.BookTickHelper;
import com.syvanex.indianrailways.models.PassDataTransfer;
import com.syvanex.indianrailways.models.PassModel;
import com.syvanex.indianrailways.models.Spinner;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;
import com.syvanex.indianrailways.tasks.DataLoadTask;
import com.syvanex.indianrailways.utils.AppUtils;
import com.syvanex.indianrailways.utils.CustomAutoComplete;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PassengerForm extends BaseFragment {

    /**
     * One adult row. Field initializers run before the constructor body, so rootView is inflated
     * against the fragment's passengerLayout, without being attached, before binding. The
     * fragment's own views must therefore already be bound when a holder is created. The row
     * switches among three states by visibility: add-details prompt, expanded form (mainLayout)
     * and collapsed summary (smallContainer).
     */
    public class PassDetailViewHolder {
        @BindView(R.id.fullName)
        CustomAutoComplete fullName;
        @BindView(R.id.serailNumber)
        TextView serailNumber;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.passInfo)
        TextView passInfo;
        @BindView(R.id.radioGroup)
        RadioGroup radioGroup;
        @BindView(R.id.seniorCitizenContainer)
        View seniorCitizenContainer;
        @BindView(R.id.seniorCitizenDiscount)
        TextView seniorCitizenDiscount;
        @BindView(R.id.seniorCitizenHeading)
        TextView seniorCitizenHeading;
        @BindView(R.id.berthContainer)
        View berthContainer;
        @BindView(R.id.berthHeading)
        TextView berthHeading;
        @BindView(R.id.berthChoice)
        TextView berthChoice;
        @BindView(R.id.nationalityContainer)
        View nationalityContainer;
        @BindView(R.id.nationalityHeading)
        TextView nationalityHeading;
        @BindView(R.id.nationalityChoice)
        TextView nationalityChoice;
        @BindView(R.id.passportContainer)
        View passportContainer;
        @BindView(R.id.passportNumber)
        TextView passportNumber;
        @BindView(R.id.smallContainer)
        View smallContainer;
        @BindView(R.id.mainLayout)
        View mainLayout;
        @BindView(R.id.age)
        TextView age;
        @BindView(R.id.mealContainer)
        View mealContainer;
        @BindView(R.id.mealHeading)
        TextView mealHeading;
        @BindView(R.id.mealChoice)
        TextView mealChoice;
        @BindView(R.id.crossContainer)
        View crossContainer;
        @BindView(R.id.addDetail)
        View addDetail;

        /**
         * Holds only values confirmed by done, or a saved model passed to addPassenger. Edits in
         * the open form are not copied here until done passes validation. Picker choices are
         * stored as Gson JSON of the chosen Spinner, while age is stored as the raw typed text.
         */
        PassModel model = new PassModel();
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.b_pass_detail, passengerLayout, false);
        List<Spinner> genderOptions;
        List<Spinner> concessOptions;
        List<Spinner> berthOptions;
        List<Spinner> nationalityOptions;
        List<Spinner> mealOptions;
        /**
         * This row's index in both passengerLayout and passengerHolders. removePassenger updates
         * it after a deletion so the two stay aligned.
         */
        int position;

        public PassDetailViewHolder(List<Spinner> genderOptions,
                                    List<Spinner> concessOptions,
                                    List<Spinner> berthOptions,
                List<Spinner> nationalityOptions, List<Spinner> mealOptions) {

            // Binding comes first because every later line uses bound views. The tag lets fragment
            // code go from a child of passengerLayout back to its holder.
            ButterKnife.bind(this, rootView);
            rootView.setTag(this);
            seniorCitizenContainer.setVisibility(View.GONE);
            smallContainer.setVisibility(View.GONE);
            mealContainer.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            addDetail.setVisibility(View.VISIBLE);

            this.genderOptions = genderOptions;
            this.concessOptions = concessOptions;
            this.berthOptions = berthOptions;
            this.nationalityOptions = nationalityOptions;
            this.mealOptions = mealOptions;

            // This holder is not yet in passengerHolders, because addPassenger adds it after
            // construction. The list size therefore equals the index the view gets when it is
            // appended at the end; with two rows already present, this row becomes #3.
            setPosition(passengerHolders.size());

            // Each picker defaults to its first option. With an empty list the view keeps its
            // layout text and gets no tag, so serializeTag later returns null for it.
            if (concessOptions.size() > 0) {
                setSeniorCitizen(concessOptions.get(0));
            }
            if (berthOptions.size() > 0) {
                setBerth(berthOptions.get(0));
            }
            if (nationalityOptions.size() > 0) {
                setNationality(nationalityOptions.get(0));
            }
            // The meal picker is shown only when meal options exist. It preselects the first
            // option whose value is not "n", ignoring case; if every option is "n", none is
            // preselected.
            if (mealOptions.size() > 0) {
                mealContainer.setVisibility(View.VISIBLE);
                for (Spinner meal : mealOptions) {
                    if (!meal.value.equalsIgnoreCase("n")) {
                        setMeal(meal);
                        break;
                    }
                }
            }

            // Replaces the layout's buttons with one per gender option. Each button carries its
            // Spinner as tag and takes the next id from the fragment-wide radioIdCounter. That
            // keeps ids distinct across every row's group, so a checked id can be resolved with
            // findViewById. The option whose value is M starts checked.
            radioGroup.removeAllViews();
            for (Spinner spinner : genderOptions) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context)
                        .inflate(R.layout.radio_button, radioGroup, false);
                radioButton.setText(spinner.text);
                radioButton.setTag(spinner);
                if (spinner.value.equalsIgnoreCase("M")) {
                    radioButton.setChecked(true);
                }
                radioButton.setId(radioIdCounter++);
                radioGroup.addView(radioButton);
            }

            age.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Visibility is reset first, so any failure below leaves the concession
                        // picker hidden: an empty or non-numeric age, no checked gender, or
                        // missing metadata. Men and women use separate metadata thresholds; with a
                        // threshold of 60, a typed age of 60 for M shows it. Other gender values
                        // never show it. Only age edits re-run this check.
                        seniorCitizenContainer.setVisibility(View.GONE);

                        int age = Integer.parseInt(
                                PassDetailViewHolder.this.age.getText().toString());
                        int radioId = radioGroup.getCheckedRadioButtonId();
                        RadioButton button = radioGroup.findViewById(radioId);
                        Spinner genderSpinner = (Spinner) button.getTag();
                        if (genderSpinner.value.equalsIgnoreCase("M")) {
                            if (age >= Integer.parseInt(bookTickHelper.train.bookingMetaData.srctznAge)) {
                                seniorCitizenContainer.setVisibility(View.VISIBLE);
                            }
                        } else if (genderSpinner.value.equalsIgnoreCase("F")) {
                            if (age >= Integer.parseInt(bookTickHelper.train.bookingMetaData.srctnwAge)) {
                                seniorCitizenContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Dropdown of saved passengers. Picking one copies its values into the form through
            // bindModel but leaves model unchanged until done. Clicking the field opens the list
            // without typing.
            fullName.setAdapter(new PassengerAdapter(
                    PassengerAdapter.PassengerType.PASSENGER, new PassengerAdapter.OnPassengerClickListener() {
                @Override
                public void onPassengerClick(int pos, PassModel m) {
                    try {
                        bindModel(m);
                        fullName.dismissDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
            fullName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fullName.showDropDown();
                }
            });

            // Appended last, after setup, so the view lands at index position in passengerLayout.
            passengerLayout.addView(rootView);
        }

        /**
         * Used for prefilled rows. It fills the form from model, then collapses the row to a
         * summary built from the same model. Exceptions are only printed, so a malformed stored
         * model can leave the row partly filled.
         */
        private void applyModel() {
            try {

                bindModel(model);
                showSummary();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Row 0 hides its remove control with INVISIBLE, which keeps its layout space.
         * onViewsClicked ignores remove while the control is not visible, so the first adult row
         * cannot be deleted. The label is one-based: position 0 shows #1.
         */
        private void setPosition(int pos) {
            position = pos;
            if (position == 0) {
                crossContainer.setVisibility(View.INVISIBLE);
            } else {
                crossContainer.setVisibility(View.VISIBLE);
            }
            serailNumber.setText(String.format("#%d", position + 1));
        }

        @OnClick({R.id.seniorCitizenContainer, R.id.berthContainer, R.id.smallContainer,
                R.id.done, R.id.crossContainer, R.id.addDetail, R.id.nationalityContainer,
                R.id.mealContainer})
        public void onViewsClicked(View view) {
            // One handler for every clickable part of the row, chosen by view id. The four picker
            // branches follow the same pattern: return if there are no options, list the option
            // texts in a dialog titled by the row's heading, and apply the option at the tapped
            // index.
            int id = view.getId();
            if (id == R.id.seniorCitizenContainer) {
                if (concessOptions.size() <= 0) {
                    return;
                }
                List<String> titles = new ArrayList<>();
                for (Spinner option : concessOptions) {
                    titles.add(option.text);
                }
                new AlertDialog.Builder(context)
                        .setTitle(seniorCitizenHeading.getText().toString())
                        .setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, titles),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int position) {
                                        setSeniorCitizen(concessOptions.get(position));
                                    }
                                }).create().show();
            } else if (id == R.id.berthContainer) {
                if (berthOptions.size() <= 0) {
                    return;
                }
                List<String> titles = new ArrayList<>();
                for (Spinner option : berthOptions) {
                    titles.add(option.text);
                }
                new AlertDialog.Builder(context)
                        .setTitle(berthHeading.getText().toString())
                        .setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, titles),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int position) {
                                        setBerth(berthOptions.get(position));
                                    }
                                }).create().show();
            } else if (id == R.id.nationalityContainer) {
                if (nationalityOptions.size() <= 0) {
                    return;
                }
                List<String> titles = new ArrayList<>();
                for (Spinner option : nationalityOptions) {
                    titles.add(option.text);
                }
                new AlertDialog.Builder(context)
                        .setTitle(nationalityHeading.getText().toString())
                        .setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, titles),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int position) {
                                        setNationality(nationalityOptions.get(position));
                                    }
                                }).create().show();
            } else if (id == R.id.mealContainer) {
                if (mealOptions.size() <= 0) {
                    return;
                }
                List<String> titles = new ArrayList<>();
                for (Spinner option : mealOptions) {
                    titles.add(option.text);
                }
                new AlertDialog.Builder(context)
                        .setTitle(mealHeading.getText().toString())
                        .setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, titles),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int position) {
                                        setMeal(mealOptions.get(position));
                                    }
                                }).create().show();
            } else if (id == R.id.done) {
                // Checks for an empty name, then an empty age, showing only the first error on its
                // field. The metadata limits are parsed only when both are present. Each limit
                // falls back to its default if the metadata is missing or not a number.
                String name = fullName.getText().toString();
                String ageStr = age.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    fullName.setError(getString(R.string.name_empty));
                } else if (TextUtils.isEmpty(ageStr)) {
                    age.setError(getString(R.string.age_empty));
                } else {
                    int maxNameLength = 16;
                    try {
                        maxNameLength = Integer.parseInt(bookTickHelper.train.bookingMetaData.maxNameLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int minNameLength = 3;
                    try {
                        minNameLength = Integer.parseInt(bookTickHelper.train.bookingMetaData.minNameLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int maxAge = 125;
                    try {
                        maxAge = Integer.parseInt(bookTickHelper.train.bookingMetaData.maxPassengerAge);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int minPassportLength = 6;
                    try {
                        minPassportLength = Integer.parseInt(bookTickHelper.train.bookingMetaData.minPassportLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int maxPassportLength = 9;
                    try {
                        maxPassportLength = Integer.parseInt(bookTickHelper.train.bookingMetaData.maxPassportLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Bounds are inclusive and counted in chars. With the defaults 3 and 16, a
                    // 2-letter name fails and a 16-letter name passes.
                    if (name.length() > maxNameLength) {
                        fullName.setError(getString(R.string.name_max) + " "
                                + maxNameLength + " " + getString(R.string.chars));
                        return;
                    }
                    if (name.length() < minNameLength) {
                        fullName.setError(getString(R.string.name_min) + " "
                                + minNameLength + " " + getString(R.string.chars));
                        return;
                    }
                    // A non-numeric age throws here and is only printed, so it passes this step.
                    // Only a parsed age above the maximum returns with an error.
                    try {
                        int ageNum = Integer.parseInt(ageStr);
                        if (ageNum > maxAge) {
                            age.setError(getString(R.string.age_max) + " " +
                                    maxAge + " " + getString(R.string.yrs));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Passport rules apply only while the passport field is shown. setNationality
                    // shows it for any nationality value other than IN.
                    if (passportContainer.getVisibility() == View.VISIBLE) {
                        String passportNum = passportNumber.getText().toString();
                        if (TextUtils.isEmpty(passportNum)) {
                            passportNumber.setError(getString(R.string.passport_provide));
                            return;
                        }
                        if (passportNum.length() > maxPassportLength) {
                            passportNumber.setError(getString(R.string.pass_max) + " "
                                    + maxPassportLength + " " + getString(R.string.chars));
                            return;
                        }
                        if (passportNum.length() < minPassportLength) {
                            passportNumber.setError(getString(R.string.pass_min) + " "
                                    + minPassportLength + " " + getString(R.string.chars));
                            return;
                        }
                    }

                    // The model is written only after every check passes. Pickers are stored as
                    // JSON of their tagged Spinner, or null when untagged. Gender comes from the
                    // checked button's tag; if nothing is checked, the failure is printed and
                    // model.gender keeps its previous value.
                    model.name = name;
                    model.age = ageStr;
                    model.seniorConcession = serializeTag(seniorCitizenDiscount);
                    model.berthPreference = serializeTag(berthChoice);
                    model.meal = serializeTag(mealChoice);
                    model.nationality = serializeTag(nationalityChoice);
                    model.passportNumber = passportNumber.getText().toString();
                    try {
                        int gId = radioGroup.getCheckedRadioButtonId();
                        RadioButton button = radioGroup.findViewById(gId);
                        Spinner spinner = (Spinner) button.getTag();
                        model.gender = new Gson().toJson(spinner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Collapses the row before persisting. Each successful done stores the model's
                    // JSON under the entered name.
                    showSummary();

                    savePassenger(model);
                }

            } else if (id == R.id.smallContainer) {
                // Expanding is refused while any adult row's form is open, so at most one adult
                // form is open at a time.
                if (!areAllPassengersCollapsed()) {
                    return;
                }
                showFilledDetails();
            } else if (id == R.id.crossContainer) {
                // Removal runs only while the control is visible, which excludes row 0.
                if (crossContainer.getVisibility() == View.VISIBLE) {
                    removePassenger(position);
                }
            } else if (id == R.id.addDetail) {
                if (!areAllPassengersCollapsed()) {
                    return;
                }
                showFilledDetails();
            }

        }

        /**
         * Expands the row and restores the form from model. Setting the age text fires the age
         * listener, which re-decides whether the concession picker is visible. For each stored
         * picker, the first option is applied before matching, so a stored value that is no longer
         * offered falls back to that first option. A case-insensitive match on value then replaces
         * it. An empty stored field leaves its picker unchanged.
         */
        private void showFilledDetails() {
            mainLayout.setVisibility(View.VISIBLE);
            smallContainer.setVisibility(View.GONE);
            addDetail.setVisibility(View.GONE);

            fullName.setText(model.name);
            age.setText(model.age);
            passportNumber.setText(model.passportNumber);

            try {
                if (!TextUtils.isEmpty(model.seniorConcession)) {
                    Spinner spinner = new Gson()
                            .fromJson(model.seniorConcession, Spinner.class);
                    if (spinner != null) {
                        if (concessOptions.size() > 0) {
                            setSeniorCitizen(concessOptions.get(0));
                        }
                        for (Spinner senior : concessOptions) {
                            if (senior.value.equalsIgnoreCase(spinner.value)) {
                                setSeniorCitizen(senior);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!TextUtils.isEmpty(model.berthPreference)) {
                    Spinner spinner = new Gson()
                            .fromJson(model.berthPreference, Spinner.class);
                    if (spinner != null) {
                        if (berthOptions.size() > 0) {
                            setBerth(berthOptions.get(0));
                        }
                        for (Spinner berth : berthOptions) {
                            if (berth.value.equalsIgnoreCase(spinner.value)) {
                                setBerth(berth);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!TextUtils.isEmpty(model.meal)) {
                    Spinner spinner = new Gson()
                            .fromJson(model.meal, Spinner.class);
                    if (spinner != null) {
                        if (mealOptions.size() > 0) {
                            setMeal(mealOptions.get(0));
                        }
                        for (Spinner meal : mealOptions) {
                            if (meal.value.equalsIgnoreCase(spinner.value)) {
                                setMeal(meal);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!TextUtils.isEmpty(model.nationality)) {
                    Spinner spinner = new Gson()
                            .fromJson(model.nationality, Spinner.class);
                    if (spinner != null) {
                        if (nationalityOptions.size() > 0) {
                            setNationality(nationalityOptions.get(0));
                        }
                        for (Spinner nationality : nationalityOptions) {
                            if (nationality.value.equalsIgnoreCase(spinner.value)) {
                                setNationality(nationality);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!TextUtils.isEmpty(model.gender)) {
                    Spinner spinner = new Gson()
                            .fromJson(model.gender, Spinner.class);
                    if (spinner != null) {
                        int genderCount = radioGroup.getChildCount();
                        for (int i = 0; i < genderCount; i++) {
                            RadioButton button = (RadioButton) radioGroup.getChildAt(i);
                            if (((Spinner) button.getTag()).value.equalsIgnoreCase(spinner.value)) {
                                button.setChecked(true);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Fills the form from a picked or stored model without changing this.model. Gender is
         * applied before age because setting age fires the listener that uses the checked gender
         * to decide whether the concession picker is shown. The concession is then applied only if
         * that picker ended up visible. Other stored options apply only when containsSpinner finds
         * a matching option, and the stored Spinner object itself becomes the tag.
         */
        private void bindModel(PassModel m) {

            try {
                if (!TextUtils.isEmpty(m.gender)) {
                    Spinner spinner = new Gson().fromJson(m.gender, Spinner.class);
                    if (containsSpinner(genderOptions, spinner)) {
                        int genderCount = radioGroup.getChildCount();
                        for (int i = 0; i < genderCount; i++) {
                            try {
                                RadioButton button = (RadioButton) radioGroup.getChildAt(i);
                                if (((Spinner) button.getTag()).value.equalsIgnoreCase(spinner.value)) {
                                    radioGroup.clearCheck();
                                    button.setChecked(true);
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            fullName.setText(m.name);
            age.setText(m.age);
            if (seniorCitizenContainer.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(m.seniorConcession)) {
                    try {
                        Spinner spinner = new Gson().fromJson(m.seniorConcession, Spinner.class);
                        if (containsSpinner(concessOptions, spinner)) {
                            setSeniorCitizen(spinner);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!TextUtils.isEmpty(m.berthPreference)) {
                try {
                    Spinner spinner = new Gson().fromJson(m.berthPreference, Spinner.class);
                    if (containsSpinner(this.berthOptions, spinner)) {
                        setBerth(spinner);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(m.meal)) {
                try {
                    Spinner spinner = new Gson().fromJson(m.meal, Spinner.class);
                    if (containsSpinner(this.mealOptions, spinner)) {
                        setMeal(spinner);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(m.nationality)) {
                try {
                    Spinner spinner = new Gson().fromJson(m.nationality, Spinner.class);
                    if (containsSpinner(this.nationalityOptions, spinner)) {
                        setNationality(spinner);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The passport is applied only while its field is shown, which depends on the
            // nationality set just above. An empty stored number leaves the current text.
            if (this.passportContainer.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(m.passportNumber)) {
                    this.passportNumber.setText(m.passportNumber);
                }
            }
        }

        /**
         * Each picker keeps its chosen Spinner as the view's tag. serializeTag later reads it
         * back, so the text and the tag must always be set together.
         */
        private void setSeniorCitizen(Spinner spinner) {
            seniorCitizenDiscount.setText(spinner.text);
            seniorCitizenDiscount.setTag(spinner);
        }

        private void setBerth(Spinner spinner) {
            berthChoice.setText(spinner.text);
            berthChoice.setTag(spinner);
        }

        /**
         * IN, in any case, hides the passport field; any other value shows it, which switches on
         * the passport checks in done.
         */
        private void setNationality(Spinner spinner) {
            nationalityChoice.setText(spinner.text);
            nationalityChoice.setTag(spinner);
            if (spinner.value.equalsIgnoreCase("IN")) {
                passportContainer.setVisibility(View.GONE);
            } else {
                passportContainer.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Builds the collapsed line from model: gender value, age, berth text and nationality
         * text, each followed by a comma and space. For example, M, 34, Lower, India. Gson returns
         * null for a null JSON string, so missing pickers are skipped, but age is appended
         * unconditionally.
         */
        private void showSummary() {

            mainLayout.setVisibility(View.GONE);
            addDetail.setVisibility(View.GONE);
            smallContainer.setVisibility(View.VISIBLE);

            name.setText(model.name);

            Spinner genderS = null;
            try {
                genderS = new Gson().fromJson(model.gender, Spinner.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Spinner berthS = null;
            try {
                berthS = new Gson().fromJson(model.berthPreference, Spinner.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Spinner nationalityS = null;
            try {
                nationalityS = new Gson().fromJson(model.nationality, Spinner.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            StringBuilder sb = new StringBuilder();
            if (genderS != null) {
                sb.append(genderS.value);
                sb.append(", ");
            }
            sb.append(model.age);
            sb.append(", ");
            if (berthS != null) {
                sb.append(berthS.text);
                sb.append(", ");
            }
            if (nationalityS != null) {
                sb.append(nationalityS.text);
                sb.append(", ");
            }
            // A length above 1 means at least one item plus its separator was added. Cutting 2
            // chars removes the trailing comma and space.
            if (sb.length() > 1) {
                sb.setLength(sb.length() - 2);
            }
            passInfo.setText(sb.toString());
        }

        private void setMeal(Spinner spinner) {
            mealChoice.setText(spinner.text);
            mealChoice.setTag(spinner);
        }

    }


    /**
     * One child row, built like the adult row but inflated into childLayout, with only name,
     * gender and an age picked from a fixed list. Its model.age holds the JSON of the chosen age
     * Spinner, not typed text. Its setPosition does not touch the remove control, so the guard in
     * onViewsClicked does not protect any child row.
     */
    public class ChildDetailViewHolder {
        @BindView(R.id.fullName)
        CustomAutoComplete fullName;
        @BindView(R.id.serailNumber)
        TextView serailNumber;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.passInfo)
        TextView passInfo;
        @BindView(R.id.radioGroup)
        RadioGroup radioGroup;
        @BindView(R.id.smallContainer)
        View smallContainer;
        @BindView(R.id.mainLayout)
        View mainLayout;
        @BindView(R.id.crossContainer)
        View crossContainer;
        @BindView(R.id.addDetail)
        View addDetail;
        @BindView(R.id.ageHeading)
        TextView ageHeading;
        @BindView(R.id.age)
        TextView age;

        PassModel model = new PassModel();
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.b_child_detail, childLayout, false);
        List<Spinner> genderOptions;
        List<Spinner> ageOptions;
        int position;

        public ChildDetailViewHolder(List<Spinner> genderOptions,
                                     List<Spinner> ageOptions) {
            ButterKnife.bind(this, rootView);
            rootView.setTag(this);
            smallContainer.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            addDetail.setVisibility(View.VISIBLE);
            // The position is taken before childHolders contains this holder, and the view is
            // appended at the end further down. Both therefore use the same index.
            setPosition(childHolders.size());

            this.genderOptions = genderOptions;
            this.ageOptions = ageOptions;

            // The age picker defaults to the first option. With no options, age gets no tag and
            // serializeTag returns null at done.
            if (ageOptions.size() > 0) {
                setAge(ageOptions.get(0));
            }

            radioGroup.removeAllViews();
            for (Spinner spinner : genderOptions) {
                RadioButton button = (RadioButton) LayoutInflater.from(context)
                        .inflate(R.layout.radio_button, radioGroup, false);
                button.setText(spinner.text);
                button.setTag(spinner);
                if (spinner.value.equalsIgnoreCase("M")) {
                    button.setChecked(true);
                }
                button.setId(radioIdCounter++);
                radioGroup.addView(button);
            }

            childLayout.addView(rootView);

            fullName.setAdapter(new PassengerAdapter(
                    PassengerAdapter.PassengerType.CHILD, new PassengerAdapter.OnPassengerClickListener() {
                @Override
                public void onPassengerClick(int pos, PassModel m) {
                    try {
                        bindModel(m);
                        fullName.dismissDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
            fullName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fullName.showDropDown();
                }
            });
        }

        /**
         * Only renumbers the one-based label. Unlike the adult row, no row is made unremovable.
         */
        private void setPosition(int pos) {
            position = pos;
            serailNumber.setText(String.format("#%d", position + 1));
        }

        /**
         * Copies a picked saved child into the form: the gender is checked by matching value, the
         * name is set, and the stored age is applied only if containsSpinner finds it among the
         * age options. this.model is left unchanged.
         */
        private void bindModel(PassModel m) {
            try {
                if (!TextUtils.isEmpty(m.gender)) {
                    Spinner spinner = new Gson().fromJson(m.gender, Spinner.class);
                    if (containsSpinner(genderOptions, spinner)) {
                        int genderCount = radioGroup.getChildCount();
                        for (int i = 0; i < genderCount; i++) {
                            try {
                                RadioButton button = (RadioButton) radioGroup.getChildAt(i);
                                if (((Spinner) button.getTag()).value.equalsIgnoreCase(spinner.value)) {
                                    button.setChecked(true);
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            fullName.setText(m.name);

            if (!TextUtils.isEmpty(m.age)) {
                try {
                    Spinner spinner = new Gson().fromJson(m.age, Spinner.class);
                    if (containsSpinner(ageOptions, spinner)) {
                        setAge(spinner);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        private void setAge(Spinner spinner) {
            age.setText(spinner.text);
            age.setTag(spinner);
        }

        /**
         * Builds the collapsed line from the gender value and the age option text; gender F with
         * age text 2 gives F, 2. When both are missing, nothing is appended, the length check
         * skips the cut, and the summary is blank.
         */
        private void showSummary() {

            mainLayout.setVisibility(View.GONE);
            addDetail.setVisibility(View.GONE);
            smallContainer.setVisibility(View.VISIBLE);

            name.setText(model.name);

            Spinner genderS = null;
            try {
                genderS = new Gson().fromJson(model.gender, Spinner.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Spinner ageSp = null;
            try {
                ageSp = new Gson().fromJson(model.age, Spinner.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            StringBuilder sb = new StringBuilder();
            if (genderS != null) {
                sb.append(genderS.value);
                sb.append(", ");
            }
            if (ageSp != null) {
                sb.append(ageSp.text);
                sb.append(", ");
            }

            if (sb.length() > 1) {
                sb.setLength(sb.length() - 2);
            }
            passInfo.setText(sb.toString());
        }

        /**
         * Expands the row and restores it from model. The age picker is reset to the first option
         * before matching the stored value, so an age that is no longer offered falls back to that
         * first option.
         */
        private void expandForEdit() {
            mainLayout.setVisibility(View.VISIBLE);
            smallContainer.setVisibility(View.GONE);
            addDetail.setVisibility(View.GONE);

            fullName.setText(model.name);

            try {
                if (!TextUtils.isEmpty(model.age)) {
                    Spinner spinner = new Gson()
                            .fromJson(model.age, Spinner.class);
                    if (spinner != null) {
                        if (ageOptions.size() > 0) {
                            setAge(ageOptions.get(0));
                        }
                        for (Spinner age : ageOptions) {
                            if (age.value.equalsIgnoreCase(spinner.value)) {
                                setAge(age);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!TextUtils.isEmpty(model.gender)) {
                    Spinner spinner = new Gson()
                            .fromJson(model.gender, Spinner.class);
                    if (spinner != null) {
                        int genderCount = radioGroup.getChildCount();
                        for (int i = 0; i < genderCount; i++) {
                            RadioButton button = (RadioButton) radioGroup.getChildAt(i);
                            if (((Spinner) button.getTag()).value.equalsIgnoreCase(spinner.value)) {
                                button.setChecked(true);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @OnClick({R.id.ageContainer, R.id.smallContainer,
                R.id.crossContainer, R.id.addDetail, R.id.done})
        public void onViewsClicked(View view) {
            int id = view.getId();
            // Only the name is validated, against the same metadata limits as adults, with
            // defaults 16 and 3. Age needs no check because it comes from the picker's tag, which
            // is null only when there are no age options.
            if (id == R.id.done) {
                String name = fullName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    fullName.setError(getString(R.string.name_empty));
                } else {
                    int maxNameLength = 16;
                    try {
                        maxNameLength = Integer.parseInt(bookTickHelper.train.bookingMetaData.maxNameLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int minNameLength = 3;
                    try {
                        minNameLength = Integer.parseInt(bookTickHelper.train.bookingMetaData.minNameLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (name.length() > maxNameLength) {
                        fullName.setError(getString(R.string.name_max) + " "
                                + maxNameLength + " " + getString(R.string.chars));
                        return;
                    }
                    if (name.length() < minNameLength) {
                        fullName.setError(getString(R.string.name_min) + " "
                                + minNameLength + " " + getString(R.string.chars));
                        return;
                    }
                    model.name = name;
                    model.age = serializeTag(age);

                    try {
                        int gId = radioGroup.getCheckedRadioButtonId();
                        RadioButton button = radioGroup.findViewById(gId);
                        Spinner spinner = (Spinner) button.getTag();
                        model.gender = new Gson().toJson(spinner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showSummary();

                    saveChildPassenger(model);

                }

            } else if (id == R.id.smallContainer) {
                // Only child rows are checked, so one child form and one adult form may be open at
                // the same time.
                if (!areAllChildrenCollapsed()) {
                    return;
                }
                expandForEdit();
            } else if (id == R.id.crossContainer) {
                if (crossContainer.getVisibility() == View.VISIBLE) {
                    removeChild(position);
                }
            } else if (id == R.id.addDetail) {
                if (!areAllChildrenCollapsed()) {
                    return;
                }
                expandForEdit();
            } else if (id == R.id.ageContainer) {
                // The age dialog opens only when options exist; otherwise the click does nothing.
                if (ageOptions.size() > 0) {
                    List<String> titles = new ArrayList<>();
                    for (Spinner option : ageOptions) {
                        titles.add(option.text);
                    }
                    new AlertDialog.Builder(context)
                            .setTitle(ageHeading.getText().toString())
                            .setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, titles),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int position) {
                                            setAge(ageOptions.get(position));
                                        }
                                    }).create().show();

                }
            }
        }

    }


    /**
     * Cached across onCreateView calls so rows and entered data survive the view being recreated.
     */
    View rootView;
    @BindView(R.id.passengerLayout)
    LinearLayout passengerLayout;
    @BindView(R.id.childLayout)
    LinearLayout childLayout;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.boardingStation)
    TextView boardingStation;
    @BindView(R.id.trainName)
    TextView trainName;
    @BindView(R.id.extraInfo)
    TextView extraInfo;
    @BindView(R.id.childPassContainer)
    View childPassContainer;
    @BindView(R.id.reservationChoiceContainer)
    View reservationChoiceContainer;
    @BindView(R.id.mobileNumber)
    TextView mobileNumber;
    @BindView(R.id.additionalPreferences)
    View additionalPreferences;
    @BindView(R.id.addGstDetails)
    TextView addGstDetails;
    @BindView(R.id.gstNumber)
    TextView gstNumber;
    @BindView(R.id.registeredComName)
    TextView registeredComName;
    @BindView(R.id.flatDoor)
    TextView flatDoor;
    @BindView(R.id.street)
    TextView street;
    @BindView(R.id.pincode)
    TextView pincode;
    @BindView(R.id.showAddPreferences)
    TextView showAddPreferences;
    @BindView(R.id.autoUpgradation)
    AppCompatCheckBox autoUpgradation;
    @BindView(R.id.confirmBerth)
    AppCompatCheckBox confirmBerth;
    @BindView(R.id.berthPrefRadioGroup)
    RadioGroup berthPrefRadioGroup;
    @BindView(R.id.preferencesCard)
    View preferencesCard;
    @BindView(R.id.gstContainer)
    View gstContainer;
    @BindView(R.id.preferredCoachId)
    EditText preferredCoachId;
    @BindView(R.id.prefCoachHint)
    View prefCoachHint;
    @BindView(R.id.insuranceText)
    TextView insuranceText;
    @BindView(R.id.insuranceCheckBox)
    CheckBox insuranceCheckBox;
    @BindView(R.id.cityHeading)
    TextView cityHeading;
    @BindView(R.id.cityContainer)
    View cityContainer;

    /**
     * Read from the fragment arguments. It is also the object that carries passDataTransfer on to
     * the next screen.
     */
    BookTickHelper bookTickHelper;
    Train train;
    /**
     * Kept in the same order as the views in passengerLayout and childLayout. Removal uses one
     * index for both, and submit reads models in this order.
     */
    List<PassDetailViewHolder> passengerHolders = new ArrayList<>();
    List<ChildDetailViewHolder> childHolders = new ArrayList<>();
    /**
     * Starts at 0 and gives a fresh id to every RadioButton this fragment creates, across all rows
     * and the berth condition group.
     */
    int radioIdCounter;
    List<TrainRoute.Route> boardingRoutes;
    List<Spinner> genderOptions;
    List<Spinner> concessOptions;
    List<Spinner> berthOptions;
    List<Spinner> nationalityOptions;
    List<Spinner> mealOptions;
    List<Spinner> childGenderOptions;
    List<Spinner> childAgeOptions;
    List<Spinner> cityOptions;

    /**
     * Returns Gson JSON of the Spinner tagged on the view, or null when the view has no tag, for
     * example when its option list was empty.
     */
    private String serializeTag(TextView textView) {
        Spinner spinner = (Spinner) textView.getTag();
        if (spinner != null) {
            return new Gson().toJson(spinner);
        }
        return null;
    }

    // Matches by value when the option has one, otherwise by text
    private boolean containsSpinner(List<Spinner> spinnerList, Spinner spinner) {
        // Comparisons ignore case. When spinner is null, the exception from each comparison is
        // printed and the loop continues, so the result is false.
        for (Spinner s : spinnerList) {
            try {
                boolean matches;
                if (!TextUtils.isEmpty(s.value)) {
                    matches = s.value.equalsIgnoreCase(spinner.value);
                } else {
                    matches = !TextUtils.isEmpty(s.text) && s.text.equalsIgnoreCase(spinner.text);
                }
                if (matches) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Removes the view and the holder at the same index, then renumbers the remaining rows through
     * their view tags, so each position again equals its index. Removing #2 of 3 turns the former
     * #3 into #2 and shows its remove control.
     */
    private void removePassenger(int pos) {
        try {

            passengerLayout.removeViewAt(pos);
            passengerHolders.remove(pos);

            int count = passengerLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                PassDetailViewHolder viewHolder = (PassDetailViewHolder)
                        passengerLayout.getChildAt(i).getTag();
                viewHolder.setPosition(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when genderOptions is null, which happens when bindTrainDetails failed before
     * reading the options. The limit comes from getMaxPassengers, defaulting to 6. The holder
     * constructor has already appended the view. A non-null m becomes the row's model and is shown
     * as a collapsed summary.
     */
    private void addPassenger(PassModel m) {
        if (genderOptions != null) {
            int maxPass = getMaxPassengers();
            if (passengerHolders.size() >= maxPass) {
                showMessage(getString(R.string.max) + " " + maxPass + " "
                        + getString(R.string.pass_allowed));
                return;
            }
            PassDetailViewHolder passengerHolder = new PassDetailViewHolder(
                    genderOptions, concessOptions, berthOptions,
                    nationalityOptions, mealOptions);
            if (m != null) {
                passengerHolder.model = m;
                passengerHolder.applyModel();
            }
            passengerHolders.add(passengerHolder);
        }
    }

    /**
     * Opens the form for a class and an availability row of a train from the booking train list.
     * The booking-metadata call (train number ~ journey date) answers with a train that carries
     * the booking form (bookingMetaData) and the route that the boarding stations come from.
     */
    public static void open(final BaseFragment fragment, final Train train, String trainClass,
                            Availability.AvailabilityData availabilityData) {
        // helper.train is the same Train object that deliver updates, so the serialized helper
        // carries the fetched metadata and routes. A missing availability date is set to the
        // train's date on the caller's object.
        final BookTickHelper helper = new BookTickHelper();
        helper.train = train;
        helper.trainClass = trainClass;
        helper.availabilityData = availabilityData;
        if (availabilityData.date == null)
            availabilityData.date = train.date;
        // The request key is the train number, a tilde and the date in yyyy-MM-dd form. Locale.UK
        // keeps the formatted digits ASCII.
        final String trainDate = train.TrainNumber + "~"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(availabilityData.date);
        fragment.executeTask(new DataLoadTask<>(fragment.activity, new AsyncTaskBase<Pair<String, String>>() {
            @Override
            public Pair<String, String> compute() {
                return MyApplication.getApiManager(fragment.activity).getBookingMetaData(trainDate);
            }

            @Override
            public void deliver(Pair<String, String> result) {
                // result.first holds an error message and result.second the JSON. Any non-empty
                // message is shown and stops navigation. Only bookingMetaData and routes are taken
                // from the parsed response.
                if (!TextUtils.isEmpty(result.first)) {
                    fragment.showMessage(result.first);
                    return;
                }
                Train booking = new Gson().fromJson(result.second, Train.class);
                train.bookingMetaData = booking.bookingMetaData;
                train.routes = booking.routes;
                Bundle bundle = new Bundle();
                bundle.putSerializable("bookTickHelper", helper);
                PassengerForm form = new PassengerForm();
                form.setArguments(bundle);
                MainActivity.replaceFragment(fragment.activity, form, true);
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The full setup runs only on the first call. Later calls, such as when the user returns
        // from the next screen, reuse the cached view with its rows and entries. The view is first
        // detached from any previous parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.b_pass_form, container, false);
            ButterKnife.bind(this, rootView);

            Bundle args = getArguments();
            if (args != null) {
                bookTickHelper = (BookTickHelper) args.getSerializable("bookTickHelper");
                if (bookTickHelper != null) {
                    train = bookTickHelper.train;
                }
            }

            // Must run after the arguments are read and the views are bound, because it reads
            // train and bookTickHelper and fills passengerLayout.
            bindTrainDetails();

            // The coach hint is shown whenever the preferred coach text is not empty.
            preferredCoachId.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        String txt = preferredCoachId.getText().toString();
                        prefCoachHint.setVisibility(View.GONE);
                        if (txt.length() > 0) {
                            prefCoachHint.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The hint is shown for any booking condition except one whose button text is "none",
            // ignoring case. Both this listener and the coach watcher set the same hint, so the
            // latest event decides.
            berthPrefRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    try {
                        int radioId = radioGroup.getCheckedRadioButtonId();
                        RadioButton button = radioGroup.findViewById(radioId);
                        prefCoachHint.setVisibility(View.VISIBLE);
                        if (button.getText().toString().equalsIgnoreCase("none")) {
                            prefCoachHint.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Any change sets the box back to checked, so unchecking is reverted at once.
            insuranceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    insuranceCheckBox.setChecked(true);
                }
            });
            // The box stays hidden unless the insurance text is built; a missing helper or
            // metadata throws before it is shown.
            insuranceCheckBox.setVisibility(View.GONE);
            try {
                insuranceText.setText(AppUtils.htmlToSpanned(getString(R.string.free_travel_insurance)
                        + "&nbsp;<a href='" + bookTickHelper.train.bookingMetaData.freeTravelInsurance + "'>T&C</a>"));
                insuranceText.setMovementMethod(LinkMovementMethod.getInstance());
                insuranceCheckBox.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both optional sections start collapsed, and the city row stays hidden until setCity
            // runs.
            setupBookingOptions();
            toggleAdditionalPreferences(false);
            toggleGstDetails(false);
            cityContainer.setVisibility(View.GONE);

            // Restores the saved GST, address and mobile values. Only non-empty values replace the
            // layout text.
            BookTrainHelper.BookingDataPreferences preferences = BookTrainHelper.
                    getBookTrainHelper().getBookingData();
            if (!TextUtils.isEmpty(preferences.gstNumberText)) {
                gstNumber.setText(preferences.gstNumberText);
            }
            if (!TextUtils.isEmpty(preferences.companyText)) {
                registeredComName.setText(preferences.companyText);
            }
            if (!TextUtils.isEmpty(preferences.flatDoorText)) {
                flatDoor.setText(preferences.flatDoorText);
            }
            if (!TextUtils.isEmpty(preferences.streetText)) {
                street.setText(preferences.streetText);
            }
            if (!TextUtils.isEmpty(preferences.pinCodeText)) {
                pincode.setText(preferences.pinCodeText);
            }
            if (!TextUtils.isEmpty(preferences.mobileNM)) {
                mobileNumber.setText(preferences.mobileNM);
            }

            trackScreen("Passenger Form");
        } else {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Each checkbox gets a Spinner tag carrying only its metadata id, if one is provided;
     * proceedToBook reports a checkbox's state only when it is tagged. One radio button is added
     * per booking condition, with none preselected. The coach option Spinner is kept as a tag so
     * its text can be filled in at submit. Any failure stops the remaining steps; a null
     * bookingCond, for example, leaves the coach tag unset.
     */
    private void setupBookingOptions() {
        try {
            if (bookTickHelper.train.bookingMetaData.autoUpgradeId != null) {
                Spinner spinner = new Spinner();
                spinner.id = bookTickHelper.train.bookingMetaData.autoUpgradeId;
                autoUpgradation.setTag(spinner);
            }
            if (bookTickHelper.train.bookingMetaData.confirmBerthId != null) {
                Spinner spinner = new Spinner();
                spinner.id = bookTickHelper.train.bookingMetaData.confirmBerthId;
                confirmBerth.setTag(spinner);

            }
            berthPrefRadioGroup.removeAllViews();
            for (Spinner spinner : bookTickHelper.train.bookingMetaData.bookingCond) {
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context)
                        .inflate(R.layout.radio_button, berthPrefRadioGroup, false);
                radioButton.setText(spinner.text);
                radioButton.setTag(spinner);
                radioButton.setId(radioIdCounter++);
                berthPrefRadioGroup.addView(radioButton);
            }

            if (bookTickHelper.train.bookingMetaData.prefCoachOpt != null) {
                Spinner spinner = bookTickHelper.train.bookingMetaData.prefCoachOpt;
                preferredCoachId.setTag(spinner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.addAdult, R.id.addChild, R.id.showAddPreferences,
            R.id.addGstDetails, R.id.proceedToBook, R.id.backButton, R.id.boardingStaContainer, R.id.cityContainer})
    public void onViewsClicked(View view) {
        int id = view.getId();
        if (id == R.id.backButton) {
            MainActivity.goBack(context);
        }
        // The city dialog opens only when city options exist; the chosen option goes through
        // setCity.
        if (id == R.id.cityContainer) {
            if (cityOptions != null && cityOptions.size() > 0) {
                List<String> cityNames = new ArrayList<>();
                for (Spinner op : cityOptions) {
                    cityNames.add(op.text);
                }
                new AlertDialog.Builder(context)
                        .setTitle(cityHeading.getText().toString())
                        .setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, cityNames), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    Spinner spinner = cityOptions.get(i);
                                    setCity(spinner);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .create().show();
            }
        } else if (id == R.id.boardingStaContainer) {
            // Rows show code, name and departure time. The chosen route becomes a Spinner whose
            // text is HTML with colour tags, rendered by setBoardingStation, and whose value is
            // the station code.
            if (boardingRoutes != null && boardingRoutes.size() > 0) {
                List<String> stations = new ArrayList<>();
                for (TrainRoute.Route route : boardingRoutes) {
                    stations.add(route.StationCode + " - " + route.StationName
                            + ", " + route.DepartureTime);
                }
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.boarding_station))
                        .setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, stations), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    TrainRoute.Route route = boardingRoutes.get(i);
                                    Spinner spinner = new Spinner();
                                    spinner.text = "<font color='#000000'>" + route.StationCode + " - " + route.StationName
                                            + ", </font>&nbsp;<font color='#898989'>" + route.DepartureTime + "</font>";
                                    spinner.value = route.StationCode;
                                    setBoardingStation(spinner);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .create().show();
            }
        } else if (id == R.id.addAdult) {
            addPassenger(null);
        } else if (id == R.id.addChild) {
            addChild();
        } else if (id == R.id.showAddPreferences) {
            if (additionalPreferences.getVisibility() == View.VISIBLE) {
                toggleAdditionalPreferences(false);
            } else {
                toggleAdditionalPreferences(true);
            }
        } else if (id == R.id.addGstDetails) {
            if (gstContainer.getVisibility() == View.VISIBLE) {
                toggleGstDetails(false);
            } else {
                toggleGstDetails(true);
            }
        } else if (id == R.id.proceedToBook) {
            // Nothing happens with no adult rows. Every adult and child row must have a model
            // name, which only a successful done sets, so an unconfirmed row blocks booking.
            if (passengerHolders.size() > 0) {
                for (PassDetailViewHolder holder : passengerHolders) {
                    if (TextUtils.isEmpty(holder.model.name)) {
                        showMessage(getString(R.string.please_add_passenger));
                        return;
                    }
                }
                for (ChildDetailViewHolder holder : childHolders) {
                    if (TextUtils.isEmpty(holder.model.name)) {
                        showMessage(getString(R.string.please_add_passenger));
                        return;
                    }
                }

                String mobileNM = mobileNumber.getText().toString();
                // The only mobile check is a length of at least 5 characters.
                if (TextUtils.isEmpty(mobileNM) || mobileNM.length() < 5) {
                    mobileNumber.setError(getString(R.string.pl_valid_mobile_num));
                    return;
                }

                String gstNumStr = gstNumber.getText().toString();
                if (!TextUtils.isEmpty(gstNumStr)) {
                    // String.matches needs the metadata pattern to cover the whole GSTIN. The
                    // error is also shown as a message when the GST section is collapsed, because
                    // the field error would not be visible there.
                    if (!gstNumStr.matches(bookTickHelper.train.bookingMetaData.gstinPattern)) {
                        gstNumber.setError(getString(R.string.invalid_gstin_number));
                        if (gstContainer.getVisibility() != View.VISIBLE) {
                            showMessage(getString(R.string.invalid_gstin_number));
                        }
                        return;
                    }
                }

                PassDataTransfer passDataTransfer = new PassDataTransfer();
                Spinner boardS = (Spinner) boardingStation.getTag();
                if (boardS != null) {
                    passDataTransfer.boardingStation = boardS;
                }
                // The upgrade and confirm flags are sent as "true" or "false" only for checkboxes
                // tagged in setupBookingOptions; otherwise they stay unset.
                Spinner autoS = (Spinner) autoUpgradation.getTag();
                if (autoS != null) {
                    passDataTransfer.autoUpgradation = autoUpgradation.isChecked() ?
                            "true" : "false";
                }
                Spinner confirmS = (Spinner) confirmBerth.getTag();
                if (confirmS != null) {
                    passDataTransfer.confirmBerth = confirmBerth.isChecked() ?
                            "true" : "false";
                }
                // If no condition is checked, findViewById(-1) returns null, the exception is
                // caught, and berthPreference stays unset.
                try {
                    int radioId = berthPrefRadioGroup.getCheckedRadioButtonId();
                    RadioButton button = berthPrefRadioGroup.findViewById(radioId);
                    Spinner spinner = (Spinner) button.getTag();
                    spinner.selected = button.isChecked();
                    passDataTransfer.berthPreference = spinner;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The coach Spinner from the metadata receives the typed text in place, since the
                // tag is that same object.
                if (preferredCoachId.getTag() != null) {
                    Spinner spinner = (Spinner) preferredCoachId.getTag();
                    spinner.text = preferredCoachId.getText().toString();
                    passDataTransfer.coachText = spinner;
                }

                String regiCom = registeredComName.getText().toString();
                String flat = flatDoor.getText().toString();
                String streetStr = street.getText().toString();
                String pinStr = pincode.getText().toString();

                BookTrainHelper bookTrainHelper = BookTrainHelper.getBookTrainHelper();
                BookTrainHelper.BookingDataPreferences preferences =
                        bookTrainHelper.getBookingData();
                // Without a GSTIN, the company and address are stored as empty strings; the mobile
                // number is stored in every case.
                if (TextUtils.isEmpty(gstNumStr)) {
                    regiCom = "";
                    flat = "";
                    streetStr = "";
                    pinStr = "";
                }
                preferences.gstNumberText = gstNumStr;
                preferences.companyText = regiCom;
                preferences.flatDoorText = flat;
                preferences.streetText = streetStr;
                preferences.pinCodeText = pinStr;
                preferences.mobileNM = mobileNM;
                bookTrainHelper.saveBookingDataPreferences(preferences);

                // Models are collected in row order. A row's model is the one last confirmed by
                // done, not unsaved edits still open in a form.
                passDataTransfer.passModels = new ArrayList<>();
                for (PassDetailViewHolder holder : passengerHolders) {
                    passDataTransfer.passModels.add(holder.model);
                }
                passDataTransfer.childModels = new ArrayList<>();
                for (ChildDetailViewHolder holder : childHolders) {
                    passDataTransfer.childModels.add(holder.model);
                }
                bookTickHelper.passDataTransfer = passDataTransfer;

                // The next screen receives the same helper, now carrying passDataTransfer.
                Bundle bookBundle = new Bundle();
                bookBundle.putSerializable("bookTickHelper", bookTickHelper);
                MainActivity.replaceFragment(context, BookTicketNew.newInstance(bookBundle), true);
            }
        }

    }

    /**
     * Returns without any rows when train is null. Any exception, such as missing metadata, is
     * printed and stops the remaining steps, which can leave the option lists null so that the add
     * buttons do nothing.
     */
    private void bindTrainDetails() {
        try {
            if (train == null) {
                return;
            }
            String trainNumName = train.TrainNumber + " / " + train.TrainName;
            String dateStr = AppUtils.formatDate(bookTickHelper.availabilityData.date,
                    AppUtils.DateFormatStyle.EEE);
            String trainClass = train.metaData.getClassName(bookTickHelper.trainClass);
            String quota = train.Quota;

            trainName.setText(trainNumName);
            extraInfo.setText(String.format("%s | %s | %s", AppUtils.toTitleCase(trainClass),
                    AppUtils.toTitleCase(quota), dateStr));

            // Boarding stations run from the source station up to, but not including, the
            // destination. Route A, B, C, D with source B and destination D gives B and C. If the
            // source code never appears, the list stays empty.
            if (train.routes != null) {
                boardingRoutes = new ArrayList<>();
                boolean isInRoute = false;
                for (TrainRoute.Route route : train.routes) {
                    if (train.TrainSourceStationCode.equalsIgnoreCase(route.StationCode)) {
                        isInRoute = true;
                    }
                    if (train.TrainDestCode.equalsIgnoreCase(route.StationCode)) {
                        isInRoute = false;
                    }
                    if (isInRoute) {
                        boardingRoutes.add(route);
                    }
                }
            }
            // The first eligible station is preselected, so a boarding station is tagged even if
            // the user never opens the picker.
            if (boardingRoutes != null && boardingRoutes.size() > 0) {
                TrainRoute.Route route = boardingRoutes.get(0);
                Spinner spinner = new Spinner();
                spinner.text = "<font color='#000000'>" + route.StationCode + " - " + route.StationName
                        + ", </font>&nbsp;<font color='#898989'>" + route.DepartureTime + "</font>";
                spinner.value = route.StationCode;
                setBoardingStation(spinner);
            }

            // The child section stays hidden until addChild runs. The adult rows are cleared
            // before they are rebuilt from saved or empty passengers.
            childPassContainer.setVisibility(View.GONE);
            passengerLayout.removeAllViews();
            genderOptions = train.bookingMetaData.genderSpinner;
            concessOptions = train.bookingMetaData.concessSpinner;
            berthOptions = train.bookingMetaData.berthSpinner;
            nationalityOptions = train.bookingMetaData.nationalitySpinner;
            mealOptions = train.bookingMetaData.mealSpinner;
            childGenderOptions = train.bookingMetaData.childGenderSpinner;
            childAgeOptions = train.bookingMetaData.childAgeSpinner;

            // Fetches up to the passenger limit of saved passengers and adds them from the last
            // list entry to the first, each as a collapsed, prefilled row. With none saved, one
            // empty row is added.
            List<Passenger> passengers = Passenger.getLatestPassenger(getMaxPassengers());
            if (passengers == null || passengers.size() <= 0) {
                addPassenger(null);
            } else {
                for (int i = passengers.size() - 1; i >= 0; i--) {
                    addPassenger(passengers.get(i).passModel);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the metadata limit, or 6 if the limit is missing or not a number.
     */
    private int getMaxPassengers() {
        int maxPass = 6;
        try {
            maxPass = Integer.parseInt(bookTickHelper.train.bookingMetaData.maxPassengers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxPass;
    }

    /**
     * Uses the metadata limit, or 2 if the limit is missing or not a number.
     */
    private int getMaxInfants() {
        int maxInfants = 2;
        try {
            maxInfants = Integer.parseInt(bookTickHelper.train.bookingMetaData.maxInfants);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxInfants;
    }

    /**
     * Does nothing when childGenderOptions is null. The child section is shown before the first
     * row is added; the holder constructor appends the view and sets its position from the list
     * size.
     */
    private void addChild() {
        if (childGenderOptions != null) {
            int maxChildren = getMaxInfants();
            if (childHolders.size() >= maxChildren) {
                showMessage(getString(R.string.max) + " " + maxChildren + " "
                        + getString(R.string.child_allowed));
                return;
            }

            childPassContainer.setVisibility(View.VISIBLE);
            ChildDetailViewHolder childDetailViewHolder = new ChildDetailViewHolder(childGenderOptions,
                    childAgeOptions);
            childHolders.add(childDetailViewHolder);
        }
    }

    /**
     * Removes the view and the holder at the same index and renumbers the remaining children, then
     * hides the child section once no child row remains.
     */
    private void removeChild(int pos) {
        try {

            childLayout.removeViewAt(pos);
            childHolders.remove(pos);

            int count = childLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                ChildDetailViewHolder viewHolder = (ChildDetailViewHolder)
                        childLayout.getChildAt(i).getTag();
                viewHolder.setPosition(i);
            }

            if (childHolders.size() == 0) {
                childPassContainer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips both the toggle label and the section's visibility; onViewsClicked picks the direction
     * from the current visibility.
     */
    private void toggleAdditionalPreferences(boolean shouldShow) {
        try {

            if (shouldShow) {
                showAddPreferences.setText(getString(R.string.hide));
                additionalPreferences.setVisibility(View.VISIBLE);
            } else {
                showAddPreferences.setText(getString(R.string.show));
                additionalPreferences.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for the GST section. Proceeding still validates a non-empty GSTIN while this
     * section is hidden.
     */
    private void toggleGstDetails(boolean show) {
        if (show) {
            addGstDetails.setText(getString(R.string.close));
            gstContainer.setVisibility(View.VISIBLE);
        } else {
            addGstDetails.setText(getString(R.string.add_details));
            gstContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stamps the metadata field id onto the chosen Spinner before tagging it, since that Spinner
     * is sent as-is at submit. The text is rendered from HTML. If the metadata is missing, neither
     * the tag nor the text is set.
     */
    private void setBoardingStation(Spinner boardingS) {
        try {
            boardingS.id = bookTickHelper.train.bookingMetaData.boardingStationId;
            boardingStation.setTag(boardingS);
            boardingStation.setText(AppUtils.htmlToSpanned(boardingS.text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists the confirmed adult under its name, with the whole model as JSON, which the
     * saved-passenger dropdown and prefill can read back.
     */
    private void savePassenger(PassModel m) {
        Passenger passenger = new Passenger();
        passenger.Name = m.name;
        passenger.Data = new Gson().toJson(m);
        passenger.save();
    }

    /**
     * The same for a child; the child's age is stored as picker JSON inside the model.
     */
    private void saveChildPassenger(PassModel m) {
        ChildPassenger passenger = new ChildPassenger();
        passenger.Name = m.name;
        passenger.Data = new Gson().toJson(m);
        passenger.save();
    }

    /**
     * Relies on every child of passengerLayout carrying its holder as tag. Only adult rows are
     * examined.
     */
    private boolean areAllPassengersCollapsed() {
        int count = passengerLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            PassDetailViewHolder viewHolder = (PassDetailViewHolder)
                    passengerLayout.getChildAt(i).getTag();
            if (viewHolder.mainLayout.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * The child counterpart; only children are examined, so the adult and child checks are
     * independent.
     */
    private boolean areAllChildrenCollapsed() {
        int count = childLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ChildDetailViewHolder viewHolder = (ChildDetailViewHolder)
                    childLayout.getChildAt(i).getTag();
            if (viewHolder.mainLayout.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stamps the metadata city id onto the option, tags and labels the city row, and reveals the
     * city row, which starts hidden.
     */
    private void setCity(Spinner spinner) {
        try {
            spinner.id = bookTickHelper.train.bookingMetaData.cityId;
            city.setTag(spinner);
            city.setText(spinner.text);
            cityContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
