// Stand-in for Huawei's HMS games kit: the player's sign is computed from its id and sign time.
package com.huawei.hms.jos.games.player;

import android.net.Uri;

public class Player {

    private final String playerId;
    private final String displayName;
    private final int level;
    private final String signTs;

    public Player(String playerId, String displayName, int level, String signTs) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.level = level;
        this.signTs = signTs;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getLevel() {
        return level;
    }

    public String getSignTs() {
        return signTs;
    }

    /**
     * A hex hash of id and time, not a server-issued signature as from the real kit.
     */
    public String getPlayerSign() {
        return Integer.toHexString((playerId + signTs).hashCode());
    }

    public Uri getHiResImageUri() {
        return null;
    }

    public Uri getIconImageUri() {
        return null;
    }
}
