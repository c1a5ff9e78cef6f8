/* Part of the stand-in for the app's backend: the group area's data (consultation groups, chosen questions). */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The service options a quick-question group offers (code → question), the groups whose option
 * card was posted, and the codes each group's client chose, in order.
 */
final class GroupData {

    final Map<String, String> options = new LinkedHashMap<>();
    final Set<String> cardPosted = new HashSet<>();
    final Map<String, List<String>> chosen = new HashMap<>();

    GroupData() {
        options.put("weight", "How can I lose weight safely?");
        options.put("meals", "What should my daily meals be?");
        options.put("illness", "What may I eat with my illness?");
    }

    List<String> chosenIn(String groupId) {
        return chosen.computeIfAbsent(groupId, g -> new ArrayList<>());
    }
}
