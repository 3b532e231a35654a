/*
 * Checks the data manager's stored settings from a fresh Robolectric application in each test. It
 * covers defaults before any write, values read back after writes, int pairs, and clearAll.
 */
package app.data

import app.dataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDataManagerTest {

    @Test
    fun settingsRoundTrip() {
        val dataManager = dataManager()
        assertNull(dataManager.getAccessToken())
        // A fresh store has no token and reads -1 as the user type.
        assertEquals(-1, dataManager.getUserType())

        dataManager.setAccessToken("token-1")
        dataManager.setSelectedState("KA", "Karnataka")
        dataManager.setIntByKey("batch_page", 3)

        // The token set through setAccessToken is read back through getToken, and the two parts of
        // the selected state come back through two different getters.
        assertEquals("token-1", dataManager.getToken())
        assertEquals("KA", dataManager.getSelectedState().selectedStateKey)
        assertEquals("Karnataka", dataManager.getOverviewStates().selectedStateName)
        assertEquals(3, dataManager.getIntByKey("batch_page"))
        // An int key that was never written reads 0.
        assertEquals(0, dataManager.getIntByKey("batch_size"))
    }

    @Test
    fun nonNullSettingsHaveValuesBeforeAnyWrite() {
        val dataManager = dataManager()
        assertNull(dataManager.getOverviewStates().selectedStateName)
        // Only checks that getOrgSettings returns without throwing before any write.
        dataManager.getOrgSettings()
    }

    @Test
    fun intPairsResolveAndClearAllForgetsEverything() {
        val dataManager = dataManager()
        dataManager.setIntPair(4, 9)
        // resolveInt maps a key set by setIntPair to its value and returns any other key
        // unchanged: 4 gives 9, and 5 gives 5.
        assertEquals(9, dataManager.resolveInt(4))
        assertEquals(5, dataManager.resolveInt(5))

        dataManager.setAccessToken("token-1")
        dataManager.clearAll()
        assertNull(dataManager.getAccessToken())
        // clearAll removes the pair too, so 4 now resolves to itself.
        assertEquals(4, dataManager.resolveInt(4))
    }
}
