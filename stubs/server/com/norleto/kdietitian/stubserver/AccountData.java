/* Part of the stand-in for the app's backend: the account area's own data. */
package com.norleto.kdietitian.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Invitation codes, WeChat codes, locations; gone with BackendServer.reset(). */
final class AccountData {

    /** Unused invitation codes (single use). */
    final Set<String> invitationCodes = new HashSet<>();
    /** WeChat login code → {openid, unionid, access_token}; only WeChat issues them. */
    final Map<String, String[]> weChatCodes = new HashMap<>();
    /** username → reported locations, oldest first. */
    final Map<String, List<JsonObject>> locations = new HashMap<>();
    /** paid order ids (only a test marks one paid). */
    final Set<String> paidOrders = new HashSet<>();

    AccountData() {
    }

    static List<JsonObject> list(Map<String, List<JsonObject>> map, String username) {
        return map.computeIfAbsent(username, k -> new ArrayList<>());
    }
}
