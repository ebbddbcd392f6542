/*
 * Serializable update info: a PNR URL, a boxed Integer app version that may be null, and a
 * message.
 */
package com.syvanex.indianrailwayapi.models;

import java.io.Serializable;

public class AppUpdateMetadata implements Serializable {
    public String PnrUrl;
    public Integer AppVersion;
    public String UpdateMessage;
}
