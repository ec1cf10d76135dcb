/*
 * Resolves the hints for a slash-separated DAE string and a locale, choosing between a fresh call
 * through CuesHintManager and rows cached in AVTDatabase. Timestamps kept in
 * CuesConfigSharedPrefHelper decide the path. A DAE with no recorded config update is fetched and
 * never cached. Other DAEs are refetched when the wake word changed, the last sync predates the
 * last config update, or the sync interval has passed. Fetched results replace the DAE's rows and
 * stamp its sync time, and the list method repeats the single lookup for each DAE.
 */
package com.amazon.aca.avt.hint

import android.content.Context
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.avt.configuration.model.CuesDAE
import com.amazon.aca.avt.configuration.model.HintInfo
import com.amazon.aca.avt.configuration.model.HintList
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.avt.persistence.AVTDatabase
import com.amazon.aca.common.logging.Logger
import javax.inject.Inject

class CuesHintHelper @Inject constructor(
    private val context: Context,
    private val avtDb: AVTDatabase,
    private val monitor: AVTMonitorMetricsRecorder,
    private val cuesHintManager: CuesHintManager
) {

    fun getHintsForDAEAndLocale(DAE: String, locale: String, hintLimit: Int): HintList? {
        var hintList: HintList? = null
        LOGGER.i("Fetching hints for $DAE $locale")
        // The DAE must hold at least three parts split on DAE_DELIMITER, taken as domain,
        // application and event type. "a/b/c" gives a, b and c, and any parts after the third are
        // ignored. "a/b" throws an index error here, so the method returns null.
        val cuesDAE: CuesDAE = try {
            val DAEArray = DAE.split(DAE_DELIMITER)
            CuesDAE(DAEArray[0], DAEArray[1], DAEArray[2])
        } catch (e: Exception) {
            LOGGER.e("obtain DAE without Delimiter")
            return null
        }
        var hintsByLocale: Map<String, List<HintInfo>> = emptyMap()
        val cuesConfigSharedPrefHelper = CuesConfigSharedPrefHelper(context)
        val mapDAEToLastAHSSyncTime = cuesConfigSharedPrefHelper.mapDAEToLastAHSSyncTime
        val mapDAEToLastUpdatedTime = cuesConfigSharedPrefHelper.mapDAEToLastUpdatedTime
        val lastAHSSyncTime = mapDAEToLastAHSSyncTime[DAE]
        val lastUpdatedTime = mapDAEToLastUpdatedTime[DAE]

        // With no current wake word the whole block is skipped, and the method returns null
        // without touching the server or the database.
        val currentWakeWord = cuesHintManager.wakewordRetriever.getWakeword(context)
        currentWakeWord?.let {
            // With no config update time recorded for this DAE, the result comes straight from the
            // server. It is neither stored nor stamped with a sync time, and the stored wake word
            // stays unchanged.
            if (lastUpdatedTime == null) {
                hintsByLocale = cuesHintManager.getHintsFromServer(
                                    cuesDAE.domain,
                                    cuesDAE.application,
                                    cuesDAE.eventType,
                                    hintLimit
                                )
                val hintObjectForLocale = hintsByLocale[locale]
                hintList = hintObjectForLocale?.let { HintList(DAE, locale, hintObjectForLocale) }
            } else {
                // Reads hintsByLocale when invoked, not when defined, so it must run after the
                // fetch assigns it. One HintList row per returned locale replaces this DAE's rows
                // inside a single transaction. An empty fetch still deletes those rows and records
                // the sync time.
                val storeHint = { clearExistingHints: Boolean ->
                    val hintListArray = ArrayList<HintList>()
                    for (eHintInfo in hintsByLocale) {
                        hintListArray.add(HintList(DAE, eHintInfo.key, eHintInfo.value))
                    }
                    avtDb.runInTransaction {
                        val hintListDAO = avtDb.getHintListDAO()
                        // A wake word change clears every cues hint row, not only this DAE's,
                        // before the new rows are inserted.
                        if (clearExistingHints) {
                            LOGGER.i("WakeWord Changed : Clearing Cues Hints from DB")
                            hintListDAO.deleteCuesHints()
                        }
                        hintListDAO.delete(DAE)
                        hintListDAO.bulkInsert(hintListArray)
                    }
                    mapDAEToLastAHSSyncTime[DAE] = System.currentTimeMillis()
                    cuesConfigSharedPrefHelper.updateMapDAEToLastAHSSyncTime(mapDAEToLastAHSSyncTime)
                }

                val syncIntervalAHSCues = cuesConfigSharedPrefHelper.syncIntervalAHSCues
                var wakeWordChanged = false
                // Compared case-insensitively, so a change only in letter case neither forces a
                // refetch nor clears the table.
                if (!cuesConfigSharedPrefHelper.wakeWord.equals(currentWakeWord, ignoreCase = true)) {
                    wakeWordChanged = true
                }
                /**
                 * See if we need to fetch fresh hints from backend. The conditions are :
                 * 1. WakeWord changed 2. lastAHSSync call was made before latest Config update
                 * (implies new DAE or Hint) 3. Cached Hint for this DAE is stale
                 */
                if (wakeWordChanged || lastAHSSyncTime == null || lastAHSSyncTime < lastUpdatedTime ||
                    (System.currentTimeMillis() - lastAHSSyncTime) > syncIntervalAHSCues) {
                    // Example of the interval rule: with syncIntervalAHSCues at 3600000 and the
                    // last sync 4000000 ms ago, the elapsed time exceeds the interval and this
                    // fetch runs. A lastAHSSyncTime earlier than lastUpdatedTime triggers it
                    // whatever the elapsed time.
                    hintsByLocale = cuesHintManager.getHintsFromServer(
                                        cuesDAE.domain,
                                        cuesDAE.application,
                                        cuesDAE.eventType,
                                        hintLimit
                                    )
                    storeHint(wakeWordChanged)
                    LOGGER.d("stored hints in DB for DAE = $DAE")
                } else {
                    // Cache path: a stored row for this DAE and locale is returned at once. This
                    // skips the wake word update, which this path does not need because the wake
                    // word did not change.
                    hintList = retrieveHintFromDB(DAE, locale)
                    if (hintList != null) {
                        LOGGER.d("Retrieved hints from DB for DAE = $DAE")
                        return hintList
                    } else {
                        // A missing row, such as a locale the last fetch did not include, falls
                        // back to a fresh fetch and store.
                        LOGGER.i("Null returned while retrieving hints from DB for DAE = $DAE")
                        hintsByLocale = cuesHintManager.getHintsFromServer(
                                            cuesDAE.domain,
                                            cuesDAE.application,
                                            cuesDAE.eventType,
                                            hintLimit
                                        )
                        storeHint(wakeWordChanged)
                        LOGGER.d("stored hints in DB for DAE = $DAE")
                    }
                }
                // Saved only after storing, so the next call compares against the wake word the
                // cached rows were fetched with.
                cuesConfigSharedPrefHelper.updateWakeWord(currentWakeWord)
                // Keys come lowercased from getHintsFromServer, so the locale must match that form
                // exactly to yield a result. Otherwise null is returned even though rows were
                // stored.
                val hintObjectForLocale = hintsByLocale[locale]
                hintList = hintObjectForLocale?.let { HintList(DAE, locale, hintObjectForLocale) }
            }
        }
        return hintList
    }

    private fun retrieveHintFromDB(DAE: String, locale: String): HintList? {
        val hintListDAO = avtDb.getHintListDAO()
        return hintListDAO.getHintListForDAEAndLocale(DAE, locale)
    }

    /**
     * Runs the single-DAE lookup in order, one DAE at a time, so each DAE may add a blocking
     * server call. The LinkedHashMap keeps DAEList order, DAEs yielding null are left out, and a
     * repeated DAE keeps one entry.
     */
    fun getHintsForListOfDAEAndLocale(
        DAEList: List<String>,
        locale: String,
        hintLimit: Int
    ): Map<String, HintList> {
        val DAEtoHintListMap = LinkedHashMap<String, HintList>()
        for (eDAE in DAEList) {
            getHintsForDAEAndLocale(eDAE, locale, hintLimit)?.let {
                DAEtoHintListMap[eDAE] = it
            }
        }
        return DAEtoHintListMap
    }

    companion object {
        const val DAE_DELIMITER = "/"
        internal val LOGGER = Logger.getLogger(CuesHintHelper::class.java)
    }
}
