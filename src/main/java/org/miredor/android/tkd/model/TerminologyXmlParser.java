/*
 * Reads terminology XML with a pull parser, walking down terminology, group and item elements and
 * building TerminologyGroup and TerminologyItem objects with their steps. Every reader starts on
 * its element's start tag and returns on its matching end tag, so the caller's loop carries on
 * with the next sibling; unknown elements are passed over with skip. Text-only children go through
 * readSimpleTag. The input stream is closed once reading ends, whether it succeeds or throws.
 */
package org.miredor.android.tkd.model;

import android.util.Xml;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parse the terminology.xml using Pull Parsing.
 */
public class TerminologyXmlParser {

    // We don't use namespaces
    private static final String ns = null;

    public List<TerminologyGroup> readConfig(InputStream in) throws XmlPullParserException, IOException {
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // nextTag moves past the XML declaration and whitespace to the root start tag, which
            // readTerminology requires to be "terminology"; otherwise require throws.
            parser.nextTag();
            return readTerminology(parser);
        } finally {
            in.close();
        }
    }

    private List<TerminologyGroup> readTerminology(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<TerminologyGroup> entries = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, ns, "terminology");
        // The loop ends on the root's own end tag because every child element is consumed up to
        // its end tag inside the loop body; text and other events are ignored.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            // Looks for the group tag
            if (name.equals("group")) {
                entries.add(readGroup(parser));
            } else {
                skip(parser);
            }
        }
        return entries;
    }


    private TerminologyGroup readGroup(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "group");

        // The name attribute is null when it is absent, and the group is then created with that
        // null.
        String groupName = parser.getAttributeValue(null, "name");
        final TerminologyGroup terminologyGroup = new TerminologyGroup(groupName);

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("item")) {
                final TerminologyItem terminologyItem = readTerminologyItem(parser);
                terminologyGroup.addTerminologyItem(terminologyItem);
            } else {
                skip(parser);
            }
        }

        return terminologyGroup;
    }


    private TerminologyItem readTerminologyItem(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "item");

        // Only the exact value "true" marks the item premium; a missing attribute or any other
        // value means not premium.
        String premiumFlag = parser.getAttributeValue(null, "premium");
        // Children may come in any order and a repeated child overwrites the earlier one; any that
        // are missing leave their value null, except sound, which becomes an absent Optional.
        String term = null;
        String translation = null;
        List<TerminologyItemStep> steps = null;
        String sound = null;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("term".equals(name)) {
                term = readTerm(parser);
            } else if ("translation".equals(name)) {
                translation = readTranslation(parser);
            } else if ("images".equals(name)) {
                steps = readTerminologySteps(parser);
            } else if ("sound".equals(name)) {
                sound = readSound(parser);
            } else {
                skip(parser);
            }
        }

        TerminologyItem terminologyItem =
                new TerminologyItem(term, translation, "true".equals(premiumFlag), Optional.fromNullable(sound));
        // Without an images child the item gets no steps.
        if (steps != null) {
            for (TerminologyItemStep step : steps) {
                terminologyItem.addStep(step);
            }
        }
        return terminologyItem;
    }


    // Parses the contents of a list of steps for loading the images
    private List<TerminologyItemStep> readTerminologySteps(XmlPullParser parser)
            throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, ns, "images");
        List<TerminologyItemStep> terminologySteps = Lists.newArrayList();

        // Counts only image elements, so the first image becomes step 0 and steps keep document
        // order.
        int index = 0;
        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("image".equals(name)) {
                String stepImage = readStepImage(parser);
                terminologySteps.add(new TerminologyItemStep(index++, stepImage));
            }
        }

        return terminologySteps;
    }

    // Parses the step image from an image tag
    private String readStepImage(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readSimpleTag(parser, ns, "image");
    }

    private String readTranslation(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readSimpleTag(parser, ns, "translation");
    }


    private String readTerm(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readSimpleTag(parser, ns, "term");
    }

    private String readSound(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readSimpleTag(parser, ns, "sound");
    }

    // Reads the text inside a tag that holds only text
    private String readSimpleTag(XmlPullParser parser, String ns, String tag) throws XmlPullParserException, IOException {
        // Both require calls throw if the parser is not on this tag's start, or, after the text,
        // not on its end, for example when the element holds a child tag.
        parser.require(XmlPullParser.START_TAG, ns, tag);
        String title = readTagContent(parser);
        parser.require(XmlPullParser.END_TAG, ns, tag);
        return title;
    }


    // Returns the text content of the current tag, or an empty string if the tag has no text
    private String readTagContent(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // For an empty element such as <sound/> the next event is already the end tag, so nothing
        // more is consumed and "" is returned; after text, nextTag moves to the end tag that
        // readSimpleTag then requires.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    // Skips the current tag including all of its nested tags
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Depth tracking assumes it begins on an open element, so any other position throws.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open elements: for <a><b/></a> starting at a, b's start makes 2, b's end 1,
        // a's end 0, leaving the parser on a's end tag as the calling loops expect.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
