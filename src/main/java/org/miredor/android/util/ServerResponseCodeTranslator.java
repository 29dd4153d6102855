/*
 * Defines the billing service response codes 0 to 8, each with a short and a full description, and
 * turns a code into its full description. The descriptions sit in an immutable map keyed by code,
 * and each Message also holds that code.
 */
package org.miredor.android.util;

import com.google.common.collect.ImmutableMap;

public class ServerResponseCodeTranslator {
    public final static int BILLING_RESPONSE_RESULT_OK = 0;
    public final static int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public final static int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public final static int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public final static int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public final static int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public final static int BILLING_RESPONSE_RESULT_ERROR = 6;
    public final static int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public final static int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /**
     * Each map key must equal its Message's errorCode. Guava's builder throws on a duplicate key,
     * so two entries with the same code would make the class fail to initialise.
     */
    public static final ImmutableMap<Integer,Message> RESPONSE_CODE_TO_MESSAGE =
            ImmutableMap.<Integer,Message>builder()
                    .put(BILLING_RESPONSE_RESULT_OK, new Message(BILLING_RESPONSE_RESULT_OK,"OK","Success"))
                    .put(BILLING_RESPONSE_RESULT_USER_CANCELED, new Message(BILLING_RESPONSE_RESULT_USER_CANCELED,
                            "User Canceled", "User has just cancelled his/her previous action."))
                    .put(BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE, new Message(BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE,
                            "Service Unavailable", "Service Unavailable. This is most likely due to a network issue. Please try again later."))
                    .put(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, new Message(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing Unavailable", "Billing Unavailable. Please try again later."))
                    .put(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, new Message(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
                            "Item Unavailable", "Requested product is not available for purchase."))
                    .put(BILLING_RESPONSE_RESULT_DEVELOPER_ERROR, new Message(BILLING_RESPONSE_RESULT_DEVELOPER_ERROR, "Developer Error",
                            "An application error has occurred. Please report this to the developer."))
                    .put(BILLING_RESPONSE_RESULT_ERROR, new Message(BILLING_RESPONSE_RESULT_ERROR, "Error",
                            "An unknown error has occurred. Please report this to the developer."))
                    .put(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED,
                            new Message(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item Already Owned",
                                    "User has requested to purchase an item which is already owned."))
                    .put(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
                            new Message(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item Not Owned",
                                    "User has performed an action to an item which is not owned."))
                    .build();

    /**
     * Returns only the full description; for example, 7 gives "User has requested to purchase an
     * item which is already owned.", and -1 gives "-1:Unknown".
     */
    public static String translate(int serverResponseCode){
        return RESPONSE_CODE_TO_MESSAGE.containsKey(serverResponseCode)
                ? RESPONSE_CODE_TO_MESSAGE.get(serverResponseCode).fullDescription
                : String.valueOf(serverResponseCode) + ":Unknown";
    }

    /**
     * Tests exact membership in the map, so only 0 to 8 return true; the IAB translator instead
     * accepts its whole range.
     */
    public static boolean supportsCode(int statusCode) {
       return RESPONSE_CODE_TO_MESSAGE.containsKey(statusCode);
    }


    /**
     * An immutable value holder: all three fields are final and set once in the constructor.
     */
    public static final class Message {

        public final int errorCode;
        public final  String shortDescription;
        public final String fullDescription;

        public Message(int errorCode, String shortDescription, String fullDescription) {
            this.errorCode = errorCode;
            this.shortDescription = shortDescription;
            this.fullDescription = fullDescription;
        }
    }

}
