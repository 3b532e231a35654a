package app.utils

import app.data.DataManager

/**
 * Stand-in for the device-attestation service: this build has no attestation, so it only ends
 * the signed-in session.
 */
object SafetyNetHelper {

    /** Signs the user out by clearing every stored setting, the access token included. */
    fun logout(dataManager: DataManager) {
        // Everything stored is cleared, not only the token, so no session setting outlives this
        // call.
        dataManager.clearAll()
    }
}
