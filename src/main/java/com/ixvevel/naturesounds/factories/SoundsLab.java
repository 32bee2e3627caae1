/*
 * Keeps the app's fixed catalog of eleven nature sounds in one shared list and answers lookups on
 * it: by generated ID, by raw audio resource, and by position for wrapping next and previous
 * navigation. getInstance builds the list once from the application context. The player and
 * ringtone code reach it through getInstance, so they see the same Sound objects and the same IDs.
 */
package com.ixvevel.naturesounds.factories;

import android.content.Context;

import com.ixvevel.naturesounds.R;
import com.ixvevel.naturesounds.models.Sound;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

/**
 * Implemented as Singleton. Holds information about all sounds
 */
public class SoundsLab {
    /**
     * Single shared instance; only the application context of the first getInstance call is kept,
     * and later calls ignore theirs.
     */
    private static SoundsLab sSoundsLab;
    private Context mAppContext;

    /**
     * The order of this list is the playback order that getNextSound and getPreviousSound step
     * through.
     */
    private ArrayList<Sound> sounds;

    /**
     * The list and its UUIDs exist once per process through this method; a SoundsLab built
     * directly with the constructor gets its own Sound objects with different IDs.
     */
    public static SoundsLab getInstance(Context c) {
        if(sSoundsLab == null) {
            sSoundsLab = new SoundsLab(c.getApplicationContext());
        }
        return sSoundsLab;
    }

    public SoundsLab(Context appContext) {
        this.mAppContext = appContext;
        sounds = new ArrayList<>();

        //Add default sounds
        sounds.add(new Sound(R.drawable.image_mountain, R.drawable.background_mountain, R.raw.sound_mountain, "Mountains", "sound_mountain"));
        sounds.add(new Sound(R.drawable.image_birds, R.drawable.background_summer_birds, R.raw.sound_birds, "Summer Birds", "sound_birds"));
        sounds.add(new Sound(R.drawable.image_desert, R.drawable.background_desert, R.raw.sound_desert, "Desert", "sound_desert"));
        sounds.add(new Sound(R.drawable.image_fireplace, R.drawable.background_fireplace, R.raw.sound_fireplace, "Fireplace", "sound_fireplace"));
        sounds.add(new Sound(R.drawable.image_waterfall, R.drawable.background_waterfall, R.raw.sound_waterfall, "Large Waterfall", "sound_waterfall"));
        sounds.add(new Sound(R.drawable.image_crickets, R.drawable.background_crickets, R.raw.sound_crickets, "Crickets", "sound_crickets"));
        sounds.add(new Sound(R.drawable.image_rain, R.drawable.background_rain, R.raw.sound_rain, "Rain Droplets", "sound_rain"));
        sounds.add(new Sound(R.drawable.image_underwater, R.drawable.background_underwater, R.raw.sound_underwater, "Underwater", "sound_underwater"));
        sounds.add(new Sound(R.drawable.image_hurricane, R.drawable.background_hurricane, R.raw.sound_hurricane, "Hurricane", "sound_hurricane"));
        sounds.add(new Sound(R.drawable.image_jungle, R.drawable.background_jungle, R.raw.sound_jungle, "Jungle", "sound_jungle"));
        sounds.add(new Sound(R.drawable.image_lake, R.drawable.background_lake, R.raw.sound_lake, "Lake", "sound_lake"));
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter the catalog for every
     * other user of this instance.
     */
    public ArrayList<Sound> getSoundsList() {
        return sounds;
    }

    public int getSoundsCount() {
        return sounds.size();
    }

    /**
     * Linear scan comparing UUIDs with equals; returns null when no sound has that ID, for example
     * an ID taken from another SoundsLab instance.
     */
    public Sound getSound(UUID soundId) {
        Iterator<Sound> iterator = sounds.iterator();
        while(iterator.hasNext()) {
            Sound sound = iterator.next();
            if(sound.getSoundID().equals(soundId)) {
                return sound;
            }
        }
        return null;
    }

    //Returns sound that contains passed resource identifier sound file
    public Sound getSoundByResourceIdentifier(int resourceIdentifier) {
        Iterator<Sound> iterator = sounds.iterator();
        while(iterator.hasNext()) {
            Sound sound = iterator.next();
            if(sound.getSoundLocation() == resourceIdentifier) {
                return sound;
            }
        }
        return null;
    }

    //Returns next sound to passed sound
    public Sound getNextSound(Sound s) {
        // Wraps past the end: with 11 sounds, index 10 gives 11, which equals size and resets to
        // 0. A sound not in the list has index -1, so this yields the first sound.
        int next = sounds.indexOf(s)+1;
        if(next == sounds.size()) {
            next = 0;
        }
        return sounds.get(next);
    }

    //Returns previous sound to passed sound
    public Sound getPreviousSound(Sound s) {
        // Wraps before the start: index 0 gives -1, which becomes size-1, that is 10. The sound
        // has to be in the list, since an index of -1 would make this -2.
        int previous = sounds.indexOf(s)-1;
        if(previous == -1) {
            previous = sounds.size()-1;
        }
        return sounds.get(previous);
    }
}
