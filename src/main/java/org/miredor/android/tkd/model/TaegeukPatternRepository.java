/*
 * Loads the eight Taegeuk patterns from raw XML resources once and keeps them as a process-wide
 * singleton. The first call to getInstance parses each resource with PatternCatalogueXmlParser in
 * a fixed order. Later calls return the same instance and ignore the Resources passed in.
 */
package org.miredor.android.tkd.model;

import android.content.res.Resources;
import android.util.Log;

import com.google.common.collect.Lists;

import java.util.List;

import org.miredor.android.tkd.R;

public class TaegeukPatternRepository {

    private static TaegeukPatternRepository INSTANCE;
    /**
     * Kept in the order the resources are read below; callers get this list itself, not a copy.
     */
    private final List<Pattern> patterns;

    private static final String TAG = "TaegeukPatternRepo";

    private TaegeukPatternRepository(Resources resources) {
        try {
            Log.i(TAG, "Creating TaegeukPatternRepository");
            PatternCatalogueXmlParser patternCatalogueXmlParser = new PatternCatalogueXmlParser(resources);

            // Every pattern here is parsed as non-premium, and readCatalogue closes each stream
            // itself.
            Pattern ilJang = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern1),false);
            Pattern eJang = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern2),false);
            Pattern samJang = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern3),false);
            Pattern saJang = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern4),false);
            Pattern oJang = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern5),false);
            Pattern yukJang = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern6),false);
            Pattern chilJang = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern7),false);
            Pattern palJang = patternCatalogueXmlParser.readCatalogue(resources.openRawResource(R.raw.pattern8),false);

            patterns = Lists.newArrayList(ilJang, eJang, samJang, saJang, oJang, yukJang, chilJang, palJang);
            Log.i(TAG, "Finished constructing TaegeukPatternRepository. There are " + patterns.size() + " patterns");
        } catch (Exception e) {
            Log.wtf(TAG, "Failed in constructing TaegeukRepository", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized TaegeukPatternRepository getInstance(Resources resources) {
        if(INSTANCE == null) {
            INSTANCE = new TaegeukPatternRepository(resources);
        }

        return INSTANCE;
    }


    public List<Pattern> getAllPatterns() {
        return patterns;
    }
}
