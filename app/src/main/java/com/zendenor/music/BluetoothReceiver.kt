/*
 * Turns two system broadcasts into MainActivity calls. A Bluetooth disconnect pauses the player,
 * but only once checkInitialized says it is ready. A connectivity change passes 1 (offline) or 0
 * (online) to showNoInternetDialog.
 */
package com.zendenor.music

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Registered by MainActivity for Bluetooth connection-state and connectivity changes. A Bluetooth
 * disconnection pauses playback; losing the network shows the no-internet layout, and getting it
 * back hides that layout again.
 */
class BluetoothReceiver(context: Context, private val mainActivity: MainActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                // A missing extra gives -1, which matches no state, so nothing happens.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1)
                // The player can only be paused once it is ready.
                if (state == BluetoothAdapter.STATE_DISCONNECTED && mainActivity.checkInitialized()) {
                    mainActivity.pauseNow()
                }
            }
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                // Either signal alone counts as offline. For example, the broadcast flag being
                // false while SharedPreferencesUtil's check fails still passes 1.
                val offline = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) ||
                        !SharedPreferencesUtil.isInternetAvailable(context)
                mainActivity.showNoInternetDialog(if (offline) 1 else 0)
            }
        }
    }
}
