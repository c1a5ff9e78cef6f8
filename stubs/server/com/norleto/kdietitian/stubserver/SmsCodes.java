/* Part of the stand-in for the app's backend: the SMS codes it "sends" to phones. */
package com.norleto.kdietitian.stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * One code per phone: 6 digits, valid for 5 minutes, single use, and at most one sent per phone
 * every 60 seconds.
 */
final class SmsCodes {

    static final long RESEND_INTERVAL = 60_000;
    static final long LIFETIME = 5 * 60_000;

    private final State state;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();
    /** Every code sent, even used ones, as the phone's SMS inbox shows it. */
    private final Map<String, String> inbox = new HashMap<>();

    SmsCodes(State state) {
        this.state = state;
    }

    /** Sends a new code; false when one was sent to this phone less than 60 s ago. */
    boolean send(String tel) {
        Long last = sentAt.get(tel);
        long now = state.now();
        if (last != null && now - last < RESEND_INTERVAL) {
            return false;
        }
        String code = String.format("%06d", State.randomInt(1_000_000));
        codes.put(tel, code);
        sentAt.put(tel, now);
        inbox.put(tel, code);
        return true;
    }

    /** Whether the code is the phone's current, unexpired, unused one. */
    boolean valid(String tel, String code) {
        String current = codes.get(tel);
        return current != null && current.equals(code) && state.now() - sentAt.get(tel) <= LIFETIME;
    }

    /** Checks the code and uses it up when it is valid. */
    boolean consume(String tel, String code) {
        if (!valid(tel, code)) {
            return false;
        }
        codes.remove(tel);
        return true;
    }

    String lastCode(String tel) {
        return inbox.get(tel);
    }
}
