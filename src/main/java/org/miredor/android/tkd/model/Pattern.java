/*
 * Holds one form: its name, symbol and description resolved from string resources, its video and
 * YouTube references as given, a premium flag, and an ordered list of steps. The XML parser
 * appends the steps while it reads.
 */
package org.miredor.android.tkd.model;

import android.content.res.Resources;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Pattern implements Serializable {

    private static final String TAG = "Pattern";
    private final String name;
    private final String symbol;
    private final String description;
    private final boolean isPremium;
    private final String video;
    private final String youtube;

    private final List<PatternStep> steps;

    /**
     * The three ...ResourceId arguments are resource entry names, not numeric ids; each is looked
     * up with getIdentifier in this app's package. For a name with no matching string,
     * getIdentifier returns 0 and getString then throws Resources.NotFoundException.
     */
    public Pattern(Resources resources, String nameResourceId, String symbolResourceId, String descriptionResourceId, String video, String youtube,boolean isPremium) {
        this.youtube = youtube;
        Log.i(TAG, "Constructing pattern " + nameResourceId);
        this.name = resources.getString(resources.getIdentifier(nameResourceId,"string", "org.miredor.android.tkd"));
        this.symbol = resources.getString(resources.getIdentifier(symbolResourceId,"string", "org.miredor.android.tkd"));
        this.description = resources.getString(resources.getIdentifier(descriptionResourceId,"string", "org.miredor.android.tkd"));
        this.isPremium = isPremium;
        this.video = video;
        // Starts empty; steps arrive later through addStep in document order.
        this.steps = new ArrayList<>();
        Log.i(TAG, "Finish constructing " + nameResourceId);
    }

    public void addStep(PatternStep patternStep) {
        steps.add(patternStep);
    }

    public int getNumberOfSteps() {
        return steps.size();
    }

    public String getName() {
        return name;
    }

    /**
     * The index is zero-based, matching the step numbers the parser assigns; an index outside 0 to
     * getNumberOfSteps() - 1 throws IndexOutOfBoundsException.
     */
    public PatternStep getStep(int index) {
        return steps.get(index);
    }

    public String getSymbol() {
        return symbol;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public String getVideoUri() {
        return video;
    }

    public String getYoutube() {
        return youtube;
    }
}
