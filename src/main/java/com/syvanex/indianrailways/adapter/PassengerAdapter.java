/*
 * Lists saved adult or child passengers from the local database as one-line text rows and narrows
 * them by name prefix as the user types. The Filter queries the table chosen by the PassengerType
 * given at construction, publishResults swaps the query result into items, and getView reuses a
 * PassengerViewHolder kept in each row's tag to render that item. The holder casts items by the
 * same type, so the adapter's type and the table it queried must agree. Clicks pass the holder's
 * last bound position and PassModel to the listener.
 */
package com.syvanex.indianrailways.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.databaseModels.ChildPassenger;
import com.syvanex.indianrailways.databaseModels.Passenger;
import com.syvanex.indianrailways.models.PassModel;
import com.syvanex.indianrailways.models.Spinner;

import java.util.ArrayList;
import java.util.List;

public class PassengerAdapter extends BaseAdapter implements Filterable {

    PassengerType type;
    OnPassengerClickListener listener;
    /**
     * Holds Passenger or ChildPassenger rows, depending on type; it starts empty, so getCount is 0
     * until the first filter run publishes.
     */
    List<?> items = new ArrayList<>();

    public PassengerAdapter(PassengerType type, OnPassengerClickListener listener) {
        this.type = type;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Filter runs performFiltering on a background thread and publishResults on the UI
            // thread, so the database queries stay off the UI thread and items is only replaced on
            // the UI thread.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String value = constraint.toString();
                FilterResults results = new FilterResults();
                try {
                    // An empty constraint loads the whole table; any other text becomes a prefix
                    // pattern, e.g. "ra" turns into "ra%", so names starting with it match (SQLite
                    // LIKE ignores ASCII case).
                    if (TextUtils.isEmpty(value)) {
                        int count;
                        if (type == PassengerType.PASSENGER) {
                            List<Passenger> list = new Select().from(Passenger.class).execute();
                            // fillPassModel runs on the rows before they leave this method, and
                            // bind later reads each row's passModel.
                            Passenger.fillPassModel(list);
                            count = list.size();
                            results.values = list;
                        } else {
                            List<ChildPassenger> list = new Select().from(ChildPassenger.class).execute();
                            ChildPassenger.fillPassModel(list);
                            count = list.size();
                            results.values = list;
                        }
                        results.count = count;
                    } else {
                        int count;
                        if (type == PassengerType.PASSENGER) {
                            List<Passenger> list = new Select().from(Passenger.class).where("Name like ?", value + "%").execute();
                            Passenger.fillPassModel(list);
                            count = list.size();
                            results.values = list;
                        } else {
                            List<ChildPassenger> list = new Select().from(ChildPassenger.class).where("Name like ?", value + "%").execute();
                            ChildPassenger.fillPassModel(list);
                            count = list.size();
                            results.values = list;
                        }
                        results.count = count;
                    }
                } catch (Exception e) {
                    // A failed query leaves results.values null and count 0, so publishResults
                    // keeps the list already shown.
                    e.printStackTrace();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    List<?> list = (List<?>) results.values;
                    // A null result keeps the previous list on screen; an empty result clears
                    // it, so a prefix with no match shows no rows.
                    if (list != null) {
                        items = list;
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PassengerViewHolder viewHolder;
        // A new row is inflated and gets a holder that stores itself in the view's tag; a recycled
        // row was created by this branch, so its tag already holds that holder.
        if (convertView == null) {
            // The inflated root is cast to TextView by the holder, so this layout's root view must
            // be a TextView.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pass_adapter, parent, false);
            viewHolder = new PassengerViewHolder(convertView);
        } else {
            viewHolder = (PassengerViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return convertView;
    }

    public enum PassengerType {
        PASSENGER, CHILD
    }


    public interface OnPassengerClickListener {
        void onPassengerClick(int position, PassModel item);
    }

    public class PassengerViewHolder {
        PassModel passModel;
        TextView nameView;
        int position;

        PassengerViewHolder(View view) {
            view.setTag(this);
            this.nameView = (TextView) view;
            // The click reads position and passModel when it happens, so it reports whatever bind
            // last set rather than values from when the view was created.
            this.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPassengerClick(position, passModel);
                    }
                }
            });
        }

        public void bind(int position) {
            this.position = position;
            Object object = items.get(position);
            try {
                // The cast follows the adapter's type; a row of the other class throws
                // ClassCastException, which is caught below and leaves the view showing its
                // previous text.
                if (type == PassengerType.PASSENGER) {
                    passModel = ((Passenger) object).passModel;
                } else {
                    passModel = ((ChildPassenger) object).passModel;
                }
                String text = passModel.name;
                // Gender is stored as JSON for a Spinner and only its value is shown, so the text
                // reads name + " , " + gender value + " , " + age; a parse failure just drops the
                // gender part.
                if (!TextUtils.isEmpty(passModel.gender)) {
                    try {
                        Spinner gender = new Gson().fromJson(passModel.gender, Spinner.class);
                        text += " , " + gender.value;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(passModel.age)) {
                    // Adult age is a plain string, while child age is Spinner JSON like gender; if
                    // that JSON fails to parse, the age part is left out.
                    if (type == PassengerType.PASSENGER) {
                        text += " , " + passModel.age;
                    } else {
                        try {
                            Spinner age = new Gson().fromJson(passModel.age, Spinner.class);
                            text += " , " + age.value;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                nameView.setText(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
