/*
 * Callback that receives a position together with the view shown for it.
 */
package com.syvanex.indianrailways.utils;

import android.view.View;

public interface ItemViewCallback {
  void onItemView(int position, View view);
}
