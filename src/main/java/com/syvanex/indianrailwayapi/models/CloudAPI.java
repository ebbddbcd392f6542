/*
 * Describes one outgoing request: URL, parameters, headers, session parameters, a string pair, an
 * image flag and an integer request type.
 */
package com.syvanex.indianrailwayapi.models;

import android.support.v4.util.Pair;

import java.util.Map;

public class CloudAPI {
    public String url;
    public Map<String, String> parameters;
    public Map<String, String> headers;
    public boolean isImage;
    public int requestType;
    public Map<String, String> sessionParams;
    public Pair<String, String> pair;
}
