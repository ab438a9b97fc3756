/*
 * Shows the bundled tones in a list whose rows are bound on demand, and fills that list as
 * LoadRingtonThread, started from onCreate with this activity as its listener, hands tones to
 * onResultLoad. Each row's Play and Save buttons share one ListviewBtnClickListner carrying that
 * row's resource id and position. onActivityResult finishes the contact path: when the contact
 * chooser returns a pick, the contact's custom ringtone is set to the file whose path
 * SettingDialog holds in a static field.
 */
package com.welsalor.junglefowlsounds;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;
import com.miritro.javathread.LoadRingtonThread;

import java.io.File;

/**
 * Lists the bundled tones; each row plays its tone or saves a copy.
 */
public class MainActivity extends Activity implements ResultLoadListner {

    private ArrayAdapter<RingtoneDetails> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listview);
        // The adapter starts empty, so the list shows nothing until onResultLoad adds tones.
        adapter = new ArrayAdapter<RingtoneDetails>(this, R.layout.list_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused, so everything on it is overwritten here rather than
                // set only at inflation.
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.list_item, parent, false);
                RingtoneDetails details = getItem(position);
                ((TextView) row.findViewById(R.id.tv_title)).setText(details.getTitle());
                // A new listener is made on every bind, so a recycled row never keeps the id and
                // position of the tone it showed before.
                ListviewBtnClickListner listner = new ListviewBtnClickListner(details.getRingtoneid(), position, MainActivity.this);
                row.findViewById(R.id.btn_play1).setOnClickListener(listner);
                row.findViewById(R.id.btn_setting1).setOnClickListener(listner);
                return row;
            }
        };
        ((ListView) findViewById(R.id.main_grid_view)).setAdapter(adapter);
        new LoadRingtonThread(this).execute();
    }

    @Override
    public void onResultLoad(RingtoneDetails... details) {
        for (RingtoneDetails ringtone : details) {
            // ArrayAdapter.add refreshes the list after each tone by default, so rows appear
            // without a separate notify call.
            adapter.add(ringtone);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the picked contact gets the tone saved last
        if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
            ContentValues values = new ContentValues();
            // The stored value is a file URI string built from the static path, so it points at
            // whatever copy was saved most recently, not necessarily the row that opened the
            // chooser.
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(SettingDialog.filePath)).toString());
            // data.getData() is the picked contact's URI; the update targets that single contact.
            getContentResolver().update(data.getData(), values, null, null);
            Toast.makeText(this, "Set", Toast.LENGTH_SHORT).show();
        }
    }
}
