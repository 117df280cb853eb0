package model;

import java.util.Vector;

/**
 * A live TV category with its channels.
 */
public class CategoryInfo {
    public String name;
    public String type;
    public Vector<ChannelItem> channels = new Vector<>();
}
