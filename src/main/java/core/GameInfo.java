package core;

import com.common.common.ConfigCenter;

public class GameInfo {

    /**
     * The online parameter "game_id", "" when unset.
     */
    public static String getGameId() {
        String gameId = ConfigCenter.getOnlineConfigParams("game_id");
        return gameId == null ? "" : gameId;
    }
}
