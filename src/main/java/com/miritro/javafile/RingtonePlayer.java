package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one raw resource from its start, and releases the player when the tone ends.
 */
public class RingtonePlayer {

    int ringtoneid;
    Activity activity;

    public RingtonePlayer(int ringtoneid, Activity activity) {
        this.ringtoneid = ringtoneid;
        this.activity = activity;
    }

    public void startPlaying() {
        MediaPlayer mediaPlayer = MediaPlayer.create(activity, ringtoneid);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }
}
