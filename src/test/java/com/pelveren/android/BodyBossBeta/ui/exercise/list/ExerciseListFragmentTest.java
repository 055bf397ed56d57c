/*
 * Checks the home screen's default exercise list, its row order and tap action, and the name
 * comparator behind that order.
 */
package com.pelveren.android.BodyBossBeta.ui.exercise.list;

import static com.pelveren.android.BodyBossBeta.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import androidx.fragment.app.ListFragment;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExerciseListFragmentTest {
    @Test
    public void listsBundledExercisesByNameAndTapOpensVideo() {
        MainActivity main = launch(new Intent(app(), MainActivity.class));
        ListFragment list = (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_home_master);
        // No sign-in or backend is used here, so the six rows must come without either; the test
        // idles until the adapter holds them.
        waitFor(() -> list.getListAdapter().getCount() == 6);
        // The lowercase name comes after every capitalised one, so the order the test requires is
        // case-sensitive.
        assertEquals("Back Squat|Bench Press|Pull-up|Push Press|Romanian Deadlift|box jump|", rows(list, R.id.item_exercise_name));
        // Position 1 is the second row; its tap must start a view intent for that exercise's
        // video, and nextActivity fails if nothing started.
        list.getListView().performItemClick(null, 1, 1);
        Intent intent = nextActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=bP2mK6dRsVn", intent.getDataString());
    }

    @Test
    public void nameComparatorPutsUnnamedFirst() {
        ExerciseListItem unnamed = new ExerciseListItem(), named = new ExerciseListItem();
        named.setName("Squat");
        ExerciseNameComparator comparator = new ExerciseNameComparator();
        // An item with no name must sort before a named one in both argument orders.
        assertTrue(comparator.compare(unnamed, named) < 0);
        assertTrue(comparator.compare(named, unnamed) > 0);
    }
}
