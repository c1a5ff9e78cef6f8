/*
 * Runs a one-to-one chat with a single peer, passing ordinary message work (loading, sending text,
 * images and objects, retry, delete) to a ChatPresenterLegacy. When one side has the normal role
 * and the other the dietitian role, the chat becomes a consult conversation. It then registers as
 * an IM message listener, loads the relation state from RelationService, and drives the consult
 * request through request, cancel, accept, refuse, payment and ending. Each successful server
 * change is sent to the peer as a RelationMessage and pushed to the view through
 * notifyRelationChanged. Relation messages arriving from the peer trigger a re-query. install or
 * installWithProfile must run before any other call, and uninstall detaches the view.
 */
package com.norleto.kdietitian.tnecesoc.friend.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;
import com.norleto.kdietitian.ralnolia.bean.relation.RelationRequest;
import com.norleto.kdietitian.ralnolia.dietitian.model.RecipeService;
import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.ProfileCustodian;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.alipay.AlipayResponse;
import com.norleto.kdietitian.tnecesoc.alipay.AlipayUtils;
import com.norleto.kdietitian.tnecesoc.friend.bean.RelationMessage;
import com.norleto.kdietitian.tnecesoc.friend.contract.ChatContract;
import com.norleto.kdietitian.tnecesoc.util.RelationPaymentDialog;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;
import com.norleto.kdietitian.tnecesoc.util.TIMMessageUtils;
import com.norleto.kdietitian.tnecesoc.wxapi.WeChatPay;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import retrofit2.HttpException;

public class C2CChatPresenter implements ChatContract.C2CChatPresenter, TIMMessageListener {

    /**
     * Set to null by uninstall; the asynchronous callbacks test it before use because server and
     * IM results can arrive after the screen is gone.
     */
    private ChatContract.C2CChatView view;

    /**
     * Null until installWithProfile sets it or the profile load started by install completes;
     * while it is null, isConsultStyleConversation returns false, so every consult operation is
     * skipped.
     */
    private Profile peerProfile;
    /**
     * Latest relation and request state known for this pair. It stays null until the first load in
     * initForConsulting finishes, and the consult operations below read it without reloading, so
     * they rely on that load having completed.
     */
    private RelationService.RelationResult relationResult;
    /**
     * Created in install or installWithProfile; every plain chat call and sendInstance go through
     * it, so it must exist before those calls.
     */
    private ChatPresenterLegacy chatPresenterLegacy;

    private RelationService relationService;
    private RecipeService recipeService;

    /**
     * Peer identity used for the IM conversation, the server relation calls, and the match against
     * incoming messages in onNewMessages.
     */
    private String peerUsername;

    /**
     * Only builds the two Retrofit service proxies from the shared default Retrofit; the chat is
     * not usable until one of the install methods runs.
     */
    public C2CChatPresenter(ChatContract.C2CChatView view) {
        this.view = view;
        relationService = RetrofitHelper.getDefaultRetrofit().create(RelationService.class);
        recipeService = RetrofitHelper.getDefaultRetrofit().create(RecipeService.class);
    }

    /**
     * Used when only the username is known: the chat delegate is ready at once, but the title and
     * the choice between plain and consult setup wait for the asynchronous profile load in
     * initAsC2C.
     */
    @Override
    public void install(String peerUsername) {
        this.peerUsername = peerUsername;
        chatPresenterLegacy = new ChatPresenterLegacy(view, TIMConversationType.C2C, peerUsername);
        initAsC2C();
    }

    /**
     * Used when the caller already has the profile, so the title and the plain-or-consult choice
     * are made synchronously with no profile request.
     */
    @Override
    public void installWithProfile(Profile peer) {
        this.peerUsername = peer.getUsername();
        this.peerProfile = peer;
        chatPresenterLegacy = new ChatPresenterLegacy(view, TIMConversationType.C2C, peerUsername);
        if (view != null) {
            view.setupChatName(peer.getNickname());
        }
        // Consult setup first needs the relation state from the server, whereas a plain chat can
        // be set up straight away from the profile.
        if (isConsultStyleConversation()) {
            initForConsulting();
        } else {
            if (view != null) {
                view.setupC2C(peerProfile);
            }
        }
    }

    /**
     * Loads the peer profile, then takes the same branch as installWithProfile. The work runs on
     * the io scheduler and the result is delivered on the main thread, where the view may be
     * touched.
     */
    @SuppressLint("CheckResult")
    private void initAsC2C() {
        ProfileCustodian
            .INSTANCE.getProfile(peerUsername)
            .subscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Profile>() {
                @Override
                public void accept(Profile profile) throws Exception {
                    // Stored before the role check because isConsultStyleConversation and
                    // initForConsulting both read peerProfile.
                    C2CChatPresenter.this.peerProfile = profile;
                    if (C2CChatPresenter.this.view != null) {
                        C2CChatPresenter.this.view.setupChatName(C2CChatPresenter.this.peerProfile.getNickname());
                    }
                    if (C2CChatPresenter.this.isConsultStyleConversation()) {
                        C2CChatPresenter.this.initForConsulting();
                    } else {
                        if (C2CChatPresenter.this.view != null) {
                            C2CChatPresenter.this.view.setupC2C(peerProfile);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On failure, peerProfile stays null and the view gets neither chat setup; the
                    // error is only logged and passed to Errors.error.
                    throwable.printStackTrace();
                    Errors.error(throwable.toString());
                }
            });
    }

    /**
     * Precondition: peerProfile is set and the two roles form a normal–dietitian pair. Both
     * callers check this through isConsultStyleConversation.
     */
    private void initForConsulting() {
        User.Role myRole = ProfileCacheManager.getProfile().getRole();
        User.Role otherRole = peerProfile.getRole();

        // The listener is registered only for consult conversations; uninstall removes it under
        // the same condition.
        TIMManager.getInstance().addMessageListener(this);

        // Observable.never emits nothing and never completes, so if neither role pairing matches,
        // for example two dietitians, neither callback runs and the view gets no consult setup.
        Observable<Wrapper<RelationService.RelationResult>> observable = Observable.never();
        // The dietitian side and the client side query the same relation through different
        // endpoints, chosen by which role this user has.
        if (myRole == User.Role.dietitian && otherRole == User.Role.normal) {
            observable = relationService.findBetweenForDoctor(TokenStorer.getTokenHeaderValue() ,peerProfile.getUsername());
        } else if (myRole == User.Role.normal && otherRole == User.Role.dietitian) {
            observable = relationService.findBetweenForClient(TokenStorer.getTokenHeaderValue() ,peerProfile.getUsername());
        }
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Wrapper<RelationService.RelationResult>>() {
                @Override
                public void accept(Wrapper<RelationService.RelationResult> relationResultWrapper) throws Exception {
                    // Stored before the view is set up so that later request, payment and end
                    // actions see the loaded state.
                    relationResult = relationResultWrapper.getContent();
                    if (view != null) {
                        view.setupConsultStyleC2C(peerProfile, relationResult);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Errors.error(throwable.toString());
                }
            });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> timMessages) {
        for (TIMMessage message: timMessages) {
            if (Objects.equals(peerUsername, message.getConversation().getPeer())) {
                if (message.getElementCount() > 0 && message.getElement(0) instanceof TIMCustomElem) {
                    TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
                    if (TIMMessageUtils.CustomTypes.RELATION_MESSAGE == TIMMessageUtils.getCustomTypeFromTIMElem(customElem)) {
                        // Each matching message in a batch starts its own query, so three relation
                        // messages delivered together cause three refreshes.
                        refreshRelationState();
                    }
                }
            }
        }
        // Returning false does not consume the messages, so other registered IM listeners still
        // receive them.
        return false;
    }

    @Override
    public void refreshAfterPaid() {
        view.showLoading();
        // A Handler built with no argument binds to the calling thread's looper, so this must be
        // called on a looper thread; the Alipay callback calls it on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.dismissLoading();
                }
                refreshRelationState();
            }
        }, 2000);
    }

    @Override
    public void refreshRelationState() {
        User.Role myRole = ProfileCacheManager.getProfile().getRole();
        Observable<Wrapper<RelationService.RelationResult>> observable = Observable.never();
        if (myRole == User.Role.dietitian && peerProfile.getRole() == User.Role.normal) {
            observable = relationService.findBetweenForDoctor(TokenStorer.getTokenHeaderValue(), peerUsername);
        } else if (myRole == User.Role.normal && peerProfile.getRole() == User.Role.dietitian) {
            observable = relationService.findBetweenForClient(TokenStorer.getTokenHeaderValue(), peerUsername);
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<RelationService.RelationResult>>() {
                    @Override
                    public void accept(Wrapper<RelationService.RelationResult> relationResultWrapper) throws Exception {
                        relationResult = relationResultWrapper.getContent();
                        if (view != null) {
                            view.notifyRelationChanged(relationResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof HttpException) {
                            HttpException e = (HttpException) throwable;
                            // HTTP 429 (Too Many Requests) is shown as a server-busy notice and
                            // returns early, so it is neither logged nor passed to Errors.error.
                            if (e.code() == 429) {
                                if (view != null) {
                                    view.showServerBusy();
                                }
                                return;
                            }
                        }
                        throwable.printStackTrace();
                        Errors.error(throwable.toString());
                    }
                });
    }

    @Override
    public void requestConsult(ConsultType consultType) {
        if (iAmConsulting()) {
            relationService.requestRelation(TokenStorer.getTokenHeaderValue(), peerUsername, consultType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<RelationRequest>>() {
                    @Override
                    public void accept(Wrapper<RelationRequest> relationRequestWrapper) throws Exception {
                        // The peer is told about the new request with the consult taken from the
                        // server response, so the message carries the stored consult and not the
                        // argument passed in.
                        sendInstance(RelationMessage.create(RelationMessage.Type.REQUEST_CONSULT, relationRequestWrapper.getContent().getConsult()));
                        // Local state is rebuilt from the returned request rather than re-queried,
                        // which spares a round trip before the view updates.
                        relationResult = RelationService.RelationResult.buildWhenHasRequest(relationRequestWrapper.getContent());
                        if (view != null) {
                            view.notifyRelationChanged(relationResult);
                        }
                    }
                },  new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Errors.error(throwable.toString());
                    }
                });
        }
    }

    @Override
    public void cancelRequest() {
        // The requester's side only. The && short-circuits, so relationResult is read only in a
        // consult conversation where this user is the requester, and then it must already be
        // loaded.
        if (iAmConsulting() && this.relationResult.hasRequest()) {
            // The request id comes from the cached relationResult, so a stale state cancels
            // whatever request was last loaded.
            relationService.cancelRelationRequest(TokenStorer.getTokenHeaderValue(), this.relationResult.getRequest().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<RelationRequest>>() {
                    @Override
                    public void accept(Wrapper<RelationRequest> relationRequestWrapper) throws Exception {
                        sendInstance(RelationMessage.create(RelationMessage.Type.CONSULT_REQUEST_CANCELED, relationRequestWrapper.getContent().getConsult()));
                        relationResult = RelationService.RelationResult.buildWhenHasRequest(relationRequestWrapper.getContent());
                        if (view != null) {
                            view.notifyRelationChanged(relationResult);
                        }
                    }
                },  new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Errors.error(throwable.toString());
                    }
                });
        }
    }

    @Override
    public void acceptRequest() {
        // The dietitian's side: acting on a request requires the peer to be the normal-role
        // requester and a pending request to be present in the cached state.
        if (peerIsConsulting() && this.relationResult.hasRequest()) {
            relationService.acceptRelationRequest(TokenStorer.getTokenHeaderValue(), this.relationResult.getRequest().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Wrapper<RelationRequest>>() {
                        @Override
                        public void accept(Wrapper<RelationRequest> relationRequestWrapper) throws Exception {
                            sendInstance(RelationMessage.create(RelationMessage.Type.CONSULT_REQUEST_ACCEPTED, relationRequestWrapper.getContent().getConsult()));
                            relationResult = RelationService.RelationResult.buildWhenHasRequest(relationRequestWrapper.getContent());
                            if (view != null) {
                                view.notifyRelationChanged(relationResult);
                            }
                        }
                    },  new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Errors.error(throwable.toString());
                        }
                    });
        }
    }

    @Override
    public void refuseRequest() {
        // Same guard and flow as acceptRequest, except that the server rejects the request and the
        // peer receives a rejection message.
        if (peerIsConsulting() && this.relationResult.hasRequest()) {
            relationService.rejectRelationRequest(TokenStorer.getTokenHeaderValue(), this.relationResult.getRequest().getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Wrapper<RelationRequest>>() {
                        @Override
                        public void accept(Wrapper<RelationRequest> relationRequestWrapper) throws Exception {
                            sendInstance(RelationMessage.create(RelationMessage.Type.CONSULT_REQUEST_REJECTED, relationRequestWrapper.getContent().getConsult()));
                            relationResult = RelationService.RelationResult.buildWhenHasRequest(relationRequestWrapper.getContent());
                            if (view != null) {
                                view.notifyRelationChanged(relationResult);
                            }
                        }
                    },  new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Errors.error(throwable.toString());
                        }
                    });
        }
    }

    @Override
    public void queryRegPrice() {
        if (iAmConsulting() && relationResult.hasRequest()) {
            view.showPriceAndAskPurchase(relationResult.getRequest().getConsult().getPrice());
        }
    }

    @Override
    public void purchaseRelation(final Activity activity, RelationPaymentDialog.Payment payment) {
        if (iAmConsulting() && relationResult.hasRequest()) {
            switch (payment) {
                case WXPAY:
                    // The server returns a ready PayReq, which is handed to the WeChat SDK; this
                    // branch shows no result and does not call refreshAfterPaid.
                    relationService.payByWeChat(TokenStorer.getTokenHeaderValue(), peerUsername, relationResult.getRequest().getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<PayReq>() {
                                @Override
                                public void accept(PayReq payReq) throws Exception {
                                    WeChatPay.with(activity).pay(payReq);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    Errors.error(throwable.toString());
                                }
                            });
                    break;
                case ALIPAY:
                    // The server returns an order string, which flatMap passes to AlipayUtils to
                    // run the payment. subscribeOn governs the subscription of the whole chain, so
                    // the server call starts on the io scheduler, and the result is observed on
                    // the main thread.
                    relationService.payByAli(TokenStorer.getTokenHeaderValue(), peerUsername, relationResult.getRequest().getId())
                            .flatMap(new Function<Wrapper<String>, ObservableSource<AlipayResponse>>() {
                                @Override
                                public ObservableSource<AlipayResponse> apply(Wrapper<String> stringWrapper) throws Exception {
                                    return AlipayUtils.with(activity).pay(stringWrapper.getContent());
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<AlipayResponse>() {
                                @Override
                                public void accept(AlipayResponse alipayResponse) throws Exception {
                                    // Only a successful response refreshes the relation, after the
                                    // 2000 ms wait in refreshAfterPaid; a failed response only
                                    // tells the view.
                                    if (alipayResponse.isSuccessful()) {
                                        if (view != null) {
                                            view.showPurchaseSuccess();
                                        }
                                        refreshAfterPaid();
                                    } else {
                                        if (view != null) {
                                            view.showPurchaseFailed();
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Errors on this path are only printed; neither the view nor
                                    // Errors is informed.
                                    throwable.printStackTrace();
                                }
                            });
                    break;
            }
        }
    }

    @Override
    public void checkCanEndRelation() {
        if (isConsultStyleConversation()) {
            if (relationResult.hasRelation()) {
                // Example: if this user is normal and the peer a dietitian with an active
                // relation, showCanEndRelation(true) is called with no request; with the roles
                // swapped, the endable call decides.
                if (ProfileCacheManager.getProfile().getRole() == User.Role.normal) {
                    if (view != null) {
                        view.showCanEndRelation(true);
                    }
                } else {
                    relationService.endable(TokenStorer.getTokenHeaderValue(), relationResult.getRelation().getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Wrapper<Boolean>>() {
                                @Override
                                public void accept(Wrapper<Boolean> booleanWrapper) throws Exception {
                                    if (view != null) {
                                        view.showCanEndRelation(booleanWrapper.getContent());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    Errors.error(throwable.toString());
                                }
                            });
                }
            }
        }
    }

    @Override
    public void endRelation() {
        if (isConsultStyleConversation()) {
            if (relationResult.hasRelation()) {
                relationService.endRelation(TokenStorer.getTokenHeaderValue(), relationResult.getRelation().getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Wrapper<Boolean>>() {
                            @Override
                            public void accept(Wrapper<Boolean> booleanWrapper) throws Exception {
                                // The consult of the ended relation is kept before the state is
                                // reset, since the reset result has no relation.
                                com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet endedConsult = relationResult.getRelation().getConsult();
                                // The reset state has neither relation nor request, so the view
                                // returns to its starting consult state with no re-query.
                                relationResult = RelationService.RelationResult.buildWhenNoRelationAndNoRequest();
                                sendInstance(RelationMessage.create(RelationMessage.Type.RELATION_ENDED, endedConsult));
                                if (view != null) {
                                    view.notifyRelationChanged(relationResult);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                Errors.error(throwable.toString());
                            }
                        });
            }
        }
    }

    /**
     * True exactly when one side is normal and the other a dietitian, in either direction; false
     * while peerProfile is still null. Example: this user dietitian and peer normal makes
     * peerConsulting true, so the result is true.
     */
    private boolean isConsultStyleConversation() {
        boolean result = false;
        if (peerProfile != null) {
            User.Role myRole = ProfileCacheManager.getProfile().getRole();
            User.Role otherRole = peerProfile.getRole();

            boolean iAmConsulting = myRole == User.Role.normal && otherRole == User.Role.dietitian;
            boolean peerConsulting = myRole == User.Role.dietitian && otherRole == User.Role.normal;

            result = iAmConsulting || peerConsulting;
        }
        return result;
    }

    /**
     * True only when this user is the normal-role client and the peer the dietitian, the side that
     * requests and pays.
     */
    private boolean iAmConsulting() {
        boolean result = false;
        if (isConsultStyleConversation()) {
            User.Role myRole = ProfileCacheManager.getProfile().getRole();
            User.Role otherRole = peerProfile.getRole();
            result = myRole == User.Role.normal && otherRole == User.Role.dietitian;
        }
        return result;
    }

    /**
     * True only when this user is the dietitian and the peer the normal-role client, the side that
     * accepts or refuses requests.
     */
    private boolean peerIsConsulting() {
        boolean result = false;
        if (isConsultStyleConversation()) {
            User.Role myRole = ProfileCacheManager.getProfile().getRole();
            User.Role otherRole = peerProfile.getRole();
            result = myRole == User.Role.dietitian && otherRole == User.Role.normal;
        }
        return result;
    }

    @Override
    public void loadMoreMessage() {
        // Plain chat operations pass straight to the delegate created at install, which must have
        // run first.
        chatPresenterLegacy.loadMoreMessage();
    }

    @Override
    public void sendText(String text) {
        chatPresenterLegacy.sendText(text);
    }

    @Override
    public void sendImage(Uri fileUri) {
        chatPresenterLegacy.sendImage(fileUri);
    }

    @Override
    public <T> void sendInstance(T instanceBean) {
        // Also the channel for the RelationMessage notices sent by the consult operations above.
        chatPresenterLegacy.sendInstance(instanceBean);
    }

    @Override
    public void sendRecipe(String recipeId) {

        // The recipe is sent through the server API, not through the chat delegate. Completion
        // needs no action, and only a failure is reported to the view.
        this.recipeService
            .sendRecipe(TokenStorer.getTokenHeaderValue(), recipeId, peerUsername)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action() {
                @Override
                public void run() throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    // The view may have been uninstalled before the failure arrives.
                    if (view != null) {
                        view.showFailure(throwable.toString());
                    }
                }
            });
    }

    @Override
    public void retrySending(TIMMessage message) {
        chatPresenterLegacy.retrySending(message);
    }

    @Override
    public void delete(TIMMessage message) {
        chatPresenterLegacy.delete(message);
    }

    @Override
    public void uninstall() {
        view = null;
        chatPresenterLegacy.uninstall();
        if (isConsultStyleConversation()) {
            TIMManager.getInstance().removeMessageListener(this);
        }
    }

}
