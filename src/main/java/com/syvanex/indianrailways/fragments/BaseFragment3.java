package com.syvanex.indianrailways.fragments;

/**
 * Another name for BaseListFragment, kept by the screens that extend it.
 */
public class BaseFragment3 extends BaseListFragment {
}
