/* Stand-in for the Xiaomi game-center SDK's real-name verification callback. */
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
    void onSuccess();

    void onFailure();

    void closeProgress();
}
