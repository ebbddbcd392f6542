// Stand-in for FloatingSearchView (com.mypopsy:floatingsearchview, not served here): a search bar
// (navigation icon, text field, action menu) over a list of suggestions. Typing goes to the
// TextWatchers added with addTextChangedListener; the menu comes from the layout's app:fsv_menu.
package com.mypopsy.widget;

import android.content.Context;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FloatingSearchView extends LinearLayout {
    private final ImageView icon;
    private final EditText text;
    private final ActionMenuView menu;
    private final RecyclerView list;

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        text = new EditText(context);
        text.setSingleLine(true);
        menu = new ActionMenuView(context);
        bar.addView(icon);
        bar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(menu);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only fsv_menu is read here, matched by name alone; the android:hint and app:logo
        // attributes that the library applies from the layout are ignored, so a hint must be set
        // through setHint and the icon through setIcon.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++)
            if ("fsv_menu".equals(attrs.getAttributeName(i)))
                new SupportMenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu.getMenu());
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        list.setAdapter(adapter);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setOnIconClickListener(final OnIconClickListener listener) {
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNavigationClick();
            }
        });
    }

    public void setHint(CharSequence hint) {
        text.setHint(hint);
    }

    public Menu getMenu() {
        return menu.getMenu();
    }

    public void setOnMenuItemClickListener(ActionMenuView.OnMenuItemClickListener listener) {
        menu.setOnMenuItemClickListener(listener);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        text.addTextChangedListener(watcher);
    }

    public CharSequence getText() {
        return text.getText();
    }

    public void setText(CharSequence value) {
        text.setText(value);
    }

    public void setOnSearchFocusChangedListener(final OnSearchFocusChangedListener listener) {
        text.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                listener.onFocusChanged(focused);
            }
        });
    }

    public interface OnIconClickListener {
        void onNavigationClick();
    }

    public interface OnSearchFocusChangedListener {
        void onFocusChanged(boolean focused);
    }
}
