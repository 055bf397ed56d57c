package com.pelveren.android.core.util;

import static org.junit.Assert.*;

import com.pelveren.android.core.data.model.Exercise;
import com.pelveren.android.core.data.model.ExerciseDao;
import com.pelveren.android.core.data.store.DaoStore;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncUtilsTest {
    private static Exercise exercise(Long id, long serverId, Long updatedAt) {
        Exercise exercise = new Exercise();
        exercise.setId(id);
        exercise.setServerId(serverId);
        exercise.setUpdatedAt(updatedAt);
        return exercise;
    }

    private static List<Exercise> stored(long serverId) {
        return DaoStore.getDaoMaster().newSession(IdentityScopeType.None).getExerciseDao().queryBuilder()
                .where(ExerciseDao.Properties.ServerId.eq(serverId)).list();
    }

    @Test
    public void syncExercisesTakesNewerRemotesCreatesAndDeletesTheUnmatched() {
        List<Exercise> local = Arrays.asList(exercise(null, 1, 200L), exercise(null, 2, 100L), exercise(null, 3, 100L),
                exercise(null, 4, null));
        for (Exercise exercise : local) DaoStore.getExerciseDao().insert(exercise);

        SyncUtils.syncExercises(Arrays.asList(exercise(50L, 1, 300L), exercise(null, 2, 100L), exercise(null, 4, 50L),
                exercise(null, 5, 1L), new Exercise()), local);

        // A newer remote is saved over the local row, under its local id; equal timestamps leave the row as it is.
        assertEquals(1, stored(1).size());
        assertEquals(300L, (long) stored(1).get(0).getUpdatedAt());
        assertEquals(local.get(0).getId(), stored(1).get(0).getId());
        assertEquals(1, stored(2).size());
        assertEquals(100L, (long) stored(2).get(0).getUpdatedAt());
        // Unmatched locals (3, and 4 for its missing timestamp) are deleted, unmatched remotes (4, 5, no server id) created.
        assertTrue(stored(3).isEmpty());
        assertEquals(50L, (long) stored(4).get(0).getUpdatedAt());
        assertEquals(1, stored(4).size());
        assertEquals(1, stored(5).size());
        assertEquals(5, DaoStore.getExerciseDao().count());
    }
}
