/*
 * Broadcast receiver that ignores every broadcast; onReceive has an empty body.
 */
package com.applovin.crashguard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppLovinAdServiceCrasher extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent) {}
}
