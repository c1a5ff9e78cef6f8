/* Part of the stand-in for the app's backend: seeding and inspecting the group area, as the server's admin tools would. */
package com.norleto.kdietitian.stubserver;

import java.util.ArrayList;
import java.util.List;

/** Consultations as the app reads them, and the service options a consultation's client chose. */
public final class GroupAdmin {

    private GroupAdmin() {
    }

    /** The consultation of the order as the app's Consultation bean reads it (JSON). */
    public static String consultation(String orderId) {
        synchronized (BackendServer.class) {
            return ConsultEndpoints.consultation(ConsultEndpoints.data().order(orderId)).toString();
        }
    }

    /** The option codes the client chose in the group, in order. */
    public static List<String> chosenQuestions(String groupId) {
        synchronized (BackendServer.class) {
            return new ArrayList<>(GroupEndpoints.data().chosenIn(groupId));
        }
    }
}
