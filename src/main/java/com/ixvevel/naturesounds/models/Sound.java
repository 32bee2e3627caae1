/*
 * Describes one catalog entry: drawable IDs for its thumbnail and background, the raw audio
 * resource ID, a display title, and the raw resource name used to build a resource URI. Each
 * object gets a random UUID at construction that has no setter, and SoundsLab finds sounds by it.
 */
package com.ixvevel.naturesounds.models;

import java.util.UUID;

public class Sound {
    private UUID soundID;
    private int soundLocation;
    private String soundTitle;
    private int imageLocation;
    private int backgroundImageLocation;
    private String rawSoundName;

    public Sound(int imageLocation, int backgroundImageLocation, int soundLocation, String soundTitle, String rawSoundName) {
        this.imageLocation = imageLocation;
        this.soundLocation = soundLocation;
        this.soundTitle = soundTitle;

        // A fresh random ID per object, so two Sounds with identical resources still differ, and
        // IDs do not carry over between process runs.
        this.soundID = UUID.randomUUID();
        this.backgroundImageLocation = backgroundImageLocation;
        this.rawSoundName = rawSoundName;
    }

    public UUID getSoundID() {
        return soundID;
    }

    public int getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(int imageLocation) {
        this.imageLocation = imageLocation;
    }

    public int getBackgroundImageLocation() {
        return backgroundImageLocation;
    }

    public void setBackgroundImageLocation(int backgroundImageLocation) {
        this.backgroundImageLocation = backgroundImageLocation;
    }

    public int getSoundLocation() {
        return soundLocation;
    }

    public void setSoundLocation(int soundLocation) {
        this.soundLocation = soundLocation;
    }

    public String getSoundTitle() {
        return soundTitle;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }

    /**
     * Like the ID, this has no setter, so the name given at construction stays with the sound.
     */
    public String getRawSoundName() { return rawSoundName; }
}
