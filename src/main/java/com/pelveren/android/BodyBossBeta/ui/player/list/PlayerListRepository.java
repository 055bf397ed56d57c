/*
 * Fetches players over HTTP, reads a bundled JSON file when that request fails, copies each
 * response entry into a PlayerListItem, and hands the resulting list to the callback on the
 * Android main thread. The fetch and mapping run on the IO scheduler. If the fallback also fails,
 * the error is only logged, so the callback is never called.
 */
package com.pelveren.android.BodyBossBeta.ui.player.list;

import com.pelveren.android.BodyBossBeta.util.Log;
import com.pelveren.android.core.RxFileManager;
import com.pelveren.android.core.RxHttpManager;
import com.pelveren.android.core.data.response.player.Player;
import com.pelveren.android.core.data.response.player.PlayersResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlayerListRepository implements PlayerListContract.Repository {

    private static final String TAG = PlayerListRepository.class.getSimpleName();

    @Override
    public void getData(Callback callback) {

        // Without a callback there is nowhere to deliver results, so the request is never started.
        if(callback == null) return;

        RxHttpManager.getInstance().getPlayers("https://leaderboard-data.example/players.json")
            .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends PlayersResponse>>() {
                // Any error from the network observable switches to the local file, whatever its
                // cause; if reading that file fails too, the error goes on to onError below.
                @Override
                public ObservableSource<? extends PlayersResponse> apply(Throwable throwable) throws Exception {
                    // If an error occurs, fall back to the local file
                    return RxFileManager.getInstance().getPlayers("json/leaderboard.json");
                }
            })
            .flatMap(new Function<PlayersResponse, ObservableSource<List<PlayerListItem>>>() {
                // Each response becomes exactly one list emission in the response's own entry
                // order; sorting by position happens later in PlayerListFragment.
                @Override
                public ObservableSource<List<PlayerListItem>> apply(PlayersResponse playersResponse) throws Exception {
                    // A null response or null data yields an empty list, which
                    // PlayerListFragment.showData shows as an empty list.
                    List<PlayerListItem> list = new ArrayList<>();
                    if(playersResponse != null && playersResponse.getData() != null ) {
                         for (Player player : playersResponse.getData()) {
                            // Fields are copied one to one; for example, an entry with position 3
                            // becomes an item with position 3, which PlayerListItemAdapter later
                            // passes to StringUtils.ordinalize.
                            PlayerListItem playerListItem = new PlayerListItem();
                            playerListItem.setId(player.getId());
                            playerListItem.setName(player.getName());
                            playerListItem.setPosition(player.getPosition());
                            playerListItem.setScore(player.getScore());
                            playerListItem.setGroups(player.getGroups());
                            playerListItem.setImageUrl(player.getImageUrl());
                            playerListItem.setHeight(player.getHeight());
                            playerListItem.setGender(player.getGender());
                            playerListItem.setBirthdate(player.getBirthdate());
                            playerListItem.setNumber(player.getNumber());
                            playerListItem.setCreatedAt(player.getCreatedAt());
                            playerListItem.setUpdatedAt(player.getUpdatedAt());
                            list.add(playerListItem);
                        }
                    }
                    return Observable.just(list);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<PlayerListItem>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<PlayerListItem> playerListItems) {
                    // Runs on the main thread because of observeOn, so a presenter callback can
                    // call the view's showData directly.
                    callback.onDataLoaded(playerListItems);
                }

                @Override
                public void onError(Throwable e) {
                    // The error is logged with an empty message and the callback is skipped, so
                    // the view keeps whatever it showed before.
                    Log.e(TAG, "", e);
                }

                @Override
                public void onComplete() {

                }
            });
    }
}
