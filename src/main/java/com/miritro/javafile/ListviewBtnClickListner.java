package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.welsalor.junglefowlsounds.R;

/**
 * class perform button click.
 */
public class ListviewBtnClickListner implements View.OnClickListener {

    //for identifying position of item
    int position;
    Activity activity;
    int url;
    private RingtonePlayer player;

    /**
     * url holds a raw resource id, not an address. Both the player and the downloader take it as
     * given.
     */
    public ListviewBtnClickListner(int url, int position, Activity act) {
        this.position = position;
        this.activity = act;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // One listener serves both buttons of a row and dispatches on the clicked view's id. Any
        // other id does nothing.
        switch (id) {
            case R.id.btn_play1:
                player = new RingtonePlayer(url, activity);
                player.startPlaying();
                break;
            case R.id.btn_setting1:
                FileDownloader downloader = new FileDownloader(activity, url);
                downloader.startDownload();
                break;
            default:
                break;
        }
    }
}
