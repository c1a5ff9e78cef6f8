/*
 * Sends the old and the new password for the logged-in account with the stored token. It then
 * tells the view whether the password changed, whether the old password was refused, or whether
 * the request failed. The request runs on an io thread and answers on the main thread.
 */
package com.norleto.kdietitian.ralnolia.login.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.login.contract.PasswordContract;
import com.norleto.kdietitian.ralnolia.login.model.PasswordService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the logged-in user's password. The server answers false when the old password is wrong.
 */
public class PasswordPresenter implements PasswordContract.Presenter {

    private PasswordContract.View view;
    private PasswordService service;

    public PasswordPresenter(PasswordContract.View view) {
        this.view = view;
        service = RetrofitHelper.getDefaultRetrofit().create(PasswordService.class);
    }

    /**
     * Sent as the JSON body {"oldPassword": …, "newPassword": …}.
     */
    @SuppressLint("CheckResult")
    @Override
    public void changePassword(String oldPassword, String newPassword) {
        // The keys must match the server's field names exactly; the map's order does not matter.
        Map<String, String> body = new HashMap<>();
        body.put("oldPassword", oldPassword);
        body.put("newPassword", newPassword);
        service.updatePassword(TokenStorer.getTokenHeaderValue(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean changed) {
                        // A null answer counts like false, so any answer but TRUE is reported as a
                        // wrong old password.
                        if (Boolean.TRUE.equals(changed)) {
                            view.onPasswordChanged();
                        } else {
                            view.onCheckOldPasswordWrong();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // HTTP and network failures both land here, with the exception's toString
                        // as the message.
                        throwable.printStackTrace();
                        view.onError(throwable.toString());
                    }
                });
    }
}
