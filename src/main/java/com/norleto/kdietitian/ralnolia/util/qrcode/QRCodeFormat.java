package com.norleto.kdietitian.ralnolia.util.qrcode;

import com.norleto.kdietitian.ralnolia.Release;

public class QRCodeFormat {

    /**
     * Both values are filled lazily on first use, so Release is read only when a card URL is first
     * built or decoded.
     */
    private static String BASE_URL;
    private static String CARD_URL_PREFIX;

    private static void checkConstantsNonNull() {
        if (BASE_URL == null) {
            BASE_URL = Release.Http.getBaseUrl();
        }
        if (CARD_URL_PREFIX == null) {
            CARD_URL_PREFIX = BASE_URL + "u/";
        }
    }

    /**
     * Generate card url from cardUUID.
     */
    public static String generateCardQRCodeString(String cardUUID) {
        checkConstantsNonNull();
        return CARD_URL_PREFIX + cardUUID;
    }

    /**
     * Decode card UUID from QR Code String, or null if it is not a card url.
     */
    public static String decodeToCardUUID(String content) {
        checkConstantsNonNull();
        // content must not be null, because startsWith would throw.
        if (!content.startsWith(CARD_URL_PREFIX)) {
            return null;
        } else {
            return content.replace(CARD_URL_PREFIX, "");
        }
    }
}
