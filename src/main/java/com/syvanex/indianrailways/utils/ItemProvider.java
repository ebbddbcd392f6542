/*
 * Lets callers look up the object currently held for a pager position.
 */
package com.syvanex.indianrailways.utils;

public interface ItemProvider {
  Object getItem(int position);
}
