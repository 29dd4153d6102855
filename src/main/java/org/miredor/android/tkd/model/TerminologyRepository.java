/*
 * Hands out one lazily created shared repository and turns a terminology XML stream into groups
 * through its parser, logging and returning an empty list when parsing throws.
 */
package org.miredor.android.tkd.model;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TerminologyRepository {

    private static TerminologyRepository INSTANCE;

    private static final String TAG = TerminologyRepository.class.getName();

    private final TerminologyXmlParser xmlParser;

    private TerminologyRepository() {
        xmlParser = new TerminologyXmlParser();
    }

    /**
     * Synchronized so two first callers cannot each build their own instance.
     */
    public static synchronized TerminologyRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TerminologyRepository();
        }

        return INSTANCE;
    }

    public List<TerminologyGroup> getAllGroups(InputStream inputStream) {
        List<TerminologyGroup> groups;
        try {
            Log.i(TAG, "Reading all groups from inputStream");
            groups = xmlParser.readConfig(inputStream);
        } catch (Exception e) {
            Log.e(TAG, "Failed to parse terminology inputstream as XML", e);
            groups = new ArrayList<>();
        }

        return groups;
    }
}
