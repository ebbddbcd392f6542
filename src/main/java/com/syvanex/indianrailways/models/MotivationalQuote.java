package com.syvanex.indianrailways.models;

import java.io.Serializable;

/**
 * A quote as the server's quote list and a "motivational" push message send it. position is the
 * server's paging cursor; the image and video fields are optional.
 */
public class MotivationalQuote implements Serializable {
    public int id;
    public int position;
    public String Quote;
    public String QuoteAuthor;
    public String QuoteImage;
    public String QuoteVideo;
    public String QuoteVideoId;
}
