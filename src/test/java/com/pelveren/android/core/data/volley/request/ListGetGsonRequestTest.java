package com.pelveren.android.core.data.volley.request;

import static org.junit.Assert.*;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.pelveren.android.core.data.model.Coach;
import com.pelveren.android.core.data.model.DaoSession;
import com.pelveren.android.core.data.model.DataPoint;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.model.Statistic;
import com.pelveren.android.core.data.model.Workout;
import com.pelveren.android.core.data.store.DaoStore;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reconciliation rules the list requests apply while parsing (Volley's worker-thread step). */
@RunWith(RobolectricTestRunner.class)
public class ListGetGsonRequestTest {
    private static Response<?> parse(GsonRequest<?> request, String json) {
        return request.parseNetworkResponse(new NetworkResponse(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8)));
    }

    /** Reads the database itself, past greenDAO's identity cache. */
    private static DaoSession stored() {
        return DaoStore.getDaoMaster().newSession(IdentityScopeType.None);
    }

    @Test
    public void coachesKeepEqualRowsReplaceUntimedOnesAndFailWithoutData() {
        DaoStore.getCoachDao().insert(new Coach(null, "same", null, null, null, null, null, 1L, null, 100L));
        DaoStore.getCoachDao().insert(new Coach(null, "untimed", null, null, null, null, null, 2L, null, null));
        DaoStore.getCoachDao().insert(new Coach(null, "gone", null, null, null, null, null, 3L, null, 100L));
        assertFalse(parse(CoachListGetGsonRequest.newInstance(), "{'coaches':[]}").isSuccess());
        assertEquals(3, DaoStore.getCoachDao().count());

        assertTrue(parse(CoachListGetGsonRequest.newInstance(), "{'data':[{'id':1,'name':'r1','updated_at':100},"
                + "{'id':2,'name':'r2','updated_at':100},{'id':4,'name':'new'}]}").isSuccess());
        Map<Long, String> names = new HashMap<>();
        for (Coach coach : stored().getCoachDao().loadAll()) names.put(coach.getServerId(), coach.getName());
        assertEquals(Map.of(1L, "same", 2L, "r2", 4L, "new"), names);
        assertEquals(3, DaoStore.getCoachDao().count());
    }

    @Test
    public void aNewerServerRowOverwritesTheStoredOneInPlace() {
        for (String version : new String[] {"'old','updated_at':100", "'new','updated_at':200", "'stale','updated_at':150"}) {
            String json = "{'data':[{'id':5,'name':" + version + ",'data_points':[],'workout_exercises':[]}]}";
            for (GsonRequest<?> request : Arrays.asList(CoachListGetGsonRequest.newInstance(), StatisticListGetGsonRequest.newInstance(),
                    WorkoutListGetGsonRequest.newInstance(), PlayerWorkoutListGetGsonRequest.newInstance())) assertTrue(parse(request, json).isSuccess());
        }
        DaoSession db = stored();
        assertEquals("[new]", db.getCoachDao().loadAll().stream().map(Coach::getName).toList().toString());
        assertEquals("[new]", db.getStatisticDao().loadAll().stream().map(Statistic::getName).toList().toString());
        assertEquals("[new]", db.getWorkoutDao().loadAll().stream().map(Workout::getName).toList().toString());
        assertEquals("[new]", db.getPlayerWorkoutDao().loadAll().stream().map(PlayerWorkout::getName).toList().toString());
    }

    @Test
    public void statisticsStoreDataPointsUnderTheirStatisticUntilABadElement() {
        assertTrue(parse(StatisticListGetGsonRequest.newInstance(), "{'data':[{'id':7,'data_points':[{'id':70,'statistic_id':99},"
                + "{'id':71}]},{'id':8},{'id':9,'data_points':[{'id':90}]}]}").isSuccess());
        assertEquals(3, DaoStore.getStatisticDao().count());
        List<DataPoint> points = stored().getDataPointDao().loadAll();
        assertEquals(2, points.size());
        for (DataPoint point : points) assertEquals(7L, (long) point.getStatisticId());
    }

    @Test
    public void playerWorkoutsWithoutServerIdNeverMatch() {
        PlayerWorkout local = new PlayerWorkout();
        local.setName("local");
        DaoStore.getPlayerWorkoutDao().insert(local);
        assertTrue(parse(PlayerWorkoutListGetGsonRequest.newInstance(), "{'data':[{'name':'remote'}]}").isSuccess());
        List<PlayerWorkout> rows = stored().getPlayerWorkoutDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("remote", rows.get(0).getName());
    }
}
