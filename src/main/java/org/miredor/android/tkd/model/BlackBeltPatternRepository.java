/*
 * Loads the nine black-belt patterns from raw XML resources once and keeps them as a process-wide
 * singleton. The first call to getInstance parses each resource with PatternCatalogueXmlParser in
 * a fixed order and stores the resulting list. Later calls return the same instance and ignore the
 * Resources they are given.
 */
package org.miredor.android.tkd.model;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.util.Log;

import com.google.common.collect.Lists;

import java.util.List;

import org.miredor.android.tkd.R;

public class BlackBeltPatternRepository {
    private static BlackBeltPatternRepository INSTANCE;
    /**
     * Kept in the order the resources are read below; callers get this list itself, not a copy.
     */
    private final List<Pattern> patterns;

    private static final String TAG = "BlackBeltPatternRepo";

    @SuppressLint("LongLogTag")
    private BlackBeltPatternRepository(Resources resources) {
        try {
            Log.i(TAG, "Constructing BlackBeltPatternRepository");
            PatternCatalogueXmlParser patternCatalogueXmlParser = new PatternCatalogueXmlParser(resources);

            // Every pattern here is parsed as non-premium, and readCatalogue closes each stream
            // itself.
            Pattern koryo = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern9),false);
            Pattern keumgang = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern10),false);
            Pattern taebaek = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern11),false);
            Pattern pyongwon = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern12),false);
            Pattern sipjin = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern13),false);
            Pattern jitae = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern14),false);
            Pattern chonkwon = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern15),false);
            Pattern hansu = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern16),false);
            Pattern ilyeo = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern17),false);

            patterns = Lists.newArrayList(koryo, keumgang, taebaek, pyongwon, sipjin, jitae, chonkwon, hansu, ilyeo);
            Log.i(TAG, "Finished constructing BlackBeltPatternRepository. There are " + patterns.size() + " patterns");
        } catch (Exception e) {
            Log.wtf(TAG,"Failure in constructing BlackBeltPatternRepository", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Synchronized so that two threads cannot both see null and parse the catalogue twice.
     */
    public static synchronized BlackBeltPatternRepository getInstance(Resources resources) {
        if(INSTANCE == null) {
            INSTANCE = new BlackBeltPatternRepository(resources);
        }

        return INSTANCE;
    }

    public List<Pattern> getAllPatterns() {
        return patterns;
    }
}
