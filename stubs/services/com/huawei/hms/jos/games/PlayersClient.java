// Stand-in for Huawei Mobile Services game services: getGamePlayer succeeds with a Player while
// an account is signed in, and fails with an ApiException otherwise.
package com.huawei.hms.jos.games;

import a.e.d.a.f;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;

public class PlayersClient {
    /** Status of a player request with no account signed in. */
    private static final int NOT_SIGNED_IN = 2002;

    PlayersClient() {
    }

    public f<Player> getGamePlayer() {
        f<Player> task = new f<>();
        if (AccountAuthManager.getAuthResult() != null) {
            task.setResult(new Player());
        } else {
            task.setException(new ApiException(NOT_SIGNED_IN));
        }
        return task;
    }
}
