/*
 * Keeps the last text typed into each search field, one row per ItemId, so the field can be
 * refilled later. saveSearchHistoryText updates the existing row or creates one, and
 * setSearchHistoryText reads it back, returning an empty string when there is no row, no text or
 * an error.
 */
package com.syvanex.indianrailways.databaseModels;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * This class stores the last text entered for a search field.
 * ItemId is unique.
 */

@Table(name = "SearchHistory")
public class SearchHistory extends Model {
    @Column(name = "ItemId", unique = true)
    public String ItemId;

    @Column(name = "Text")
    public String Text;

    public static void saveSearchHistoryText(String itemId, String text) {
        try {
            SearchHistory searchHistory = new Select().from(SearchHistory.class).
                    where("ItemId=?", itemId).executeSingle();
            // Reusing the found row keeps its Id, so save updates it in place instead of inserting
            // a second row for the same ItemId.
            if (searchHistory == null) {
                searchHistory = new SearchHistory();
                searchHistory.ItemId = itemId;
            }
            searchHistory.Text = text;
            searchHistory.save();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String setSearchHistoryText(String itemId) {
        try {
            SearchHistory searchHistory = new Select().from(SearchHistory.class).
                    where("ItemId=?", itemId).executeSingle();

            if (searchHistory != null && !TextUtils.isEmpty(searchHistory.Text)) {
                // Stored text may hold parts joined by four tildes; only the first part is
                // returned, so "A~~~~B" gives "A", and text without the separator comes back
                // whole.
                String strings[] = searchHistory.Text.split("\\~\\~\\~\\~");
                if (strings.length > 1)
                    return strings[0];
                else
                    return searchHistory.Text;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
