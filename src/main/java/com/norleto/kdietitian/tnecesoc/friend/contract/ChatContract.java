/*
 * Declares the view and presenter interfaces for chat screens built on the Tencent IM TIMMessage
 * type, with a shared base pair and two specialisations: one for two-party chats that adds
 * profile, relation and payment operations, and one for group chats that adds member and group
 * info setup. Each presenter subtype declares its own install(String peer), while uninstall sits
 * in the shared base, so an implementer of either chat kind provides both.
 */
package com.norleto.kdietitian.tnecesoc.friend.contract;

import android.app.Activity;
import android.net.Uri;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;
import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService;
import com.norleto.kdietitian.tnecesoc.util.BaseListView;
import com.norleto.kdietitian.tnecesoc.util.RelationPaymentDialog;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public interface ChatContract {
    interface BaseChatView extends BaseListView<TIMMessage> {
        void notifyStatusChanged(TIMMessage message);

        void pushChat(TIMMessage message);

        void delete(TIMMessage tim);

        /**
         * Overloads the single-message pushChat so a whole batch of messages can be handed to the
         * view in one call.
         */
        void pushChat(List<TIMMessage> message);

        void onUpFetchCompleted(List<TIMMessage> message);

        void onInitialReadReportFinished();

        void onUpFetchFailed();

        void replace(TIMMessage message, TIMMessage re);

        void setupChatName(String name);
    }

    interface C2CChatView extends BaseChatView {
        void setupC2C(Profile profile);

        void notifyRelationChanged(RelationService.RelationResult relationResult);

        void showLoading();

        void dismissLoading();

        void showServerBusy();

        void showCanEndRelation(boolean status);

        void showPriceAndAskPurchase(double price);

        void showPurchaseFailed();

        void showPurchaseSuccess();

        /**
         * Takes the profile and the relation result together, whereas setupC2C and
         * notifyRelationChanged each take only one of them.
         */
        void setupConsultStyleC2C(Profile profile, RelationService.RelationResult relationResult);
    }

    interface MUCChatView extends BaseChatView {
        void setupMUCGroupMembers(List<Profile> profiles);

        void setupMUCGroupInfo(String user_id, Profile profile);
    }

    interface BaseChatPresenter {
        void sendText(String message);

        <T> void sendInstance(T object);

        void sendRecipe(String message);

        void sendImage(Uri imageUri);

        void uninstall();

        void delete(TIMMessage tim);

        void loadMoreMessage();

        void retrySending(TIMMessage tim);
    }

    interface C2CChatPresenter extends BaseChatPresenter {
        void install(String peer);

        /**
         * Alternative to install(String peer) that starts from a Profile object instead of a peer
         * string.
         */
        void installWithProfile(Profile profile);

        void checkCanEndRelation();

        void endRelation();

        void queryRegPrice();

        /**
         * Needs the calling Activity as well as the payment choice from RelationPaymentDialog.
         */
        void purchaseRelation(Activity activity, RelationPaymentDialog.Payment payment);

        void refreshAfterPaid();

        void acceptRequest();

        void refuseRequest();

        void cancelRequest();

        void requestConsult(ConsultType type);

        void refreshRelationState();
    }

    interface MUCChatPresenter extends BaseChatPresenter {
        /**
         * Has the same signature as C2CChatPresenter.install, but is declared separately because
         * BaseChatPresenter does not include an install method.
         */
        void install(String peer);
    }
}
