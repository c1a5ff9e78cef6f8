/*
 * Holder for the Role and Gender enums used by the profile models; Role's declaration order drives
 * Profile.compareTo.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;

public class User implements Serializable {
    public enum Role implements Serializable {
        dietitian,
        dealer,
        normal,
        customerService,
    }

    public enum Gender implements Serializable {
        male,
        female,
        unknown,
    }
}
