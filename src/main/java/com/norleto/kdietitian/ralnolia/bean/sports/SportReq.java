/*
 * Request data that passes sportsId, fat and planTime as strings, with setters only.
 */
package com.norleto.kdietitian.ralnolia.bean.sports;

import java.io.Serializable;

import lombok.Setter;

@Setter
public class SportReq implements Serializable {

    private String sportsId;
    private String fat;
    private String planTime;
}
