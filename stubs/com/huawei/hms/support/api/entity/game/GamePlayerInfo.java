// Stand-in for Huawei HMS: GamePlayerInfo.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
    public String area;
    public String rank;
    public String role;
}
