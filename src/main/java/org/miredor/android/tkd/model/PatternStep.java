/*
 * Describes one step of a pattern: its name, its zero-based position, the photo and foot-diagram
 * image names, and a description value, with a link back to the owning Pattern.
 */
package org.miredor.android.tkd.model;

import android.net.Uri;

import java.io.Serializable;

public class PatternStep implements Serializable {

    private final Pattern pattern;
    private final String stepName;
    private final int stepNumber;
    private final String photoImagePath;
    private final String footImagePath;
    private final String description;

    /**
     * Image names are appended to this prefix to form android.resource URIs into this app's
     * drawables; an image named kick1 gives this prefix followed by kick1.
     */
    static final String baseUri = "android.resource://org.miredor.android.tkd/drawable/";

    public PatternStep(Pattern pattern, String stepName, int stepNumber, String photoImagePath, String footImagePath, String description) {
        this.pattern = pattern;
        this.stepName = stepName;
        this.stepNumber = stepNumber;
        this.photoImagePath = photoImagePath;
        this.footImagePath = footImagePath;
        this.description = description;
    }

    /**
     * A new Uri is parsed on every call; a null image name yields a URI ending in the text null.
     */
    public Uri getPhotoImagePath() {
        return Uri.parse(baseUri + photoImagePath);
    }

    public Uri getFootImagePath() {
        return Uri.parse(baseUri + footImagePath);
    }

    public String getDescription() {
        return description;
    }

    public String getStepName() {
        return stepName;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public Pattern getPattern() {
        return pattern;
    }

    /**
     * Read live from the owning pattern, so while parsing is still in progress it counts only the
     * steps added so far.
     */
    public int getTotalNumberOfStepsInPattern() {
        return this.getPattern().getNumberOfSteps();
    }


}
