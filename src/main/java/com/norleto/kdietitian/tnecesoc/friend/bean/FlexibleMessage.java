/*
 * Maps user roles to message strings and returns the string for a given role, or null when that
 * role has no entry.
 */
package com.norleto.kdietitian.tnecesoc.friend.bean;

import com.norleto.kdietitian.ralnolia.bean.User;

import java.util.HashMap;
import java.util.Map;

public class FlexibleMessage {
    private final Map<User.Role, String> messages;

    public FlexibleMessage() {
        messages = new HashMap<>();
    }

    public String getMessageFor(User.Role role) {
        return messages.get(role);
    }
}
