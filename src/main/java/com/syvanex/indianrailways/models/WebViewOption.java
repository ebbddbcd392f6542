package com.syvanex.indianrailways.models;

import java.io.Serializable;

/**
 * A page for WebViewFragment: the toolbar title and the address to load.
 */
public class WebViewOption implements Serializable {
    public String title;
    public String url;
}
