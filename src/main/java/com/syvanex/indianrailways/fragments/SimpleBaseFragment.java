package com.syvanex.indianrailways.fragments;

/**
 * Another name for BaseFragment, kept by the screen that extends it.
 */
public class SimpleBaseFragment extends BaseFragment {
}
