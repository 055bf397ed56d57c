/*
 * Covers the player workout history and its helpers. The first test checks the history tab rows,
 * newest first, each showing a date or in-progress text, and checks that tapping a row opens that
 * workout. The others call pieces directly: the list task's sync, which overwrites a stored row
 * only with a newer fetched copy, the submitted-at comparator, and the image URL mapping.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static com.pelveren.android.BodyBossBeta.ui.workout.player.PlayerWorkoutUtils.getNetworkImageUrl;
import static org.junit.Assert.*;

import android.content.Intent;

import androidx.fragment.app.ListFragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.util.DateUtils;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.store.DaoStore;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerWorkoutListFragmentTest {
    @Test
    public void historyListsNewestFirstWithDateOrInProgressAndTapOpensWorkout() {
        ListFragment list = openTab(R.id.navigation_history, PlayerWorkoutListFragment.class, 3);
        // The dates are formatted through DateUtils from the same millisecond values, so the
        // expected text does not depend on the date format in use.
        assertEquals("Workout of the Day " + DateUtils.getDateString(1719500000000L) + "|Lower Body Strength "
                + DateUtils.getDateString(1718900000000L) + "|Upper Body Power In Progress|", rows(list, R.id.list_item_player_name, R.id.list_item_player_score));
        // Row 1 is the workout with server id 21, which the started intent must carry.
        list.getListView().performItemClick(null, 1, 1);
        Intent intent = nextActivity();
        assertEquals(PlayerWorkoutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("21", intent.getStringExtra(PlayerWorkoutActivity.EXTRA_PLAYER_WORKOUT_SERVER_ID));
    }

    @Test
    public void syncWritesOnlyANewerFetchedWorkoutOverTheStoredRowKeepingItsId() {
        // unsynced has no server id, while stored shares server id 21 with both fetched copies;
        // syncing newer (updated at 200 over 100) overwrites stored's fields but keeps local id 7,
        // and syncing older (150, below 200) changes nothing, leaving one row.
        PlayerWorkout unsynced = new PlayerWorkout(), stored = new PlayerWorkout(), newer = new PlayerWorkout(), older = new PlayerWorkout();
        unsynced.setId(1L);
        stored.setId(7L);
        for (PlayerWorkout w : Arrays.asList(stored, newer, older)) w.setServerId(21L);
        stored.setUpdatedAt(100L);
        newer.setUpdatedAt(200L);
        newer.setName("New");
        older.setUpdatedAt(150L);
        DaoStore.getPlayerWorkoutDao().insertInTx(unsynced, stored);
        // doInBackground is called directly on the test thread, so its writes are done before the
        // rows are read.
        new PlayerWorkoutListAsyncTask().doInBackground(Arrays.asList(newer));
        new PlayerWorkoutListAsyncTask().doInBackground(Arrays.asList(older));
        List<PlayerWorkout> rows = DaoStore.loadPlayerWorkouts();
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(7), rows.get(0).getId());
        assertEquals("New", rows.get(0).getName());
    }

    @Test
    public void submittedAtComparatorSortsNewestFirstAndTakesMissingAs1000() {
        PlayerWorkoutSubmittedAtComparator comparator = new PlayerWorkoutSubmittedAtComparator();
        PlayerWorkout missing = new PlayerWorkout(), newer = new PlayerWorkout(), unsubmitted = new PlayerWorkout();
        newer.setSubmittedAt(2000L);
        unsubmitted.setSubmittedAt(0L);
        // A null submitted-at counts as 1000, so 2000 sorts ahead of it, and compare also writes
        // 1000 into the missing field; a zero sorts after a missing one, whose 1000 is larger.
        assertTrue(comparator.compare(newer, missing) < 0);
        assertEquals(Long.valueOf(1000), missing.getSubmittedAt());
        assertTrue(comparator.compare(unsubmitted, new PlayerWorkout()) > 0);
    }

    @Test
    public void networkImageUrlMapsAvatarAndTmpPaths() {
        String avatar = "https://raw.githubusercontent.com/example-user/example-data/develop/assets/ic_avatar.jpg";
        // Default and tmp avatar paths map to one bundled avatar URL, other relative paths get a
        // host prefix, absolute URLs pass through unchanged, and null stays null.
        assertNull(getNetworkImageUrl(null));
        assertEquals(avatar, getNetworkImageUrl("/assets/avatar/default.png"));
        assertEquals(avatar, getNetworkImageUrl("/assets/avatar/tmp/a.png"));
        assertEquals("https://raw.githubusercontent.com/uploads/tmp/player/1571/thumb.jpg", getNetworkImageUrl("/uploads/tmp/player/1571/thumb.jpg"));
        assertEquals("https://assets.example/uploads/player/1572.jpg", getNetworkImageUrl("https://assets.example/uploads/player/1572.jpg"));
    }
}
