/*
 * Callbacks for reporting an error message, a finished profile edit and an uploaded avatar's URL.
 */
package com.norleto.kdietitian.emiyayang.info;

public interface OnViewMeListener {

    void onError(String errorText);

    void onEditProfileSuccessful();

    void onPostAvatarFileSuccessful(String urlStr);

}
