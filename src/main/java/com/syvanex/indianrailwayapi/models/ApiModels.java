/*
 * Pairs an action name with its post data string, both set by the constructor.
 */
package com.syvanex.indianrailwayapi.models;

public class ApiModels {
    public String Action;
    public String postData;

    public ApiModels(String action, String post) {
        Action = action;
        postData = post;
    }
}
