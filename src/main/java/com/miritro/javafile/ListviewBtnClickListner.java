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
    int ringtoneid;
    private RingtonePlayer player;

    /**
     * ringtoneid is a raw resource id. Both the player and the downloader take it as given.
     */
    public ListviewBtnClickListner(int ringtoneid, int position, Activity act) {
        this.position = position;
        this.activity = act;
        this.ringtoneid = ringtoneid;
    }

    @Override
    public void onClick(View view) {
        // One listener serves both buttons of a row and dispatches on the clicked view's id. Any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.btn_play1:
                player = new RingtonePlayer(ringtoneid, activity);
                player.startPlaying();
                break;
            case R.id.btn_setting1:
                FileDownloader downloader = new FileDownloader(activity, ringtoneid);
                downloader.startDownload();
                break;
            default:
                break;
        }
    }
}
