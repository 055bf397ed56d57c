package com.pelveren.android.core.data.response.player;

import java.util.List;

/**
 * The {"data": [...]} document of players, read by Jackson.
 */
public class PlayersResponse {

    private List<Player> data;

    public List<Player> getData() {
        return data;
    }
}
