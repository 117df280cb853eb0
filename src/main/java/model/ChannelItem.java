/*
 * Holds a channel's name, display title and stream id, all starting null.
 */
package model;

public class ChannelItem {
    public String name;
    public String title;
    public String streamId;
}
