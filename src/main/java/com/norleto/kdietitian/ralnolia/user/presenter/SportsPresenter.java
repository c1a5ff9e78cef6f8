/*
 * Backs the sports screen with two sources: server requests for searching, adding and deleting
 * sport records, and a local Realm store. The store holds today's added sports (SportPlayed) and a
 * single running history (SportHistory). Searches keep the last name and the next page number in
 * fields, so loadMoreSearchResult continues where fuzzySearchSports started. Adding and deleting
 * go to the server first and only on success change the Realm copy. Realm objects are read and
 * written inside transactions and copied into plain Sports before they reach the view.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import com.norleto.kdietitian.ralnolia.bean.sports.SportHistory;
import com.norleto.kdietitian.ralnolia.bean.sports.SportPlayed;
import com.norleto.kdietitian.ralnolia.bean.sports.SportRealm;
import com.norleto.kdietitian.ralnolia.bean.sports.SportRecord;
import com.norleto.kdietitian.ralnolia.bean.sports.SportReq;
import com.norleto.kdietitian.ralnolia.bean.sports.Sports;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.contract.SportsContract;
import com.norleto.kdietitian.ralnolia.user.model.SportsService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class SportsPresenter implements SportsContract.Presenter {

    // 只处理这一天的事情
    private Realm realm;
    /**
     * validSearchParam compares the whole param against these entries, so only a query that is
     * exactly one of these marks is rejected; for example ")" is refused but "rice)" passes.
     */
    private static final List<String> invalidSearchParamList = Arrays.asList("(", ")", ",", "（",
            "）", "，", ":", "：", ".", "。", "＞", "＜");

    private SportsContract.View listener;

    private SportsService service;

    /**
     * Name of the last fuzzy search, reused by loadMoreSearchResult. It is null until the first
     * search.
     */
    private String searchNameCache;
    /**
     * Next page to request. Both search methods use the value and then increment it when the
     * request is built, before any reply arrives.
     */
    private int searchPage;

    public SportsPresenter(SportsContract.View view) {
        this.listener = view;
        init();
    }

    private void init() {
        // Realm instances are tied to the thread that opened them, so synchronous use of this
        // field, as in removeSport(Sports), must happen on the thread that built the presenter.
        // Async transactions receive their own instance as the execute parameter.
        realm = Realm.getDefaultInstance();
        service = RetrofitHelper.getDefaultRetrofit().create(SportsService.class);
    }

    @Override
    public boolean validSearchParam(String param) {
        return !invalidSearchParamList.contains(param);
    }

    @Override
    public void fuzzySearchSports(String name) {
        // A new search resets paging. This call requests page 0 with 8 items and leaves searchPage
        // at 1, so the first loadMoreSearchResult asks for page 1 and the next for page 2.
        this.searchPage = 0;
        this.searchNameCache = name;
        service.fuzzySearchSports(TokenStorer.getTokenHeaderValue(), name, searchPage++, 8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<Sports>>() {
                    @Override
                    public void accept(Page<Sports> sportPage) throws Exception {
                        listener.onSearchedSports(sportPage.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        listener.onError(throwable.toString());
                    }
                });
    }

    @Override
    public void loadMoreSearchResult() {
        // Continues only after fuzzySearchSports stored a non-empty name; otherwise the view gets
        // an error and no request is sent.
        if (searchNameCache != null && !searchNameCache.isEmpty()) {
            service.fuzzySearchSports(TokenStorer.getTokenHeaderValue(), searchNameCache, searchPage++, 8)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Page<Sports>>() {
                        @Override
                        public void accept(Page<Sports> sportPage) throws Exception {
                            listener.onLoadMoreSearchedSports(sportPage.getContent());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            listener.onError(throwable.toString());
                        }
                    });
        } else {
            Log.e("SportsPresenter", "loadMoreSearchResult: wtf?");
            listener.onError("load more error: no param");
        }
    }

    @Override
    public void getAddedSports() {
        // A Vector because it is filled on Realm's background thread and read in onSuccess on the
        // caller's looper thread. It stays empty when nothing was added today.
        List<Sports> res = new Vector<>();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                SportPlayed sportPlayed = findPlayed(realm);
                if (sportPlayed != null && sportPlayed.getSports() != null) {
                    // Sorted by the name field. Each managed SportRealm is copied out with
                    // SportRealm.to, because managed objects cannot be used on another thread
                    // after the transaction.
                    RealmResults<SportRealm> sports = sportPlayed.getSports().sort("name");
                    for (SportRealm sport : sports) {
                        res.add(SportRealm.to(sport));
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                listener.onShowAddedSports(res);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                listener.onError(error.toString());
            }
        });
    }

    @Override
    public void getHistorySports() {
        // Same pattern as getAddedSports, but the list keeps the stored order of the single
        // SportHistory object and is not sorted.
        List<Sports> res = new Vector<>();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                SportHistory sportHistory = findHistory(realm);
                if (sportHistory != null && sportHistory.getSports() != null) {
                    for (SportRealm sportRealm : sportHistory.getSports()) {
                        res.add(SportRealm.to(sportRealm));
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                listener.onShowHistorySports(res);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                listener.onError(error.toString());
            }
        });
    }

    @Override
    public void addSport(SportReq sports) {
        service.addSport(TokenStorer.getTokenHeaderValue(), sports)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<SportRecord>>>() {
                    @Override
                    public void accept(final Wrapper<List<SportRecord>> wrapper) {
                        // Without a Realm the server add has still happened, but the view receives
                        // no callback at all.
                        if (realm != null) {
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Only the first record in the server reply is stored, into
                                    // both today's list and the history. An empty reply changes
                                    // nothing but still ends in onNotifyUpdates.
                                    List<SportRecord> spList = wrapper.getContent();
                                    if (wrapper != null && spList.size() > 0) {
                                        // 用户已消耗的运动要即刻更新
                                        updateSportsPlayed(realm, SportRealm.from(spList.get(0)));
                                        updateSportsHistory(realm, SportRealm.from(spList.get(0)));
                                    }
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // Fires after the Realm commit, so the view can reload from
                                    // the store and see the new sport.
                                    listener.onNotifyUpdates();
                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(Throwable error) {
                                    error.printStackTrace();
                                    listener.onError(error.toString());
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        error.printStackTrace();
                        listener.onError(error.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void removeSport(final SportRecord sports) {
        // The server delete goes first, and the local entry is removed only when the server
        // answers true.
        service.deleteSportRecord(TokenStorer.getTokenHeaderValue(), sports.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) {
                        // A false answer leaves the Realm data untouched.
                        if (!b) {
                            if (listener != null) listener.onError("移除不成功, 请稍后再试！");
                        } else if (realm != null) {
                            // The helper removes the entry with this id from today's SportPlayed
                            // list, not from SportHistory. Success sends no callback to the view.
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // 删除历史记录
                                    removeSportsHistory(realm, sports.getId());
                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(Throwable error) {
                                    error.printStackTrace();
                                    if (listener != null) listener.onError(error.toString());
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        error.printStackTrace();
                        listener.onError(error.toString());
                    }
                });
    }

    @Override
    public void removeSport(final Sports sports) {
        // The added list holds the sport's own id; the record to delete is today's entry of it.
        final String[] recordId = new String[1];
        // A synchronous transaction on the presenter's Realm, so this must run on the thread that
        // created it. The one-element array lets the anonymous class hand back the id, because
        // captured locals must be effectively final.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                SportPlayed sportPlayed = findPlayed(realm);
                if (sportPlayed != null && sportPlayed.getSports() != null) {
                    for (SportRealm sport : sportPlayed.getSports()) {
                        // Compares the given sport's id with each stored entry's sport record id
                        // and takes that entry's own id. That id is then used both as the server
                        // record id and as the key for local removal.
                        if (sports.getId() != null && sports.getId().equals(sport.getSportRecordId())) {
                            recordId[0] = sport.getId();
                            break;
                        }
                    }
                }
            }
        });
        // When no entry matches today, no request is sent.
        if (recordId[0] == null) {
            listener.onError("no record of this sport today");
            return;
        }
        service.deleteSportRecord(TokenStorer.getTokenHeaderValue(), recordId[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) {
                        if (!b) {
                            listener.onError("移除不成功, 请稍后再试！");
                        } else {
                            // Runs only after the server has confirmed. Only errors are reported
                            // back; success is silent.
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    removeSportsHistory(realm, recordId[0]);
                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(Throwable error) {
                                    listener.onError(error.toString());
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        listener.onError(error.toString());
                    }
                });
    }

    /**
     * Creates today's SportPlayed on first use, stamped with the current time, then appends the
     * sport. It must run inside a write transaction because createObject needs one; synchronized
     * on the presenter so concurrent async transactions do not interleave here.
     */
    private synchronized void updateSportsPlayed(Realm realm, SportRealm sport) {
        SportPlayed sportPlayed = findPlayed(realm);
        if (sportPlayed == null) {
            sportPlayed = realm.createObject(SportPlayed.class);
            long date = System.currentTimeMillis();
            sportPlayed.setDate(date);
        }
        sportPlayed.addSport(sport);
    }

    /**
     * Does nothing when no SportPlayed matches today.
     */
    private synchronized void removeSportsHistory(Realm realm, String id) {
        SportPlayed sportPlayed = findPlayed(realm);
        if (sportPlayed != null) {
            sportPlayed.removeSport(id);
        }
    }

    /**
     * Keeps one SportHistory, created only when findHistory finds none, so later adds all go into
     * the same object.
     */
    private synchronized void updateSportsHistory(Realm realm, SportRealm sport) {
        SportHistory sportHistory = findHistory(realm);
        if (sportHistory == null) {
            sportHistory = realm.createObject(SportHistory.class);
        }
        sportHistory.addSport(sport);
    }

    /**
     * Finds the entry whose date equals SportPlayed.parseDate of the current time. Which entry
     * counts as today therefore depends on that method and on the clock at the moment of the call.
     */
    private synchronized SportPlayed findPlayed(Realm realm) {
        return realm.where(SportPlayed.class)
                .equalTo("date", SportPlayed.parseDate(System.currentTimeMillis()))
                .findFirst();
    }

    /**
     * Returns the first SportHistory or null. updateSportsHistory never creates a second one.
     */
    private synchronized SportHistory findHistory(Realm realm) {
        return realm.where(SportHistory.class).findFirst();
    }
}
