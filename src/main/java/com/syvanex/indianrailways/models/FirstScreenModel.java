/*
 * Wraps a single Fragment reference, which the constructor sets.
 */
package com.syvanex.indianrailways.models;

import android.support.v4.app.Fragment;

import java.io.Serializable;

public class FirstScreenModel implements Serializable {
	public Fragment fragment;

	public FirstScreenModel(Fragment fragment) {
		this.fragment = fragment;
	}
}
