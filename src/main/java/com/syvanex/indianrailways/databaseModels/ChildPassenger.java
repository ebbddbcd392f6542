package com.syvanex.indianrailways.databaseModels;

import com.activeandroid.annotation.Table;

/**
 * A child saved by the passenger form, kept apart from the adults in its own table.
 */
@Table(name = "ChildPassenger")
public class ChildPassenger extends Passenger {
}
