/*
 * A single step of a terminology item: its zero-based position and a drawable name that
 * getPhotoImagePath turns into an android.resource URI under the app's drawable folder.
 */
package org.miredor.android.tkd.model;

import android.net.Uri;

import java.io.Serializable;

public class TerminologyItemStep implements Serializable {

    static final String baseUri = "android.resource://org.miredor.android.tkd/drawable/";

    private final int stepNumber;

    private final String photoImagePath;

    private TerminologyItem terminology;

    public TerminologyItemStep(int stepNumber, String photoImagePath) {
        this.stepNumber = stepNumber;
        this.photoImagePath = photoImagePath;
    }

    public void setTerminology(TerminologyItem terminology) {
        this.terminology = terminology;
    }

    public TerminologyItem getTerminology() {
        return terminology;
    }

    public Uri getPhotoImagePath() {
        return Uri.parse(baseUri + photoImagePath);
    }

    @Override
    public String toString() {
        // Shows a one-based position over the item's step count, so step 0 of 3 reads "1/3";
        // setTerminology must have been called first.
        return (stepNumber + 1) + "/" + terminology.getNumberOfSteps();
    }
}
