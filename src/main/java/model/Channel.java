package model;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel of the M3U playlist.
 */
public class Channel {
    // every channel of the playlist by name
    public static Map<String, Channel> channelsByName = new HashMap<>();
    public String name;
    public String group;
    public String url;
}
