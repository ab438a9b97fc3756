/*
 * Robolectric tests that drive MainActivity through its dialogs and check listing, playback,
 * copying a tone, setting it as a default, sharing it and giving it to a contact, plus the failure
 * paths. start() launches the activity and blocks until the loading dialog closes. save() clicks a
 * row's Save button, waits until the progress dialog is replaced, and returns the option list in
 * the new dialog. Background work is awaited by waitFor, which pumps the main looper between
 * polls. Every test calls start() first, because the other helpers read the activity field it
 * sets.
 */
package com.welsalor.junglefowlsounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.miritro.javafile.SettingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    /** Launches MainActivity as Android does and waits until the loading dialog is gone. */
    private void start() {
        // setup() drives the activity through create, start and resume, so the loading dialog
        // already exists when the next line reads it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getMessage().toString());
        // Loading runs off the main thread, so the test polls instead of asserting at once.
        waitFor(new Condition() {
            public boolean met() {
                return !loading.isShowing();
            }
        });
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Each round runs queued main-looper work, then checks the condition, then fails once about
     * 10000 ms have passed; checking before the deadline lets a condition met in the last round
     * still pass.
     */
    private static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Without idling, results posted to the main thread would stay queued and the
            // condition could never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.main_grid_view);
    }

    private View row(int position) {
        // Passing a null convertView inflates and binds a fresh row, so clicks reach a listener
        // built for exactly this position.
        return list().getAdapter().getView(position, null, list());
    }

    /** Clicks Save on a row and returns the "Save As a" option list once the copy is closed. */
    private ListView save(int position) {
        row(position).findViewById(R.id.btn_setting1).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Downloading... ", ((TextView) progress.findViewById(R.id.tv1)).getText().toString());
        waitFor(new Condition() {
            public boolean met() {
                // Done means a different dialog has become the latest, i.e. the option dialog is
                // up; identity is compared because the test needs that next dialog.
                return ShadowDialog.getLatestDialog() != progress;
            }
        });
        assertFalse(progress.isShowing());
        assertEquals("Downloaded 2KB / 2KB (100%)", ((TextView) progress.findViewById(R.id.cur_pg_tv)).getText().toString());
        // The option dialog reuses the main_grid_view id for its list.
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
    }

    @Test
    public void startListsEighteenTonesInOrder() {
        start();
        assertEquals(18, list().getCount());
        for (int i = 0; i < 18; i++) {
            View row = row(i);
            // Positions are zero-based and titles one-based: row 0 must read "Jungefowl Sound 1";
            // trim() drops padding around the text.
            assertEquals("Jungefowl Sound " + (i + 1), ((TextView) row.findViewById(R.id.tv_title)).getText().toString().trim());
            assertEquals("Play", ((Button) row.findViewById(R.id.btn_play1)).getText().toString());
            assertEquals("Save", ((Button) row.findViewById(R.id.btn_setting1)).getText().toString());
        }
    }

    @Test
    public void playPlaysTheRowsOwnToneAndReleasesIt() {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every data source gets a length of 600 ms and no preparation delay, so create() can
        // prepare any raw resource.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(600, 0);
            }
        });
        // Shadows are recorded in creation order, so index 0 belongs to the first click.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        start();
        row(2).findViewById(R.id.btn_play1).performClick();
        row(6).findViewById(R.id.btn_play1).performClick();
        // Row 2 maps to ringtone_3 and row 6 to ringtone_7: raw names are one-based.
        assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.ringtone_3), players.get(0).getDataSource());
        assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.ringtone_7), players.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // Position 0 shows playback started from the beginning.
        assertEquals(0, players.get(1).getCurrentPositionRaw());
        players.get(1).invokeCompletionListener();
        // END is the state a released player reaches, so this proves the completion listener
        // released it.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void saveCopiesTheToneAndOffersTheOptions() throws Exception {
        start();
        ListView options = save(4);
        // The copy lands directly in the external storage root as the only file there.
        File[] copies = Environment.getExternalStorageDirectory().listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().matches("tone\\d+\\.mp3"));
        InputStream raw = activity.getResources().openRawResource(R.raw.ringtone_5);
        byte[] expected = new byte[raw.available()];
        raw.read(expected);
        assertArrayEquals(expected, Files.readAllBytes(copies[0].toPath()));
        String[] shown = new String[options.getCount()];
        for (int i = 0; i < shown.length; i++) shown[i] = (String) options.getItemAtPosition(i);
        // The order is fixed; the other tests click options by index 0 to 4.
        assertArrayEquals(new String[] {"Ringtone", "Alarm Tone", "Notification Tone", "Contact Ringtone", "Share"}, shown);
        // with no storage to copy to, the progress dialog closes and the error shows
        assertTrue(copies[0].delete() && Environment.getExternalStorageDirectory().delete());
        // With the directory gone, this second save's copy has nowhere to go.
        row(4).findViewById(R.id.btn_setting1).performClick();
        // Right after the click the latest dialog is the new progress dialog.
        final Dialog failed = ShadowDialog.getLatestDialog();
        waitFor(new Condition() {
            public boolean met() {
                return !failed.isShowing();
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
    }

    @Test
    public void ringtoneAlarmAndNotificationEachSetTheirDefault() {
        start();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Index matches option position: option 0 Ringtone is TYPE_RINGTONE, 1 Alarm, 2
        // Notification.
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        for (int option = 0; option < 3; option++) {
            save(option).performItemClick(null, option, option);
            assertEquals("Set", ShadowToast.getTextOfLatestToast());
        }
        // One media store insert per option, three in total.
        assertEquals(3, resolver.getInsertStatements().size());
        for (int option = 0; option < 3; option++) {
            // The n-th insert is expected to get row id n, so option 0's default is its insert URI
            // with "/1" appended.
            Uri row = Uri.withAppendedPath(resolver.getInsertStatements().get(option).getUri(), String.valueOf(option + 1));
            assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(activity, types[option]));
        }
        // The last insert belongs to the Notification save, whose copy is the one
        // SettingDialog.filePath names now.
        ContentValues values = resolver.getInsertStatements().get(2).getContentValues();
        File saved = new File(SettingDialog.filePath);
        assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(saved.length(), (long) values.getAsLong(MediaStore.MediaColumns.SIZE));
        assertEquals("audio/mp3", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // All three tone flags are set whichever option was chosen.
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE) && values.getAsBoolean(MediaStore.Audio.Media.IS_ALARM)
                && values.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION) && !values.getAsBoolean(MediaStore.Audio.Media.IS_MUSIC));
        // a media store that refuses the tone leaves the default as it was
        Uri before = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        // Registered under the "media" authority, this provider takes every later media store
        // insert.
        ShadowContentResolver.registerProviderInternal("media", new RefusingMediaStore());
        // Row 3 is saved, then option 0 (Ringtone) is chosen against the refusing store.
        save(3).performItemClick(null, 0, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
        assertEquals(before, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    /** A media store that adds no row, as Android's does for a file that it can't take. */
    private static class RefusingMediaStore extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        /**
         * Returning null is the refusal this test relies on; the other methods only satisfy
         * ContentProvider.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aMissingCopyInsertsNothing() {
        start();
        ListView options = save(0);
        // Removing the copy between save and option click exercises the missing-file check.
        assertTrue(new File(SettingDialog.filePath).delete());
        options.performItemClick(null, 0, 0);
        assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
        // A missing file must stop the path before any media store insert.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void shareOffersTheCopyInAChooser() {
        start();
        // Option 4 is Share.
        save(1).performItemClick(null, 4, 4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        // The shared stream is the file URI of the copy just saved.
        assertEquals(Uri.fromFile(new File(SettingDialog.filePath)), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void contactRingtoneGoesToThePickedContact() {
        start();
        // Option 3 is Contact Ringtone, which opens the contact picker for a result.
        save(2).performItemClick(null, 3, 3);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, started.requestCode);
        Intent pick = started.intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.getType());
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // A cancelled result writes nothing even when it carries a contact URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().setData(contact));
        assertTrue(resolver.getUpdateStatements().isEmpty());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals(1, resolver.getUpdateStatements().size());
        // The update targets exactly the URI the picker returned.
        assertEquals(contact, resolver.getUpdateStatements().get(0).getUri());
        assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
                resolver.getUpdateStatements().get(0).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Set", ShadowToast.getTextOfLatestToast());
    }
}
