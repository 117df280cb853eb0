package com.lorvirio.obiproplay;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.LocaleContextWrapper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import storage.PlaybackStore;

/**
 * The VOD player: plays the stream URL it is given (extra "url") from where the title was left,
 * and on leaving stores the position and duration for the resume bars and hands the movie back
 * to the detail screen. A title is kept under its name (extra "name"), an episode under the
 * extra "playbackKey".
 */
public class ExoNewMoviesPlayerActivity extends AppCompatActivity {
    public ExoPlayer player;
    public PlaybackStore playbackStore;
    public String name;
    public String playbackKey;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vod_player);
        name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.player_title)).setText(name);
        playbackKey = getIntent().hasExtra("playbackKey") ? getIntent().getStringExtra("playbackKey") : name;
        playbackStore = new PlaybackStore(this);
        player = new ExoPlayer.Builder(this).build();
        player.setVideoSurfaceView((SurfaceView) findViewById(R.id.player_surface));
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("url")));
        if (playbackStore.getKeys().contains(playbackKey)) {
            player.seekTo(Long.parseLong(playbackStore.getPosition(playbackKey)));
        }
        player.prepare();
        player.play();
    }

    @Override
    public void finish() {
        if (player != null) {
            long duration = player.getDuration();
            playbackStore.save(playbackKey, player.getCurrentPosition(), duration == C.TIME_UNSET ? 0 : duration);
        }
        MoviesOneSingleActivity.pendingIndex = getIntent().getIntExtra("mIndex", 0);
        MoviesOneSingleActivity.pendingStreamId = getIntent().getStringExtra("streamId");
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }
}
