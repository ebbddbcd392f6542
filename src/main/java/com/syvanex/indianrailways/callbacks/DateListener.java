/*
 * Callback that receives the Date the user chose.
 */
package com.syvanex.indianrailways.callbacks;

import java.util.Date;

public interface DateListener {
    void onDateSelected(Date date);
}
