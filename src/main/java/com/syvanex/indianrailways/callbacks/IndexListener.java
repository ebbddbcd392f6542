package com.syvanex.indianrailways.callbacks;

/**
 * Callback told the new index whenever a selection position changes.
 */
public interface IndexListener {

    void onIndexChanged(int index);
}
