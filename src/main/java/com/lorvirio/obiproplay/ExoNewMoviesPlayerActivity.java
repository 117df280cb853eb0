package com.lorvirio.obiproplay;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.LocaleContextWrapper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import storage.PlaybackStore;

import util.PlayerPauseObserver;

/**
 * The VOD player: plays the stream URL it is given (extra "url") from where the title was left,
 * pauses, resumes and seeks by key or tap, stores the position and duration for the resume bars
 * whenever it stops, and on leaving hands the movie back to the detail screen. A title is kept under its name (extra "name"), an episode under the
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
        getLifecycle().addObserver(new PlayerPauseObserver(player));
        player.setVideoSurfaceView((SurfaceView) findViewById(R.id.player_surface));
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("url")));
        if (playbackStore.getKeys().contains(playbackKey)) {
            player.seekTo(Long.parseLong(playbackStore.getPosition(playbackKey)));
        }
        player.prepare();
        player.play();
        // a tap pauses and resumes
        findViewById(R.id.player_surface).setOnClickListener(v -> togglePlay());
    }

    public final void togglePlay() {
        if (player.getPlayWhenReady()) {
            player.pause();
        } else {
            player.play();
        }
    }

    // play/pause and centre pause and resume, left and right seek
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                togglePlay();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.play();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.pause();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                player.seekBack();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                player.seekForward();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public final void savePosition() {
        if (player != null) {
            long duration = player.getDuration();
            playbackStore.save(playbackKey, player.getCurrentPosition(), duration == C.TIME_UNSET ? 0 : duration);
        }
    }

    // leaving by Home or any other stop keeps the position too
    @Override
    public void onStop() {
        savePosition();
        super.onStop();
    }

    @Override
    public void finish() {
        savePosition();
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
