// Stand-in for Huawei HMS: GameUserData.
package com.huawei.hms.support.api.entity.game;

/**
 * Holds player data that is set only through the constructor.
 */
public class GameUserData {
    private final String playerId;
    private final Integer playerLevel;
    private final Integer isAuth;
    private final String ts;
    private final String gameAuthSign;

    public GameUserData(String playerId, Integer playerLevel, Integer isAuth, String ts, String gameAuthSign) {
        this.playerId = playerId;
        this.playerLevel = playerLevel;
        this.isAuth = isAuth;
        this.ts = ts;
        this.gameAuthSign = gameAuthSign;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Integer getPlayerLevel() {
        return playerLevel;
    }

    public Integer getIsAuth() {
        return isAuth;
    }

    public String getTs() {
        return ts;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }
}
