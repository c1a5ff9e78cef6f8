/*
 * Holds one reply text that Gson fills from the JSON body returned after adding a quick reply.
 */
package com.norleto.kdietitian.im.bean;

import java.io.Serializable;

public class AddReplyBean implements Serializable {

    private String reply;


    public String getReply() {
        return reply;
    }

}
