/*
 * One term with its translation, a premium flag, an optional sound reference and an ordered list
 * of steps. addStep links each step back to this item before storing it.
 */
package org.miredor.android.tkd.model;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public final class TerminologyItem implements Serializable {

    private final String term;
    private final String translation;
    private final List<TerminologyItemStep> steps;
    private final boolean isPremium;
    /**
     * Guava Optional, so a term without a sound can be marked absent instead of holding a null
     * string.
     */
    private final Optional<String> sound;

    public TerminologyItem(String term, String translation, boolean isPremium, Optional<String> sound) {
        this.term = term;
        this.translation = translation;
        this.steps = Lists.newArrayList();
        this.isPremium = isPremium;
        this.sound = sound;
    }

    public String getTerm() {
        return term;
    }

    public String getTranslation() {
        return translation;
    }

    /**
     * Returns the live list; adding to it directly skips the back-link that addStep sets.
     */
    public List<TerminologyItemStep> getSteps() {
        return steps;
    }

    public int getNumberOfSteps() {
        return steps.size();
    }

    public void addStep(TerminologyItemStep step) {
        // The back-link is set before the step is stored, so a step in the list already points to
        // its item.
        step.setTerminology(this);
        steps.add(step);
    }

    public Optional<String> getSound() {
        return sound;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public boolean hasSteps() {
        return !steps.isEmpty();
    }

    @Override
    public String toString() {
        // Formats as the term, a spaced colon, then the translation, e.g. "one : two".
        return this.term + " : " + this.translation;
    }
}
