/*
 * Mutable holder for a third-party player's id, sign, level and timestamp, all as text;
 * BusinessUtils.thirdPlatformLogin posts them as player_id, player_sign, player_level and ts,
 * sending any null as an empty value.
 */
package com.inner.sdk.data;

public class UserInfo {

    private String playerId;
    private String playerSSign;
    private String playerLevel;
    private String ts;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerSSign() {
        return playerSSign;
    }

    public void setPlayerSSign(String playerSSign) {
        this.playerSSign = playerSSign;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
