/*
 * Picks the IM SDK app id, account type and version string by whether Release.Http reports the
 * production environment.
 */
package com.norleto.kdietitian.ralnolia.im;

import com.norleto.kdietitian.ralnolia.Release;

public class TIMConstants {
    /**
     * These are static finals, fixed once when the class initialises, so a later environment
     * switch does not change them.
     */
    public static final int APP_ID = Release.Http.getEnv() == Release.Environment.PRODUCTION ?
            1400040234 : 1400040104;
    public static final int ACCOUNT_TYPE = Release.Http.getEnv() == Release.Environment.PRODUCTION ?
            15497 : 15460;
    public static final String APP_VERSION = Release.Http.getEnv() == Release.Environment.PRODUCTION ?
            "1.0_alpha_1" : "1.0_eng_2";


}
