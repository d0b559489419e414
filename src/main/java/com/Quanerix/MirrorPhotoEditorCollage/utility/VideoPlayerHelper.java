package com.Quanerix.MirrorPhotoEditorCollage.utility;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;

/**
 * Plays one video file in a PlayerView, looping. release() frees the player and prepare() builds
 * a new one, so the same helper survives ShareActivity's pause and resume.
 */
public class VideoPlayerHelper {

    private SimpleExoPlayer player;
    private PlayerView playerView;

    public VideoPlayerHelper(Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
    }

    /**
     * Shows the file at path in playerView and loads it, repeating forever. Playback waits for
     * play(): a new player starts with playWhenReady false.
     */
    public void prepare(Context context, PlayerView playerView, String path) {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context).build();
        }
        this.playerView = playerView;
        playerView.setPlayer(player);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
        player.prepare();
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    /**
     * Whether the user wants the video playing (playWhenReady), not whether frames are moving
     * right now: a video still buffering, or one that can't be decoded, still counts as playing
     * unless it was paused. A released player is not playing.
     */
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    /** 0 mutes, 1 is full volume. */
    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /** Detaches the player from its view and frees it; safe to call twice. */
    public void release() {
        if (playerView != null) {
            playerView.setPlayer(null);
            playerView = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
