package com.syvanex.indianrailways.models;

import java.io.Serializable;

/**
 * A joke as the server's joke list and a "joke" push message send it. position is the server's
 * paging cursor; the image, GIF and video fields are optional.
 */
public class Joke implements Serializable {
    public int id;
    public int position;
    public String JokeText;
    public String JokeImage;
    public String JokeGif;
    public String JokeVideo;
    public String JokeVideoId;
    public String NotificationLabel;
}
