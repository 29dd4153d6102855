/*
 * Pairs a billing response code with a message and falls back to a translator's text when the
 * caller gives none. The two factories differ only in which translator they use, which depends on
 * whether the code is a server response or an IAB helper code.
 */
package org.miredor.android.util;

public class InAppBillingResult {
    int mResponse;
    String mMessage;

    public InAppBillingResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public static InAppBillingResult forServerResponse(int serverResponseCode, String message)
    {
        // A null or whitespace-only message is replaced; code 4 with "  " gives "Requested product
        // is not available for purchase."
        final String translatedMessage = (message == null || message.trim().length() == 0) ?
                ServerResponseCodeTranslator.translate(serverResponseCode) : message;
        return new InAppBillingResult(serverResponseCode, translatedMessage);
    }

    public static InAppBillingResult forIabStatusCode(int statusCode, String message)
    {
        final String translatedMessage = (message == null || message.trim().length() == 0) ?
                IABStatusCodeTranslator.translate(statusCode) : message;
        return new InAppBillingResult(statusCode, translatedMessage);
    }

    /**
     * Compares only with server code 1, so a helper-coded cancellation of -1005 does not count as
     * a safe failure.
     */
    public boolean isSafeFailure(){
        return mResponse == ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_USER_CANCELED;
    }

    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    /**
     * 0 means success in both code sets.
     */
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }
    public String toString(){
        return String.format("Response code: %d. %s", getResponse(),getMessage());
    }

}
