// Stand-in for Huawei's HMS games kit: the player is the signed-in account, signed now.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class PlayersClient {

    private static final int NEW_PLAYER_LEVEL = 1;

    private final AuthHuaweiId account;

    PlayersClient(AuthHuaweiId account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        String signTs = String.valueOf(System.currentTimeMillis());
        return new Task<>(new Player(account.getOpenId(), account.getDisplayName(), NEW_PLAYER_LEVEL, signTs), null);
    }
}
