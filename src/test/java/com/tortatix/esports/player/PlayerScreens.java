/*
 * Logs the test user in for the player tests. With a Steam id, the user gets the Steam name
 * SteamTester and Steam status "2"; with null, the Steam name and status are empty.
 */
package com.tortatix.esports.player;

import com.tortatix.esports.Screens;
import com.tortatix.esports.bean.UserBean;

/** The user of the player-area tests. */
final class PlayerScreens {

    static final String STEAM_ID = "76561198000000001";

    private PlayerScreens() {
    }

    /** Logs a user in through the app's UserManager; bound to (and authorised on) Steam when steamId is given. */
    static void logIn(String steamId) {
        UserBean user = Screens.user("42", "token-42", "tester", null);
        user.setSteamId(steamId);
        user.setSteamName(steamId == null ? "" : "SteamTester");
        user.setSteamStatus(steamId == null ? "" : "2");
        Screens.logIn(user);
    }
}
