/*
 * Realm-stored list of recently used sports, newest first, and addSport keeps it below seven
 * entries.
 */
package com.norleto.kdietitian.ralnolia.bean.sports;

import io.realm.RealmList;
import io.realm.RealmObject;

public class SportHistory extends RealmObject {

    private RealmList<SportRealm> sports;

    public RealmList<SportRealm> getSports() {
        return sports;
    }

    /**
     * Creates the list lazily. Entries are matched through SportRealm.equals, which compares ids
     * only, so re-adding a sport moves it to the front instead of duplicating it.
     */
    public SportHistory addSport(SportRealm sport) {
        if (sports == null) {
            sports = new RealmList<>();
        }

        if (sports.contains(sport)) {
            sports.remove(sport);
        }

        // keep at most six entries, the newest first
        while (sports.size() >= 6) {
            // For example, with six entries a new sport drops the last one, and the list ends at
            // six again.
            sports.remove(sports.size() - 1);
        }

        sports.add(0, sport);
        return this;
    }
}
