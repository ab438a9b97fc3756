/*
 * Copies a bundled raw audio resource to a new .mp3 file in external storage on a worker thread,
 * while a progress dialog shows the bytes copied, then hands the file path to SettingDialog.
 * startDownload builds the dialog and finds its views on the calling thread first, because every
 * later UI change from the worker is posted back through runOnUiThread to those same views. Any
 * exception during the copy ends in showError, which closes the dialog and shows a toast.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welsalor.junglefowlsounds.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

// for downloading file and progress update.


public class FileDownloader {

    /**
     * Running byte count, written by the worker and read by the posted UI runnables; it starts at
     * zero and is never reset, so each copy needs a new FileDownloader.
     */
    int downloadedSize = 0;
    int totalSize = 0;
    TextView cur_val;
    Dialog dialog;
    String downloadedFileName;

    Activity activity;
    int dwnload_file_id;
    ProgressBar progressBar;
    String localStoreFilePath;

    public FileDownloader(Activity context, int file_id) {
        this.activity = context;
        this.dwnload_file_id = file_id;
    }

    public void startDownload() {
        // The dialog comes first because the worker's posted runnables use dialog, progressBar and
        // cur_val, which are still null until showProgress sets them.
        showProgress(dwnload_file_id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadFile();
            }
        }).start();
    }

    void downloadFile() {
        try {
            //File storing path... in sdcard
            File SDCardRoot = Environment.getExternalStorageDirectory();
            // Names each copy after the milliseconds since boot, for example tone123456789.mp3, so
            // a later copy normally gets a different file name.
            downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3";
            File file = new File(SDCardRoot, downloadedFileName);
            localStoreFilePath = file.getAbsolutePath();
            FileOutputStream fileOutput = new FileOutputStream(file);
            InputStream inputStream = activity.getResources().openRawResource(dwnload_file_id);
            AssetFileDescriptor sampleFD = activity.getResources().openRawResourceFd(dwnload_file_id);
            // The size comes from the resource's file descriptor because the plain InputStream
            // gives no length; it becomes the progress bar's maximum.
            totalSize = (int) sampleFD.getLength();
            sampleFD.close();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    progressBar.setMax(totalSize);
                }
            });

            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            // Copies in 1 KB chunks until read returns -1 at end of stream, posting one UI update
            // after each chunk.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength;

                // update the progressbar //
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar.setProgress(downloadedSize);
                        // For example 51200 of 204800 bytes gives per = 25.0 and the label
                        // Downloaded 50KB / 200KB (25%); the KB figures use integer division.
                        float per = ((float) downloadedSize / totalSize) * 100;
                        cur_val.setText("Downloaded " + downloadedSize / 1024 + "KB / " + totalSize / 1024 + "KB (" + (int) per + "%)");
                    }
                });
            }

            //close the streams on completion
            fileOutput.close();
            inputStream.close();

            // close the dialog and offer the setting options
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // The dialog goes away and the option dialog opens only after both streams are
                    // closed, so SettingDialog gets the complete file.
                    dialog.dismiss();
                    new SettingDialog(activity, localStoreFilePath).showDialog();
                }
            });
        } catch (final Exception e) {
            showError("Error : Please check your internet connection " + e);
        }
    }

    // close the progress dialog and show Error
    void showError(final String err) {
        // Called from the worker thread, so dismissing the dialog and showing the toast are posted
        // to the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                dialog.dismiss();
                Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
            }
        });
    }


    // show progress
    void showProgress(int file_id) {
        dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.myprogressdialog);

        dialog.setTitle("Download Progress");

        // The user cannot dismiss it. It closes only when the copy finishes or fails.
        dialog.setCancelable(false);

        ((TextView) dialog.findViewById(R.id.tv1)).setText("Downloading... ");
        cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
        cur_val.setText("Starting download...");

        dialog.show();

        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);

        progressBar.setProgress(0);
        progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.green_progress));
    }
}
