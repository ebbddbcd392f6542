package com.syvanex.indianrailways.fragments;

/**
 * Another name for BaseFragment, kept by the screens that extend it.
 */
public class BaseFragment2 extends BaseFragment {
}
