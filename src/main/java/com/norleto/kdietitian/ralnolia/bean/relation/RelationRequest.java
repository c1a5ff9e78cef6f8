/*
 * Holds a request's id, its ConsultSet and its Status. The isStatus helpers put the constant first
 * when calling equals, so a null status gives false rather than throwing.
 */
package com.norleto.kdietitian.ralnolia.bean.relation;

public class RelationRequest {

    private String id;
    private ConsultSet consult;

    private Status status;

    public String getId() {
        return id;
    }

    public boolean isStatusCreated() {
        return Status.created.equals(status);
    }

    public boolean isStatusPaid() {
        return Status.paid.equals(status);
    }

    public boolean isStatusAccepted() {
        return Status.accepted.equals(status);
    }

    public ConsultSet getConsult() {
        return consult;
    }

    /**
     * Only created, paid and accepted have matching isStatus helpers.
     */
    public enum Status {
        created,
        canceled,
        paid,
        accepted,
        rejected
    }
}
