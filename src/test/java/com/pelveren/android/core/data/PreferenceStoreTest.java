/*
 * Checks PreferenceStore on empty shared preferences: getters default to "", and the role checks
 * default to false. It also checks that createUser stores all or nothing, and that removeUser
 * undoes the token and role.
 */
package com.pelveren.android.core.data;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    @Test
    public void missingKeys() throws Exception {
        assertEquals("", PreferenceStore.getAuthToken());
        assertEquals("", PreferenceStore.getRole());
        assertFalse(PreferenceStore.hasAuthToken());
        assertFalse(PreferenceStore.isCoach());
        assertFalse(PreferenceStore.isPlayer());

        // A response missing a key stores nothing.
        PreferenceStore.createUser(new JSONObject().put("auth_token", "t").put("email", "e").put("role", "coach"));
        // Token, email and role are given yet nothing is kept, so createUser needs some key beyond
        // these three.
        assertTrue(PreferenceStore.getSharedPreferences().getAll().isEmpty());

        // hasAuthToken asks for the key, not a value.
        PreferenceStore.setAuthToken("");
        assertTrue(PreferenceStore.hasAuthToken());
        // The role checks exclude each other: a player role leaves isCoach false.
        PreferenceStore.setRole(PreferenceStore.ROLE_PLAYER);
        assertTrue(PreferenceStore.isPlayer());
        assertFalse(PreferenceStore.isCoach());

        // removeUser drops the token key, so hasAuthToken turns false again, and it clears the
        // role too.
        PreferenceStore.removeUser();
        assertFalse(PreferenceStore.hasAuthToken());
        assertFalse(PreferenceStore.isPlayer());
    }
}
