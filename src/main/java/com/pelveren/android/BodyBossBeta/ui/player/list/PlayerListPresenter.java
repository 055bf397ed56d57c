/*
 * Joins one view to one repository: loadData asks the repository for items and passes the
 * callback's list, unchanged, to the view's showData.
 */
package com.pelveren.android.BodyBossBeta.ui.player.list;

import java.util.List;

public class PlayerListPresenter implements PlayerListContract.Presenter {
    private final PlayerListContract.View view;
    private final PlayerListContract.Repository repository;

    PlayerListPresenter(PlayerListContract.View view, PlayerListContract.Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadData() {
        // With no repository, loading does nothing; with no view, the delivered list is dropped
        // without notice.
        if(repository == null) return;
        repository.getData(new PlayerListContract.Repository.Callback() {
            @Override
            public void onDataLoaded(List<PlayerListItem> data) {
                if(view == null) return;
                view.showData(data);
            }
        });
    }

}
