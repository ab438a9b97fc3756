/*
 * Builds the fixed list of eighteen bundled tones, each a raw resource id paired with a title, and
 * feeds them one at a time to the activity's ResultLoadListner while a Loading... dialog is up.
 * The constructor shows the dialog, so it has to run on the UI thread before execute;
 * doInBackground builds the list off the UI thread and publishes each entry, AsyncTask delivers
 * every entry to onProgressUpdate on the UI thread, and onPostExecute closes the dialog once all
 * have been published.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.welsalor.junglefowlsounds.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * asynctask class for background run.
 */
public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {


    /**
     * Display titles for the eighteen tones, matched by number to R.raw.ringtone_1 through
     * ringtone_18 in getRingtoneDetails.
     */
    private static final String RINGTONE_TITLE_1 = "Jungefowl Sound 1";
    private static final String RINGTONE_TITLE_2 = "Jungefowl Sound 2";
    private static final String RINGTONE_TITLE_3 = "Jungefowl Sound 3 ";
    private static final String RINGTONE_TITLE_4 = "Jungefowl Sound 4";
    private static final String RINGTONE_TITLE_5 = "Jungefowl Sound 5";
    private static final String RINGTONE_TITLE_6 = "Jungefowl Sound 6";
    private static final String RINGTONE_TITLE_7 = "Jungefowl Sound 7";
    private static final String RINGTONE_TITLE_8 = "Jungefowl Sound 8";
    private static final String RINGTONE_TITLE_9 = "Jungefowl Sound 9";
    private static final String RINGTONE_TITLE_10 = "Jungefowl Sound 10";
    private static final String RINGTONE_TITLE_11 = "Jungefowl Sound 11";
    private static final String RINGTONE_TITLE_12 = "Jungefowl Sound 12";
    private static final String RINGTONE_TITLE_13 = "Jungefowl Sound 13";
    private static final String RINGTONE_TITLE_14 = "Jungefowl Sound 14";
    private static final String RINGTONE_TITLE_15 = "Jungefowl Sound 15";
    private static final String RINGTONE_TITLE_16 = "Jungefowl Sound 16";
    private static final String RINGTONE_TITLE_17 = "Jungefowl Sound 17";
    private static final String RINGTONE_TITLE_18 = "Jungefowl Sound 18";

    /**
     * The same object as the activity passed in, seen through its listener interface.
     */
    private ResultLoadListner resultLoadListner;
    /**
     * Opened in the constructor and closed only in onPostExecute, so it stays up for the whole
     * load.
     */
    private ProgressDialog dialog;

    public LoadRingtonThread(Activity activity) {
        // The cast throws ClassCastException when the activity does not implement
        // ResultLoadListner, so only such activities can start this task.
        this.resultLoadListner = (ResultLoadListner) activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        List<RingtoneDetails> details = getRingtoneDetails();
        // One publishProgress per entry, in list order, so the listener gets eighteen calls each
        // carrying a single RingtoneDetails rather than one call with the whole list.
        for (int i = 0, length = details.size(); i < length; i++) {
            this.publishProgress(details.get(i));
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(RingtoneDetails... values) {
        // Runs on the UI thread, so the listener can update views directly; values holds exactly
        // the entries from one publishProgress call, here always one.
        resultLoadListner.onResultLoad(values);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Reached only after doInBackground returns and after the updates it queued before
        // returning, so the dialog closes once every entry has been handed over.
        if (dialog.isShowing())
            dialog.dismiss();
        super.onPostExecute(result);

    }

    /**
     * Touches no views, which lets doInBackground call it off the UI thread; each call builds a
     * fresh list, so callers may change it freely.
     */
    public List<RingtoneDetails> getRingtoneDetails() {
        List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();

        // Each block follows the same pattern; a new tone needs its raw resource, a title constant
        // and a block like this, and its position in the list sets when the listener receives it.
        RingtoneDetails ringtone_1 = new RingtoneDetails();
        ringtone_1.setRingtoneid(R.raw.ringtone_1);
        ringtone_1.setTitle(RINGTONE_TITLE_1);
        details.add(ringtone_1);

        RingtoneDetails ringtone_2 = new RingtoneDetails();
        ringtone_2.setRingtoneid(R.raw.ringtone_2);
        ringtone_2.setTitle(RINGTONE_TITLE_2);
        details.add(ringtone_2);

        RingtoneDetails ringtone_3 = new RingtoneDetails();
        ringtone_3.setRingtoneid(R.raw.ringtone_3);
        ringtone_3.setTitle(RINGTONE_TITLE_3);
        details.add(ringtone_3);

        RingtoneDetails ringtone_4 = new RingtoneDetails();
        ringtone_4.setRingtoneid(R.raw.ringtone_4);
        ringtone_4.setTitle(RINGTONE_TITLE_4);
        details.add(ringtone_4);

        RingtoneDetails ringtone_5 = new RingtoneDetails();
        ringtone_5.setRingtoneid(R.raw.ringtone_5);
        ringtone_5.setTitle(RINGTONE_TITLE_5);
        details.add(ringtone_5);

        RingtoneDetails ringtone_6 = new RingtoneDetails();
        ringtone_6.setRingtoneid(R.raw.ringtone_6);
        ringtone_6.setTitle(RINGTONE_TITLE_6);
        details.add(ringtone_6);

        RingtoneDetails ringtone_7 = new RingtoneDetails();
        ringtone_7.setRingtoneid(R.raw.ringtone_7);
        ringtone_7.setTitle(RINGTONE_TITLE_7);
        details.add(ringtone_7);

        RingtoneDetails ringtone_8 = new RingtoneDetails();
        ringtone_8.setRingtoneid(R.raw.ringtone_8);
        ringtone_8.setTitle(RINGTONE_TITLE_8);
        details.add(ringtone_8);

        RingtoneDetails ringtone_9 = new RingtoneDetails();
        ringtone_9.setRingtoneid(R.raw.ringtone_9);
        ringtone_9.setTitle(RINGTONE_TITLE_9);
        details.add(ringtone_9);

        RingtoneDetails ringtone_10 = new RingtoneDetails();
        ringtone_10.setRingtoneid(R.raw.ringtone_10);
        ringtone_10.setTitle(RINGTONE_TITLE_10);
        details.add(ringtone_10);

        RingtoneDetails ringtone_11 = new RingtoneDetails();
        ringtone_11.setRingtoneid(R.raw.ringtone_11);
        ringtone_11.setTitle(RINGTONE_TITLE_11);
        details.add(ringtone_11);

        RingtoneDetails ringtone_12 = new RingtoneDetails();
        ringtone_12.setRingtoneid(R.raw.ringtone_12);
        ringtone_12.setTitle(RINGTONE_TITLE_12);
        details.add(ringtone_12);

        RingtoneDetails ringtone_13 = new RingtoneDetails();
        ringtone_13.setRingtoneid(R.raw.ringtone_13);
        ringtone_13.setTitle(RINGTONE_TITLE_13);
        details.add(ringtone_13);

        RingtoneDetails ringtone_14 = new RingtoneDetails();
        ringtone_14.setRingtoneid(R.raw.ringtone_14);
        ringtone_14.setTitle(RINGTONE_TITLE_14);
        details.add(ringtone_14);

        RingtoneDetails ringtone_15 = new RingtoneDetails();
        ringtone_15.setRingtoneid(R.raw.ringtone_15);
        ringtone_15.setTitle(RINGTONE_TITLE_15);
        details.add(ringtone_15);


        RingtoneDetails ringtone_16 = new RingtoneDetails();
        ringtone_16.setRingtoneid(R.raw.ringtone_16);
        ringtone_16.setTitle(RINGTONE_TITLE_16);
        details.add(ringtone_16);


        RingtoneDetails ringtone_17 = new RingtoneDetails();
        ringtone_17.setRingtoneid(R.raw.ringtone_17);
        ringtone_17.setTitle(RINGTONE_TITLE_17);
        details.add(ringtone_17);


        RingtoneDetails ringtone_18 = new RingtoneDetails();
        ringtone_18.setRingtoneid(R.raw.ringtone_18);
        ringtone_18.setTitle(RINGTONE_TITLE_18);
        details.add(ringtone_18);

        // Always eighteen entries, ringtone_1 first and ringtone_18 last.
        return details;
    }
}
