package com.syvanex.indianrailways.callbacks;

import com.syvanex.indianrailways.models.DataKeyValue;

/**
 * Callback receiving the chosen key-value item together with its list position.
 */
public interface KeyValueListener {

    void onKeyValueSelected(DataKeyValue keyValue, int position);
}
