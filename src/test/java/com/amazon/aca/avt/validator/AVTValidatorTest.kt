/*
 * Checks AVTValidator's limit checks against one fixed AppConfig whose limits are listed in the
 * comment above it. These are the per-hint-type totals, the daily count, the minimum launches, the
 * cool-down and each hint type's display-delay cap. Every assertion sits at or just past a limit,
 * which shows which side counts as reached.
 */
package com.amazon.aca.avt.validator

import com.amazon.aca.app
import com.amazon.aca.avt.configuration.model.AppConfig
import com.amazon.aca.avt.configuration.model.AppLaunchEventConfig
import com.amazon.aca.avt.configuration.model.AppState
import com.amazon.aca.avt.configuration.model.LoginProvider
import com.amazon.aca.avt.hint.AVTHintType.APP_LAUNCH
import com.amazon.aca.avt.hint.AVTHintType.PRIORITY_APP_LAUNCH
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AVTValidatorTest {
    /**
     * Only the total and the delay cap differ between the two hint types built here.
     */
    private fun hint(total: Int, maxDelay: Long) =
        AppLaunchEventConfig(LoginProvider.NONE, false, "AVT", PKG, "AppLaunch", 0, 0, total, 0, maxDelay)

    // 2 launches, 1 s cool-down, 3 tips a day; 5 common tips (10 s cap), 2 priority tips (5 s cap).
    private val config = AppConfig(PKG, null, 1, null, 2, 1000, 3, hint(5, 10_000), hint(2, 5_000))
    private val validator get() = AVTValidator(app)

    @Test
    fun limitsAreReachedAtTheLimitPerHintTypeAndDailyPerDay() {
        val shown = AppState(PKG, commonAppLaunchTotalVoiceTipsAlreadyShown = 4, priorityAppLaunchTotalVoiceTipsAlreadyShown = 2)
        // Priority 2 of 2 is reached and common 4 of 5 is not. At 5 of 5 common is reached too, so
        // a count equal to the total counts as reached.
        assertEquals(true, validator.isMaxTotalVoiceTipsShownReached(config, shown, PRIORITY_APP_LAUNCH))
        assertEquals(false, validator.isMaxTotalVoiceTipsShownReached(config, shown, APP_LAUNCH))
        assertEquals(true, validator.isMaxTotalVoiceTipsShownReached(config, shown.copy(commonAppLaunchTotalVoiceTipsAlreadyShown = 5), APP_LAUNCH))
        val now = System.currentTimeMillis()
        // 3 tips today against a maximum of 3 is reached, and 2 is not.
        assertEquals(true, validator.isDailyVoiceTipsShownReached(config, AppState(PKG, dailyVoiceTipsShown = 3, lastShownMillis = now)))
        assertEquals(false, validator.isDailyVoiceTipsShownReached(config, AppState(PKG, dailyVoiceTipsShown = 2, lastShownMillis = now)))
        // Yesterday's count does not hold today.
        assertEquals(false, validator.isDailyVoiceTipsShownReached(config, AppState(PKG, dailyVoiceTipsShown = 3, lastShownMillis = now - DAY)))
        // With a minimum of 2 launches, 1 launch falls short and 2 meets it.
        assertEquals(listOf(false, true), listOf(1, 2).map { validator.isMinAppLaunchEventsCountReached(config, AppState(PKG, appLaunchEvents = it)) })
    }

    @Test
    fun coolDownAndTheDelayCapOfTheHintType() {
        val now = System.currentTimeMillis()
        // 500 ms since the last tip is inside the 1000 ms cool-down, and 1500 ms is past it.
        assertEquals(false, validator.isCooledDown(config, AppState(PKG, lastShownMillis = now - 500)))
        assertEquals(true, validator.isCooledDown(config, AppState(PKG, lastShownMillis = now - 1500)))
        // A delay equal to the cap is still allowed; the cap is the chosen hint type's.
        assertEquals(false, validator.isMaxDisplayDelayReached(config, PRIORITY_APP_LAUNCH, 5_000))
        assertEquals(true, validator.isMaxDisplayDelayReached(config, PRIORITY_APP_LAUNCH, 5_001))
        // 5001 ms is over the priority type's 5000 ms cap but under the common type's 10000 ms.
        assertEquals(false, validator.isMaxDisplayDelayReached(config, APP_LAUNCH, 5_001))
    }

    companion object {
        const val PKG = "com.example.video"
        /**
         * One day in milliseconds, 86400000.
         */
        const val DAY = 24 * 3600 * 1000L
    }
}
