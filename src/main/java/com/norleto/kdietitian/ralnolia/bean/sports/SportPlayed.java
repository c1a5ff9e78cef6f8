/*
 * Records the sports done on one day and stores that day as a yyyyMMdd string. Adding a sport that
 * is already present adds its time onto the existing entry instead of adding a new row.
 * removeSport deletes the first entry with a given id.
 */
package com.norleto.kdietitian.ralnolia.bean.sports;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class SportPlayed extends RealmObject {
    /**
     * The pattern is formatted in the device's default time zone, so the same millisecond value
     * can map to different day strings on different devices.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * yyyyMMdd
     */
    private String date;
    private RealmList<SportRealm> sports;

    /**
     * Uses the same pattern as setDate, so the result can be compared directly with a stored date
     * string.
     */
    public static String parseDate(long date) {
        return DATE_FORMAT.format(new Date(date));
    }

    public SportPlayed setDate(long date) {
        this.date = DATE_FORMAT.format(new Date(date));
        return this;
    }

    public RealmList<SportRealm> getSports() {
        return sports;
    }

    public SportPlayed addSport(SportRealm sport) {
        if (sports == null) {
            sports = new RealmList<>();
        }

        boolean exists = false;
        // Matching uses SportRealm.equals, which compares ids only. For example, an entry with
        // time 30 plus an incoming sport with the same id and time 15 becomes 45, and the incoming
        // object itself is not stored.
        for (SportRealm it : sports) {
            if (Objects.equals(it, sport)) {
                it.setTime(it.getTime() + sport.getTime());
                exists = true;
                break;
            }
        }

        if (!exists) {
            sports.add(sport);
        }
        return this;
    }

    public SportPlayed removeSport(String id) {
        if (sports != null) {
            int i = 0;
            // Linear scan by id. If nothing matches, i ends equal to size() and the list is left
            // unchanged; an element with a null id throws NullPointerException.
            while (i < sports.size() && !sports.get(i).getId().equals(id)) {
                i++;
            }

            if (i < sports.size()) {
                sports.remove(i);
            }
        }
        return this;
    }
}
