package com.syvanex.indianrailways.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.indiantrainlivestatus.railwayapp.R;
import com.syvanex.indianrailways.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a list that the toolbar's search box filters. setupSearch names the list, the
 * public text fields of its items that a query is matched against, and the search hint.
 */
public class BaseListFragment extends BaseFragment {
    private RecyclerView searchRecyclerView;
    private TextView searchErrorText;
    private List<?> searchItems;
    private String[] searchFields;
    private String searchHint;

    /**
     * items must be the list that recyclerView's BaseRecyclerAdapter shows. errorText shows when a
     * query matches nothing.
     */
    public void setupSearch(RecyclerView recyclerView, TextView errorText, List<?> items, String[] fields, String hint) {
        searchRecyclerView = recyclerView;
        searchErrorText = errorText;
        searchItems = items;
        searchFields = fields;
        searchHint = hint;
    }

    /**
     * A view shown again gets a new, empty search box, so the whole list comes back.
     */
    public void onViewAttached() {
        if (searchItems != null) {
            search("");
        }
    }

    /**
     * Shows the items in which any search field contains the query, ignoring case.
     */
    private void search(String query) {
        String needle = query.trim().toLowerCase();
        List<Object> matches = new ArrayList<>();
        for (Object item : searchItems) {
            for (String field : searchFields) {
                try {
                    Object value = item.getClass().getField(field).get(item);
                    if (value != null && value.toString().toLowerCase().contains(needle)) {
                        matches.add(item);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ((BaseRecyclerAdapter) searchRecyclerView.getAdapter()).setItems(matches);
        searchErrorText.setText(R.string.no_search_match);
        searchErrorText.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The toolbar's themed context gives the search icon and text the toolbar's colours.
        SearchView searchView = new SearchView(activity.getSupportActionBar().getThemedContext());
        searchView.setQueryHint(searchHint);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (searchItems != null) {
                    search(newText);
                }
                return true;
            }
        });
        menu.add(R.string.search).setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
}
