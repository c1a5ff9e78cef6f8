/*
 * Pairs a presenter taking a role and invitation code with view callbacks receiving the finished
 * SignUpService.UserForm, an error message or an invalid-invitation notice.
 */
package com.norleto.kdietitian.ralnolia.login.contract;

import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.login.model.SignUpService;

public interface SignUp3Contract {

    interface View {
        void onFinish(SignUpService.UserForm form);

        void onError(String info);


        void onInvalidInvitation();
    }

    interface Presenter {
        void signUp3(User.Role role, String invitationCode);

    }

}
