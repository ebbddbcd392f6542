package com.syvanex.indianrailways.callbacks;

import android.view.View;

/**
 * Click callback carrying both the item position and the tapped view.
 */
public interface ViewIndexListener {
    void onViewIndexClick(int position, View view);
}
