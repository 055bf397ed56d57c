/*
 * Links the player list roles: the presenter asks the repository for items, and the repository's
 * callback returns them for the view to show.
 */
package com.pelveren.android.BodyBossBeta.ui.player.list;

import java.util.List;

public interface PlayerListContract {
    interface View {
        void showData(List<PlayerListItem> players);
    }
    interface Presenter {
        void loadData();
    }
    interface Repository {
        interface Callback {
            void onDataLoaded(List<PlayerListItem> players);
        }
        void getData(Callback callback);
    }
}
