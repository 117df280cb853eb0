package com.lorvirio.obiproplay.LiveTv;

import livetv.ui.listeners.NormalFavouriteClickListener;
import livetv.ui.listeners.NormalTvItemListener;

import widget.ItemClickSupport;

/**
 * The normal Live TV screen: the same lists and player, with its own list listeners.
 */
public class TvBoxExoNormalTvPlayerActivity extends TvBoxExoTvPlayerActivity {
    @Override
    public void attachListeners() {
        ItemClickSupport.addTo(categoryList, new NormalTvItemListener(this, 1), new NormalTvItemListener(this, 2), new NormalTvItemListener(this, 0));
        NormalTvItemListener channels = new NormalTvItemListener(this, 3);
        ItemClickSupport.addTo(channelList, channels, channels, channels);
        favouriteButton.setOnClickListener(new NormalFavouriteClickListener(this, "live"));
    }
}
