/*
 * Sends the final sign-up step. The form built in earlier steps is given to the constructor, and
 * role and invitation code are set on it before it is posted through SignUpService. The returned
 * string is read as a token. A usable token is stored through TokenStorer and then the form is
 * passed to onFinish. The value "invalid_invitation" goes to onInvalidInvitation, and a null,
 * empty or "null" reply goes to onError. For an HTTP error, the error body is read and parsed as
 * JSON before onError reports the throwable.
 */
package com.norleto.kdietitian.ralnolia.login.presenter;

import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.login.contract.SignUp3Contract;
import com.norleto.kdietitian.ralnolia.login.model.SignUpService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Retrofit;

public class SignUp3Presenter implements SignUp3Contract.Presenter {
    private SignUp3Contract.View listener;
    private SignUpService service;
    /**
     * Form filled in by earlier steps. signUp3 changes it in place, and this same object is handed
     * to onFinish.
     */
    private SignUpService.UserForm userToAdd;

    public SignUp3Presenter(SignUp3Contract.View listener, SignUpService.UserForm userToAdd) {
        this.listener = listener;
        this.userToAdd = userToAdd;
        // The service must exist before signUp3 runs, so it is created in the constructor.
        init();
    }

    private void init() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(SignUpService.class);
    }

    private boolean validToken(String token) {
        // Rejects null, the empty string and the literal text "null" in any case, such as "NULL".
        return token != null && !token.isEmpty() && !token.equalsIgnoreCase("null");
    }

    @Override
    public void signUp3(User.Role role, final String invitationCode) {
        // Each call overwrites role and invitation code on the shared form, so a retry sends the
        // latest values.
        userToAdd.setRole(role);
        userToAdd.setInvitationCode(invitationCode);
        service.signUp3(userToAdd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String token) throws Exception {
                        if (validToken(token)) {
                            // "invalid_invitation" passes validToken, so it has to be singled out
                            // here before the reply is stored as a token.
                            if ("invalid_invitation".equals(token)) {
                                listener.onInvalidInvitation();
                            } else {
                                TokenStorer.storeToken(token);
                                listener.onFinish(userToAdd);
                            }
                        } else {
                            // Here the token is null, empty or "null", and that value is passed to
                            // onError as is.
                            listener.onError(token);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only HTTP errors carry a response whose error body can be inspected.
                        if (throwable instanceof HttpException) {
                            ResponseBody res = ((HttpException) throwable).response().errorBody();
                            if (res != null) {
                                // Parsing the error body may throw; such a failure is caught so
                                // onError still runs. The body can also be read only once.
                                try {
                                    JSONObject json = new JSONObject(res.string());
                                    // optInt yields 0 when the body has no numeric status field,
                                    // so a missing status never equals 403.
                                    int status = json.optInt("status");
                                    if (status == 403) {
                                        // 403 gets no separate handling
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Every failure, HTTP or not, parsed or not, ends by reporting the
                        // throwable's string to the view.
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }
}
