/*
 * Relays the statistics outcome to the holder's fallbackHandler, reached through its
 * ParamsFetchTask. A null message calls onStart, any other message calls onFailure with it, and
 * without a handler nothing happens.
 */
package com.sh.sdk.shareinstall.core;

import com.zalvabex.news.util.CheckUtils;
import com.sh.sdk.shareinstall.listener.AppGetStatisticsListener;

final class StatisticsCallback implements AppGetStatisticsListener {

    final ParamsFetchTask owner;

    StatisticsCallback(ParamsFetchTask owner) { this.owner = owner; }

    @Override
    public final void onGetStatisticsFinish(String message, String detail) {
        if (CheckUtils.isNull(this.owner.owner.fallbackHandler)) {
            return;
        }
        if (CheckUtils.isNull(message)) {
            this.owner.owner.fallbackHandler.onStart();
        } else {
            this.owner.owner.fallbackHandler.onFailure(message);
        }

    }
}
