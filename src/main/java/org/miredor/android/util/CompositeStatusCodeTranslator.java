/*
 * Sends a status code to whichever translator owns its range, and maps billing server response
 * codes onto IAB helper error codes. Codes at or below -1000 go to the IAB translator, and all
 * other codes go to the server translator, which has messages for 0 to 8.
 */
package org.miredor.android.util;

public class CompositeStatusCodeTranslator {

    /**
     * For example, -1005 gives "User cancelled", 3 gives the Billing Unavailable text, and 42
     * gives "42:Unknown".
     */
    public static String translate(int statusCode){
       return IABStatusCodeTranslator.supportsCode(statusCode) ? IABStatusCodeTranslator.translate(statusCode) : ServerResponseCodeTranslator.translate(statusCode);
    }

    /**
     * Several server codes map to the same helper code, so the mapping can't be reversed: 2, 3 and
     * 4 all become -1001. OK becomes 0, which both code sets read as success, and any code not
     * listed becomes -1008.
     */
    public static int getIabErrorCodeFromResponseCode(int serverResponseCode) {
        switch(serverResponseCode){
            case ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_OK:
                return 0;
            case ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_USER_CANCELED:
                return IABStatusCodeTranslator.IABHELPER_USER_CANCELLED;
            case ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE:
                return IABStatusCodeTranslator.IABHELPER_REMOTE_EXCEPTION;
            case ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                return IABStatusCodeTranslator.IABHELPER_REMOTE_EXCEPTION;
            case ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
                return IABStatusCodeTranslator.IABHELPER_REMOTE_EXCEPTION;
            case ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_ERROR:
                return IABStatusCodeTranslator.IABHELPER_UNKNOWN_ERROR;
            case ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
                return IABStatusCodeTranslator.IABHELPER_UNKNOWN_ERROR;
            case ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
                return IABStatusCodeTranslator.IABHELPER_INVALID_CONSUMPTION;
            case ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
                return IABStatusCodeTranslator.IABHELPER_INVALID_CONSUMPTION;
            default:
                return IABStatusCodeTranslator.IABHELPER_UNKNOWN_ERROR;
        }
    }
}
