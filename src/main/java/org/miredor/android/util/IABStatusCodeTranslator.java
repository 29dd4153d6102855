/*
 * Defines IAB helper error codes as negative offsets from -1000, so they run from -1001 to -1010,
 * and turns them into short messages. Besides these, 0 is kept as the code for OK.
 */
package org.miredor.android.util;

import com.google.common.collect.ImmutableMap;

public class IABStatusCodeTranslator {

    /**
     * Every helper code lies below this base, and supportsCode uses it as the range boundary; the
     * base itself has no message.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = IABHELPER_ERROR_BASE -1;
    public static final int IABHELPER_BAD_RESPONSE = IABHELPER_ERROR_BASE -2;
    public static final int IABHELPER_VERIFICATION_FAILED = IABHELPER_ERROR_BASE -3;
    public static final int IABHELPER_SEND_INTENT_FAILED = IABHELPER_ERROR_BASE -4;
    public static final int IABHELPER_USER_CANCELLED = IABHELPER_ERROR_BASE -5;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = IABHELPER_ERROR_BASE -6;
    public static final int IABHELPER_MISSING_TOKEN = IABHELPER_ERROR_BASE -7;
    public static final int IABHELPER_UNKNOWN_ERROR = IABHELPER_ERROR_BASE -8;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = IABHELPER_ERROR_BASE -9;
    public static final int IABHELPER_INVALID_CONSUMPTION = IABHELPER_ERROR_BASE -10;


    /**
     * Guava's builder rejects duplicate keys when build is called, so a new constant that shares a
     * value with an existing one would make the class fail to initialise.
     */
    public static final ImmutableMap<Integer,String> IAB_ERROR_CODE_TO_MESSAGES =
            ImmutableMap.<Integer,String>builder()
                    .put(0,"OK")
                    .put(IABHELPER_REMOTE_EXCEPTION,"Remote exception during initialization")
                    .put(IABHELPER_BAD_RESPONSE,"Bad response received")
                    .put(IABHELPER_VERIFICATION_FAILED,"Purchase signature verification failed")
                    .put(IABHELPER_SEND_INTENT_FAILED,"Send intent failed")
                    .put(IABHELPER_USER_CANCELLED,"User cancelled")
                    .put(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,"Unknown purchase response")
                    .put(IABHELPER_MISSING_TOKEN,"Missing token")
                    .put(IABHELPER_UNKNOWN_ERROR,"Unknown error")
                    .put(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE,"Subscriptions not available")
                    .put(IABHELPER_INVALID_CONSUMPTION,"Invalid consumption attempt")
                    .build();

    /**
     * For example, -1003 gives "Purchase signature verification failed", and -1011, which has no
     * entry, gives "-1011:Unknown IAB Helper Error".
     */
    public static String translate(int code){
        return IAB_ERROR_CODE_TO_MESSAGES.containsKey(code) ? IAB_ERROR_CODE_TO_MESSAGES.get(code)
                : String.valueOf(code) + ":Unknown IAB Helper Error";
    }

    /**
     * This is a range test, not a map lookup: -1000 and -2000 both count and translate to the
     * unknown fallback. 0 returns false even though the map holds it, so the composite sends 0 to
     * the server translator.
     */
    public static boolean supportsCode(int statusCode) {
        return statusCode <= IABHELPER_ERROR_BASE;
    }
}
