/*
 * Describes one event in a consultation relationship, holding its event type and an optional
 * consult set, and renders it as localized text for the current user. create builds an instance.
 * inShort gives a one-line summary, and fullText gives a longer message worded for a normal user
 * or a dietitian. Both read the current role from the profile cache and strings from the
 * application instance. Both return an empty string when the role is null or dealer.
 */
package com.norleto.kdietitian.tnecesoc.friend.bean;

import android.content.Context;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.util.Millis;

public class RelationMessage {
    public enum Type {
        REQUEST_CONSULT,
        CONSULT_REQUEST_ACCEPTED,
        CONSULT_REQUEST_REJECTED,
        CONSULT_REQUEST_CANCELED,
        CONSULT_REQUEST_EXPIRED,
        RELATION_CREATED,
        RELATION_ENDED,
        RELATION_EXPIRED,
    }

    private Type content;
    private ConsultSet consult;

    /**
     * The consult may be null; fullText then falls back to the request texts that carry no consult
     * details.
     */
    public static RelationMessage create(Type type, ConsultSet consult) {
        RelationMessage rm = new RelationMessage();
        rm.content = type;
        rm.consult = consult;
        return rm;
    }

    public String inShort() {
        // The role is read on every call, so the same message renders differently after the cached
        // profile changes.
        User.Role myRole = ProfileCacheManager.getProfile().getRole();// role of current user
        if (myRole == null || myRole == User.Role.dealer)
            return "";
        Context res = KDApplication.getInstance();
        String ans = null;
        // A missing type yields the unknown-info text instead of null.
        if (content == null)
            ans = res.getString(R.string.unknown_info);
        else
            switch (content) {
                case REQUEST_CONSULT:
                    ans = res.getString(R.string.consult_request);
                    break;
                case CONSULT_REQUEST_ACCEPTED:
                    ans = res.getString(R.string.accepted_a_consult_request);
                    break;
                case CONSULT_REQUEST_REJECTED:
                    ans = res.getString(R.string.rejected_a_consult_request);
                    break;
                case CONSULT_REQUEST_CANCELED:
                    ans = res.getString(R.string.a_consult_request_is_canceled);
                    break;
                case CONSULT_REQUEST_EXPIRED:
                    ans = res.getString(R.string.a_consult_request_has_expired);
                    break;
                case RELATION_CREATED:
                    ans = res.getString(R.string.create_a_relation);
                    break;
                case RELATION_ENDED:
                    ans = res.getString(R.string.ended_a_relation);
                    break;
                case RELATION_EXPIRED:
                    ans = res.getString(R.string.a_consult_expired);
                    break;
                // All current constants are handled above; the default keeps the result non-null
                // if the enum gains a constant.
                default:
                    ans = "";
            }
        return ans;
    }

    /**
     * Builds a label for the consult's duration type. For CUSTOM, the value from getExpiration is
     * wrapped in Millis, converted with toWeeks, and formatted into the custom-weeks template.
     */
    private String consultTypeText(ConsultSet consultSet) {
        String ans = null;
        // Switching on a null type throws, so the consult set and its type must be present;
        // fullText calls this only after checking that the consult is not null.
        switch (consultSet.getType()) {
            case ONCE:
                ans = KDApplication.getInstance().getString(R.string.once_consult);
                break;
            case ONE_WEEK:
                ans = KDApplication.getInstance().getString(R.string.one_week_consult);
                break;
            case FOUR_WEEKS:
                ans = KDApplication.getInstance().getString(R.string.four_weeks_consult);
                break;
            case CUSTOM:
                ans = String.format(
                        KDApplication.getInstance().getString(R.string.custom_weeks_consult),
                        new Millis(consultSet.getExpiration()).toWeeks());
                break;
            default:
                ans = "";
        }
        return ans;
    }

    public String fullText() {
        User.Role myRole = ProfileCacheManager.getProfile().getRole();// role of current user
        if (myRole == null || myRole == User.Role.dealer)
            return "";
        Context res = KDApplication.getInstance();
        // ans starts as "" so that a role matching neither normal nor dietitian in the inner
        // switches still returns an empty string rather than null.
        String ans = "";
        if (content == null)
            ans = res.getString(R.string.unknown_info);
        else
            switch (content) {
                case REQUEST_CONSULT:
                    // Consult requests are worded differently for the sender's role. The v2
                    // templates take the duration label first and the price second.
                    switch (myRole) {
                        case normal:
                            if (consult == null)
                                ans = res.getString(R.string.user_sent_consult_message);
                            else {
                                // The price is cast to int before formatting, so any fractional
                                // part is dropped; a price of 19.9 would show as 19.
                                ans = String.format(
                                        res.getString(R.string.user_sent_consult_message_v2),
                                        consultTypeText(consult),
                                        (int) consult.getPrice());

                            }
                            break;
                        case dietitian:
                            if (consult == null)
                                ans = res.getString(R.string.dietitian_sent_consult_message);
                            else {
                                ans = String.format(
                                        res.getString(R.string.dietitian_sent_consult_message_v2),
                                        consultTypeText(consult),
                                        (int) consult.getPrice());
                            }
                            break;
                    }
                    break;
                // Accepted, canceled, expired and ended events use one text for every role.
                case CONSULT_REQUEST_ACCEPTED:
                    ans = res.getString(R.string.consult_request_accepted);
                    break;
                case CONSULT_REQUEST_REJECTED:
                    // A rejection is worded per role; other roles keep the empty default.
                    switch (myRole) {
                        case normal:
                            ans = res.getString(R.string.user_rejected_request);
                            break;
                        case dietitian:
                            ans = res.getString(R.string.dietitian_rejected_request);
                            break;
                    }
                    break;
                case CONSULT_REQUEST_CANCELED:
                    ans = res.getString(R.string.consult_request_canceled);
                    break;
                case CONSULT_REQUEST_EXPIRED:
                    ans = res.getString(R.string.consult_request_expired);
                    break;
                // A created relation is reported as a successful payment, worded for the user or
                // the dietitian side.
                case RELATION_CREATED:
                    switch (myRole) {
                        case normal:
                            ans = res.getString(R.string.user_paid_success);
                            break;
                        case dietitian:
                            ans = res.getString(R.string.dietitian_paid_success);
                            break;
                    }
                    break;
                case RELATION_ENDED:
                    ans = res.getString(R.string.consult_end);
                    break;
                case RELATION_EXPIRED:
                    ans = res.getString(R.string.consult_expired);
                    break;
                default:
                    ans = "";
            }
        return ans;
    }
}
