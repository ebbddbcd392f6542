/*
 * Callback with no arguments, used to signal that a single action happened.
 */
package com.syvanex.indianrailways.callbacks;

public interface ActionListener {
    void onAction();
}
