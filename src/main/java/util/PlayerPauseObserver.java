package util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.Player;

/**
 * Pauses a screen's player while the screen is hidden without finishing (Home, another app), and
 * plays it on from there when the screen shows again, if it was playing.
 */
public final class PlayerPauseObserver implements LifecycleObserver {
    private final Player player;
    private boolean wasPlaying;

    public PlayerPauseObserver(Player player) {
        this.player = player;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void pause() {
        wasPlaying = player.getPlayWhenReady();
        player.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void playOn() {
        if (wasPlaying) {
            player.play();
        }
    }
}
