/*
 * Lets the user swipe through every player's details. onCreate builds a ViewPager in code and
 * loads the player list, first over HTTP and then from the bundled asset if that fails. updateUI
 * installs an adapter that builds one PlayerFragment per player by id, then moves to the page
 * whose id equals the intent's server id. The activity implements PlayerCallbacks because
 * PlayerFragment casts its host to that interface, but its callback does nothing.
 */
package com.pelveren.android.BodyBossBeta.ui.player;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.BaseActivity;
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

import java.util.List;

/**
 * Activity using the view pager to navigate to each player detail view.
 */
public class PlayerPagerActivity extends BaseActivity
        implements PlayerFragment.PlayerCallbacks {

    private static final String TAG = PlayerPagerActivity.class.getSimpleName();

    public static final String EXTRA_PLAYER_SERVER_ID = "PlayerPagerActivity.PlayerServerId";

    ViewPager mViewPager;
    private Disposable mDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewPager = new ViewPager(this);
        // FragmentStatePagerAdapter adds page fragments to a container found by view id, so a
        // pager created in code needs an id.
        mViewPager.setId(R.id.viewPager);
        setContentView(mViewPager);

        // The same request-with-fallback chain as PlayerFragment.loadData. Each page fragment then
        // makes its own request for the same list.
        RxHttpManager.getInstance().getPlayers("https://data.example/players.json")
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends PlayersResponse>>() {
                    @Override
                    public ObservableSource<? extends PlayersResponse> apply(Throwable throwable) throws Exception {
                        return RxFileManager.getInstance().getPlayers("json/leaderboard.json");
                    }
                })
                .flatMap(new Function<PlayersResponse, ObservableSource<List<Player>>>() {
                    @Override
                    public ObservableSource<List<Player>> apply(PlayersResponse playersResponse) throws Exception {
                        return Observable.just(playersResponse.getData());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Player>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<Player> players) {
                        // Each emitted list installs a new adapter, which replaces all pages.
                        updateUI(players);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "", e);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is requested in onCreate, so the request is released here.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void updateUI(final List<Player> players) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        mViewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {

            @Override
            public int getCount() {
                // The page count follows the list size, so an empty list shows no pages.
                return players.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each page is built from the player's id, so PlayerFragment finds the player by
                // id in its own copy of the list.
                return PlayerFragment.newInstance(Long.valueOf(players.get(position).getId()));
            }
        });

        Intent intent = getIntent();

        Long serverId;
        // When the extra is missing, -1 is used. If no id matches, the loop leaves the pager on
        // its first page.
        serverId = intent.getLongExtra(EXTRA_PLAYER_SERVER_ID, -1);

        for (int index = 0; index < players.size(); index++) {

            // For example, with ids [5, 9, 12] and extra 9, the pager opens at index 1.
            if (players.get(index).getId() == serverId) {

                mViewPager.setCurrentItem(index);
                // The first matching player wins, whereas PlayerFragment keeps the last match.
                break;
            }
        }
    }

    /**
     * Left empty, so the title does not follow the page being shown.
     */
    @Override
    public void onPlayerUpdated(Player player) {
    }
}
