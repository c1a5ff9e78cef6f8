/* Part of the stand-in for the app's backend: the account area's admin tools for tests. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Seeding and inspection of the account area, as the server's own admin tools would do it. */
public final class AccountAdmin {

    private AccountAdmin() {
    }

    /** A new single-use invitation code that sign-up accepts (dietitians need one). */
    public static String issueInvitationCode() {
        synchronized (BackendServer.class) {
            String code = "INV" + State.randomHex(3).toUpperCase();
            AccountEndpoints.data().invitationCodes.add(code);
            return code;
        }
    }

    /** Every account, in the order made. */
    public static List<Account> accounts() {
        synchronized (BackendServer.class) {
            return new ArrayList<>(BackendServer.state().accounts.values());
        }
    }

    /** The account with this tel, or null. */
    public static Account byTel(String tel) {
        synchronized (BackendServer.class) {
            return BackendServer.state().accountByTel(tel);
        }
    }

    /** The locations the user reported, oldest first. */
    public static List<JsonObject> locations(String username) {
        synchronized (BackendServer.class) {
            return new ArrayList<>(AccountData.list(AccountEndpoints.data().locations, username));
        }
    }

    /** Ends every session of the account: its tokens stop working (401), as when they expire. */
    public static void endSessions(String username) {
        synchronized (BackendServer.class) {
            BackendServer.state().tokens.values().removeIf(username::equals);
        }
    }

    /** Whether a password logs this tel in now. */
    public static boolean passwordWorks(String tel, String password) {
        synchronized (BackendServer.class) {
            Account a = BackendServer.state().accountByTel(tel);
            return a != null && password.equals(a.password);
        }
    }
}
