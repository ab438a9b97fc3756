/*
 * Offers a list of uses for a saved tone file and acts on the one picked: making it the default
 * phone, alarm or notification sound, starting a contact picker, or sharing it. The constructor
 * records the file path in a static field and builds the dialog; showDialog fills it from a
 * string-array resource and registers this object as the click listener, so onItemClick maps list
 * positions to actions and then dismisses the dialog.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.welsalor.junglefowlsounds.R;

import java.io.File;

/**
 * Dialog offering what to do with the saved tone file.
 */
public class SettingDialog implements AdapterView.OnItemClickListener {
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;
    /**
     * Static, so every instance shares it: the most recently constructed SettingDialog decides
     * which file all later actions use.
     */
    public static String filePath;
    private Dialog dialog;
    private String[] optionArray;
    private Activity act;

    public SettingDialog(Activity act, String filePathForset) {
        this.act = act;
        SettingDialog.filePath = filePathForset;
        this.dialog = new Dialog(act);
        this.dialog.setTitle("Save As a");
    }

    public void showDialog() {
        dialog.setContentView(R.layout.layout_listview);
        ListView listView = (ListView) dialog.findViewById(R.id.main_grid_view);
        optionArray = act.getResources().getStringArray(R.array.setting_dialog);
        listView.setAdapter(new ArrayAdapter<String>(act,
                android.R.layout.simple_list_item_1, optionArray));
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(Color.parseColor("#ffffff"));
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of the setting_dialog string array, so reordering that array
        // changes which action each row runs.
        switch (position) {
            case 0:
                // save as a phone ringtone
                this.useToneAs(true, false, false);
                break;
            case 1:
                // save as an alarm tone
                this.useToneAs(false, false, true);
                break;
            case 2:
                // save as a notification tone
                this.useToneAs(false, true, false);
                break;
            case 3:
                // set contact ringtone start other Activity. pick the contact
                this.contactRingtone();
                break;
            case 4:
                // share the tone
                this.shareRingtone();
                break;
            default:
                break;
        }
        // The dialog closes after any row, including positions with no action, and before the
        // picker or share chooser returns.
        dialog.dismiss();
    }

    public void shareRingtone() {
        // use 'share' intent....
        File file = new File(SettingDialog.filePath);
        // A file URI built straight from the stored path; receiving apps read the file from that
        // location.
        Uri audioUri = Uri.fromFile(file);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, audioUri);
        act.startActivity(Intent.createChooser(share, "Share Via"));
    }

    public void contactRingtone() {
        // use  'pick' intent
        Intent contactPicker = new Intent(Intent.ACTION_PICK);
        contactPicker.setType(ContactsContract.Contacts.CONTENT_TYPE);
        // The picked contact comes back to the activity's onActivityResult under this request
        // code, not to this dialog, so that handler must check CONTACT_CHOOSER_ACTIVITY_CODE.
        act.startActivityForResult(contactPicker, CONTACT_CHOOSER_ACTIVITY_CODE);
        // the contact data that is returned will be a Uri that represents that contact.
    }

    /**
     * Only one default is set even if several flags are true: the checks go ringtone, then
     * notification, then alarm, so (false, false, true) from row 1 sets TYPE_ALARM. With all flags
     * false the tone is only added to the media store and Set is still shown.
     */
    public void useToneAs(boolean isRingtone, boolean isNotification, boolean isAlarm) {

        File sampleFile = new File(SettingDialog.filePath);
        if (sampleFile.exists()) {

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, sampleFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "ring");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, sampleFile.length());
            values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
            // The row is marked as ringtone, notification and alarm whatever the flags say; the
            // flags only choose which default is changed below.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            //Insert it into the database
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(sampleFile.getAbsolutePath());
            Uri newUri = act.getContentResolver().insert(uri, values);
            // A refused insert or a failure while setting the default shows an error toast in
            // place of "Set", and leaves the default as it was.
            if (newUri == null) {
                Toast.makeText(act, "Error : the tone could not be added", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                if (isRingtone) {
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);
                    Log.i("ring_path", "" + sampleFile.getAbsolutePath());
                } else if (isNotification) {
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Log.i("notification_path", "" + sampleFile.getAbsolutePath());
                } else if (isAlarm) {
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_ALARM, newUri);
                    Log.i("alarm_path", "" + sampleFile.getAbsolutePath());
                }
                Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {
                t.printStackTrace();
                Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
            }
        } else {
            // A missing file, for example one deleted after the copy, skips the insert and only
            // logs the path and shows an error toast.
            Log.i("file path", "" + sampleFile.getAbsolutePath());
            Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
        }
    }
}
