/*
 * Turns a catalog sound into the device ringtone. setAs copies the sound's raw resource to an .ogg
 * file under media/ringtone on external storage, registers that file with MediaStore using the
 * requested ringtone, notification and alarm flags, and sets the resulting URI as the default
 * ringtone. setAsRingtone is the public entry and passes only the ringtone flag.
 */
package com.ixvevel.naturesounds.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.ixvevel.naturesounds.factories.SoundsLab;
import com.ixvevel.naturesounds.models.Sound;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class RingtoneUtil {
    private static final String TAG = "com.ixvevel.naturesounds.util.RingtoneUtil";

    private static boolean setAs(UUID soundId, Context context, boolean ringtone, boolean notification, boolean alarm) {
        // The ID has to come from the same SoundsLab instance, since getSound returns null for
        // unknown IDs.
        Sound sound = SoundsLab.getInstance(context).getSound(soundId);

        // mkdirs returns false when the folder already exists, and its result is not needed here.
        File ringtonesDirectory = new File(Environment.getExternalStorageDirectory(), "media/ringtone");
        ringtonesDirectory.mkdirs();
        // The title becomes the file name, so setting the same sound again writes to the same
        // file.
        File newSoundFile = new File(ringtonesDirectory, sound.getSoundTitle() + ".ogg");
        Uri rawSoundUri = Uri.parse("android.resource://com.ixvevel.naturesounds/raw/" +
                sound.getRawSoundName());
        ContentResolver resolver = context.getContentResolver();
        AssetFileDescriptor soundFile = null;
        try {
            soundFile = resolver.openAssetFileDescriptor(rawSoundUri, "r");
        } catch (FileNotFoundException e) {
        }
        try {
            // Copies in 1024-byte chunks and writes only the count read: a 2500-byte file is
            // written as 1024, 1024 and 452 bytes before read returns -1.
            byte[] readData = new byte[1024];
            FileInputStream fis = soundFile.createInputStream();
            FileOutputStream fos = new FileOutputStream(newSoundFile);
            int i = fis.read(readData);

            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
            fos.close();
            fis.close();

        } catch (IOException io) {
            Log.e(TAG, "I/O error: " + io.getMessage());
            // Only an I/O failure during the copy returns false; the MediaStore and ringtone steps
            // below do not change the result.
            return false;
        }

        // Insert it into the database
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, sound.getSoundTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
        // Read after the streams are closed, so the size reflects the full copy.
        values.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
        values.put(MediaStore.Audio.Media.ARTIST, "Nature Sounds");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
        values.put(MediaStore.Audio.Media.IS_ALARM, alarm);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri =
                MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());


        // Removes any earlier row for this path, so repeated calls leave one MediaStore entry for
        // the file rather than duplicates.
        context.getContentResolver().delete(uri,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{newSoundFile.getAbsolutePath()});

        Uri newUri = context.getContentResolver().insert(uri, values);

        // Any Throwable here is only logged, and the method still returns true.
        try {
            RingtoneManager.setActualDefaultRingtoneUri(
                    context, RingtoneManager.TYPE_RINGTONE,
                    newUri);
        } catch (Throwable t) {
            Log.d(TAG, "Error while setting ringtone: " + t.getMessage());
        }

        return true;
    }

    public static boolean setAsRingtone(UUID soundId, Context context) {
        return setAs(soundId, context, true, false, false);
    }
}
