/*
 * Turns one pattern XML stream into a Pattern with its steps. readCatalogue opens a
 * namespace-unaware pull parser on the stream, moves to the root element and hands off to
 * readPattern. readPattern reads the root's attributes and turns each step element into a
 * PatternStep via readStep, which uses skip to move past the step's content. The stream is closed
 * whether readCatalogue returns or throws.
 */
package org.miredor.android.tkd.model;

import android.content.res.Resources;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PatternCatalogueXmlParser {

    private final Resources resources;
    // We don't use namespaces
    private static final String ns = null;

    public PatternCatalogueXmlParser(Resources resources) {
        this.resources = resources;
    }

    public Pattern readCatalogue(InputStream in, boolean isPremium) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding leaves the parser to detect the encoding itself.
            parser.setInput(in, null);
            // nextTag skips leading whitespace and stops on the root start tag, and throws if it
            // meets other content first.
            parser.nextTag();
            return readPattern(parser, isPremium);
        } finally {
            in.close();
        }
    }

    private Pattern readPattern(XmlPullParser parser, boolean isPremium) throws IOException, XmlPullParserException {
        // Throws XmlPullParserException unless the root is a pattern element.
        parser.require(XmlPullParser.START_TAG, ns, "pattern");
        String patternName = parser.getAttributeValue(null, "name");
        String symbol = parser.getAttributeValue(null, "symbol");
        String description = parser.getAttributeValue(null, "description");
        String video = parser.getAttributeValue(null, "video");
        String youtube = parser.getAttributeValue(null, "youtube");
        Pattern pattern = new Pattern(this.resources, patternName, symbol, description, video, youtube, isPremium);
        // Walks the root's children, passing over anything that is not a start tag; readStep
        // consumes each step through its end tag, so the loop ends on the next end tag it meets
        // itself.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("step")) {
                pattern.addStep(readStep(pattern, parser));
            }
        }
        return pattern;
    }

    private PatternStep readStep(Pattern pattern, XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "step");
        String stepName = parser.getAttributeValue(null, "name");
        String imageFileName = parser.getAttributeValue(null, "imageFile");
        String lineImageFileName = parser.getAttributeValue(null, "lineImageFile");
        String descriptionFileName = parser.getAttributeValue(null, "descriptionFile");
        // skip leaves the parser on this step's end tag, so readPattern's loop resumes with the
        // next sibling.
        skip(parser);

        // The step number is the count of steps added so far, read before this step is added, so
        // numbering is zero-based: the first step gets 0 and the third gets 2.
        return new PatternStep(pattern, stepName, pattern.getNumberOfSteps(), imageFileName, lineImageFileName, descriptionFileName);
    }

    /**
     * Depth-counting skip: it starts on a start tag at depth 1, and each nested start adds one
     * while each end subtracts one. For a step holding one empty child element, depth goes 1, 2,
     * 1, 0, and the parser stops on the step's end tag.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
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
