/*
 * Plain JUnit tests, with no Robolectric, of the status-code translators and InAppBillingResult.
 * They pin down two code schemes: server response codes from 0 up, and helper codes from -1000
 * down. CompositeStatusCodeTranslator reads both, and a code it does not know comes back as the
 * code followed by an unknown text. The tests also check how server codes map onto helper codes.
 */
package org.miredor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StatusCodeTranslatorTest {

    @Test
    public void codesOfBothSchemesGiveTheirTexts() {
        assertEquals("Success", CompositeStatusCodeTranslator.translate(0));
        assertEquals("Billing Unavailable. Please try again later.", CompositeStatusCodeTranslator.translate(3));
        // -5 gets the plain unknown form, while -1000 below gets the helper form.
        assertEquals("-5:Unknown", CompositeStatusCodeTranslator.translate(-5));
        assertEquals("9:Unknown", ServerResponseCodeTranslator.translate(9));
        assertEquals("User cancelled", CompositeStatusCodeTranslator.translate(-1005));
        assertEquals("-1000:Unknown IAB Helper Error", CompositeStatusCodeTranslator.translate(-1000));
        assertEquals("-1011:Unknown IAB Helper Error", IABStatusCodeTranslator.translate(-1011));
        // For code 0, the helper translator says OK, where the composite one says Success.
        assertEquals("OK", IABStatusCodeTranslator.translate(0));
    }

    @Test
    public void resultsFillInMissingMessagesAndTellFailures() {
        // A blank message counts as missing and is replaced by the code's own description.
        assertEquals("User has just cancelled his/her previous action.", InAppBillingResult.forServerResponse(1, " ").getMessage());
        assertEquals("Invalid consumption attempt", InAppBillingResult.forIabStatusCode(-1010, null).getMessage());
        assertEquals("Declined", InAppBillingResult.forServerResponse(3, "Declined").getMessage());
        // Server code 1 counts as a safe failure, but helper code -1005, which is also a cancel,
        // does not.
        assertTrue(InAppBillingResult.forServerResponse(1, null).isSafeFailure());
        assertFalse(InAppBillingResult.forIabStatusCode(-1005, null).isSafeFailure());
        assertTrue(InAppBillingResult.forServerResponse(0, null).isSuccess());
        assertTrue(InAppBillingResult.forServerResponse(6, null).isFailure());
        // toString puts the response code before the message. For 3, that gives the text asserted
        // here.
        assertEquals("Response code: 3. Billing Unavailable. Please try again later.", InAppBillingResult.forServerResponse(3, null).toString());
    }

    @Test
    public void serverCodesMapOntoHelperCodes() {
        assertEquals(0, CompositeStatusCodeTranslator.getIabErrorCodeFromResponseCode(0));
        assertEquals(-1005, CompositeStatusCodeTranslator.getIabErrorCodeFromResponseCode(1));
        // Codes 2, 3 and 4 all map to -1001.
        for (int unavailable = 2; unavailable <= 4; unavailable++) {
            assertEquals(-1001, CompositeStatusCodeTranslator.getIabErrorCodeFromResponseCode(unavailable));
        }
        assertEquals(-1008, CompositeStatusCodeTranslator.getIabErrorCodeFromResponseCode(5));
        assertEquals(-1008, CompositeStatusCodeTranslator.getIabErrorCodeFromResponseCode(6));
        assertEquals(-1010, CompositeStatusCodeTranslator.getIabErrorCodeFromResponseCode(7));
        assertEquals(-1010, CompositeStatusCodeTranslator.getIabErrorCodeFromResponseCode(8));
        // A code with no mapping of its own, such as 42, falls back to -1008, the same as 5 and 6.
        assertEquals(-1008, CompositeStatusCodeTranslator.getIabErrorCodeFromResponseCode(42));
    }
}
