package com.amazon.aca.instahints.provider

import android.content.Context
import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.avt.configuration.model.CuesDAE
import com.amazon.aca.avt.configuration.model.HintList
import com.amazon.aca.avt.hint.CuesHintManager
import com.amazon.aca.avt.metrics.AVTMonitorMetricsRecorder
import com.amazon.aca.avt.persistence.AVTDatabase
import com.amazon.aca.common.auth.AcaAuthUtility
import com.amazon.aca.common.logging.Logger
import com.amazon.aca.instahints.provider.model.InstaHint
import com.amazon.aca.instahints.provider.utility.InstaHintsHelperUtils
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.apache.commons.collections4.map.CaseInsensitiveMap

/**
 * This class provides necessary functions to fetch instahints.
 *
 *  It provides
 *    1. A process function to parse already fetched hints and to contextualize the hints.
 *    2. Functions to fetch hints from DB.
 *    3. Function which schedules an async sync job to fetch contextualize hints.
 */
class InstaHintsHelper @Inject constructor(
    private val context: Context,
    private val avtDb: AVTDatabase,
    private val cuesHintManager: CuesHintManager,
    private val cuesConfigSharedPrefHelper: CuesConfigSharedPrefHelper,
    private val acaAuthUtility: AcaAuthUtility,
    private val monitorMetricsRecorder: AVTMonitorMetricsRecorder
) {

  companion object {
    private val LOGGER = Logger.getLogger(InstaHintsHelper::class.java)

    private const val START_OF_HINT = "{{HintBegin}}"
    private const val END_OF_HINT = "{{HintEnd}}"
    private const val INSTA_VAR_PREFIX = "{{"
    private const val INSTA_VAR_SUFFIX = "}}"
    private const val FF_DAE_HINT = "{{FF}}" //hint shown only for specific device types
    private const val ORDER = "Order:"

    // Matches to {{Order:<number>}}
    private val orderRegex = """\{\{$ORDER.*?\}\}""".toRegex()

    // Extracts hint from InstaHint template
    private val hintExtractorRegex = """\{\{HintBegin\}\}.*?\{\{HintEnd\}\}""".toRegex()

    //Utility object for functions segregated from these logic
    private val instaHintsHelperUtils = InstaHintsHelperUtils()
  }

  /**
   * This processes the fetched InstaHint and makes them suitable for use.
   */
  fun contextualizeHints(hintsList: List<HintList>): List<InstaHint> {
    val filteredHintsList = mutableListOf<InstaHint>()

    // Null entries are dropped. Hints from each HintList are appended in input order, and each
    // list is already sorted by its own order.
    hintsList.filterNotNull()
        .map { hintList -> filteredHintsList.addAll(transform(hintList)) }
    return filteredHintsList
  }

  /**
   * Parse InstaHint for rendering
   */
  private fun transform(hintList: HintList): MutableList<InstaHint> {
    val filteredInstaHint = mutableListOf<InstaHint>()
    // Null captions are skipped. Captions tagged {{FF}} are kept only for the three listed device
    // types.
    hintList.hintInfo
        .forEach { hintInfo ->
          if (hintInfo.hintCaption != null) {
            //Do not show hint if the hint is meant only for specific device types
            if(hintInfo.hintCaption.contains(FF_DAE_HINT) &&
                !((acaAuthUtility.deviceType == "A3HF4YRA2L7XGC" ||
                        acaAuthUtility.deviceType == "A2JKHJ0PX4J3L3" ||
                        acaAuthUtility.deviceType == "A1AGU0A4YA5RF9"))
            ) {
              return@forEach
            }

            var hintCaption = hintInfo.hintCaption
            // A missing or unparsable order falls back to Int.MAX_VALUE, so such hints sort after
            // ordered ones. Example: "{{Order: 2}}" gives 2, and "{{Order:x}}" gives
            // Int.MAX_VALUE.
            val order = if (orderRegex.find(hintCaption) != null) {
              val orderMatch = orderRegex.find(hintCaption)!!
              // Only the first {{Order:...}} tag counts, and spaces are stripped before parsing.
              orderMatch.groupValues[0].removeSurrounding(INSTA_VAR_PREFIX, INSTA_VAR_SUFFIX)
                  .replace(ORDER, "").replace(" ", "").toIntOrNull()
                  ?: Int.MAX_VALUE
            } else {
              Int.MAX_VALUE
            }

            // Only the text between the first {{HintBegin}} and the next {{HintEnd}} is kept, so
            // tags outside it never reach the caption. The dot does not match line breaks, so a
            // hint spanning lines is not found. Captions without both delimiters are logged and
            // dropped.
            if (hintExtractorRegex.find(hintCaption) != null) {
              val hintMatch = hintExtractorRegex.find(hintCaption)!!
              hintCaption = hintMatch.groupValues[0].removeSurrounding(
                  START_OF_HINT,
                  END_OF_HINT
              )
              // Each hint carries the DAE of the list it came from.
              filteredInstaHint.add(InstaHint(hintList.DAE, hintInfo.hintId, hintCaption, order))
            } else {
              LOGGER.e("instaHint start delimiter or end delimiter not found for $hintCaption")
            }
          }
        }
    if (filteredInstaHint.size > 1) {
      // sortBy is stable, so hints with equal order keep their caption order.
      filteredInstaHint.sortBy { it.order }
    }
    return filteredInstaHint
  }

  /**
   * This function reads fixed hints for non-entertainment domain dae from the DB and updates the DB asynchronously if not synced within the sync interval.
   */
  fun getHintsForNonEntertainmentDomainDAEs(locale: String, hintLimit: Int): List<InstaHint> {
    monitorMetricsRecorder.addCounter("InstaHints.GetNonEntertainmentDomainDAE",1.0)
      val nonEntertainmentDomainDAEInstaHintsHintList = getInstaHintsForListOfDAEAndLocale(
          cuesConfigSharedPrefHelper.getNonEntertainmentDomainDAEList(),
          locale,
          hintLimit)
      return contextualizeHints(nonEntertainmentDomainDAEInstaHintsHintList)
  }

  /**
   * This function reads fixed hints for entertainment domain dae from the DB and updates the DB asynchronously if not synced within the sync interval.
   */
  fun getHintsForEntertainmentDomainDAEs(locale: String, hintLimit: Int): List<InstaHint> {
    monitorMetricsRecorder.addCounter("InstaHints.GetEntertainmentDomainDAE",1.0)
    val entertainmentDomainDAEInstaHintsHintList = getInstaHintsForListOfDAEAndLocale(
        cuesConfigSharedPrefHelper.getEntertainmentDomainDAEList(),
        locale,
        hintLimit
      )
    return contextualizeHints(entertainmentDomainDAEInstaHintsHintList)

  }

  /**
   * If the hints are either missing or expired then the DAE's are sent to AHS for sync asynchronously
   * whereas the older hints are served back to the caller.
   */
  private fun getInstaHintsForListOfDAEAndLocale(DAEList: List<String>, locale: String, hintLimit: Int): MutableList<HintList> {

    // The DB contents are returned as they are now, including expired lists. A scheduled sync only
    // affects later calls.
    val hintsList = mutableListOf<HintList>()

    //Store the list of DAE's to be synced with AHS
    val AHSSyncForDAEListAll = mutableListOf<String>()
    var AHSSyncForDAEListFinal: List<String> = mutableListOf()

    // Keep only non-Entertainment domain and entertainment domain daes for periodic and rate limited AHS sync
    val nonEntertainmentDomainList = cuesConfigSharedPrefHelper.getNonEntertainmentDomainDAEList()
    val entertainmentDomainList = cuesConfigSharedPrefHelper.getEntertainmentDomainDAEList()
    val allMapDAEToLastAHSSyncTime = cuesConfigSharedPrefHelper.mapDAEToLastAHSSyncTime
    // Sync times for DAEs outside both configured lists are ignored.
    val filteredMap = allMapDAEToLastAHSSyncTime.filterKeys { key ->
      nonEntertainmentDomainList.contains(key) || entertainmentDomainList.contains(key)
    }
    // Lookups by DAE below ignore case.
    val mapDAEToLastAHSSyncTime: CaseInsensitiveMap<String, Long> = CaseInsensitiveMap(filteredMap)
    val syncIntervalAHSInstantHints = cuesConfigSharedPrefHelper.getSyncIntervalAHSInstantHints()


    DAEList.forEach { DAE ->
      LOGGER.i("Fetching Instahints from DB for $DAE and locale: $locale")
      val hintList  = avtDb.getHintListDAO().getHintListForDAEAndLocale(DAE, locale)
      // A DAE with no stored list is queued for sync. An expired one is queued too, but its stored
      // hints are still returned.
      if (hintList == null) {
        LOGGER.i("DAE's have no hints in DB for $DAE")
        AHSSyncForDAEListAll.add(DAE)
      }else if (instaHintsHelperUtils.isHintExpired(DAE, mapDAEToLastAHSSyncTime, syncIntervalAHSInstantHints)){
        LOGGER.i("Hints are either expired or lastAHSSyncTime is null for $DAE")
        AHSSyncForDAEListAll.add(DAE)
      }
      if (hintList != null) {
        LOGGER.i("HintsList is non-empty for DAE. Number of hints: " + hintList.hintInfo.size)
        hintsList.add(hintList)
      }
    }

    // When the AHS sync flag is off, nothing is synced, even for DAEs with no hints.
    if(AHSSyncForDAEListAll.isNotEmpty() && cuesConfigSharedPrefHelper.isInstaHintsAHSSyncEnabled) {
      LOGGER.i("Total number of DAE's to be synced: ${AHSSyncForDAEListAll.size}")

      // sending the difference of total number of DAE's due for sync and AHS Daily Limit of DAE's to AHS.
      monitorMetricsRecorder.addCounter("InstaHints.AHSSyncPeriodicLimitReached",
          (AHSSyncForDAEListAll.size- cuesConfigSharedPrefHelper.getAhsDailySyncDAECount()).toDouble())
      AHSSyncForDAEListFinal = instaHintsHelperUtils.getDAEsToSyncCurrently(
          AHSSyncForDAEListAll,
          mapDAEToLastAHSSyncTime,
          cuesConfigSharedPrefHelper.getAhsDailySyncDAECount(),
          nonEntertainmentDomainList,
          cuesConfigSharedPrefHelper.getSyncIntervalAHSInstantHints()
        )

      if(AHSSyncForDAEListFinal.isNotEmpty()) {
        AHSSyncForDAEListFinal.forEach { dae ->
          if(mapDAEToLastAHSSyncTime[dae] != null) {
            // 86400000 milliseconds per day
            val ahsSyncDaysGap = (System.currentTimeMillis() - mapDAEToLastAHSSyncTime[dae]!!)/86400000
            monitorMetricsRecorder.addCounter("InstaHints.AHSSyncPeriodicDaysGap", ahsSyncDaysGap.toDouble())
          }
        }

        monitorMetricsRecorder.addCounter("InstaHints.AHSSyncPeriodicDAECount", AHSSyncForDAEListFinal.size.toDouble())
        // Asynchronously fetching hints from AHS after serving the already fetched hints to the caller
        GlobalScope.async {
          LOGGER.i("Scheduling asynchronous AHS sync for number of DAE's: " + AHSSyncForDAEListFinal.size)
          syncHintsForListOfDAE(AHSSyncForDAEListFinal, hintLimit)
        }.invokeOnCompletion { e ->
          if (e != null) LOGGER.e("Asynchronous AHS sync failed", e)
        }
      } else {
        LOGGER.i("AHSSyncForDAEListFinal is empty. Not scheduling sync.")
        monitorMetricsRecorder.addCounter("InstaHints.AHSSyncPeriodicWithLimitUnnecessary",AHSSyncForDAEListFinal.size.toDouble())
      }
    } else {
      LOGGER.i("AHSSyncForDAEListAll is empty. Not scheduling sync.")
      monitorMetricsRecorder.addCounter("InstaHints.AHSSyncPeriodicTotalUnnecessary",AHSSyncForDAEListFinal.size.toDouble())
    }
    return hintsList
  }

  /**
   * Job to fetch and update hints from AHS for a list of DAE's
   */
  fun syncHintsForListOfDAE(DAEList: List<String>, hintLimit: Int) {
    // DAEs are processed one after another on the calling thread. A malformed DAE skips only
    // itself.
    var hintsList = mutableListOf<HintList>()
    val hintListDAO = avtDb.getHintListDAO()
    DAEList.forEach { DAE ->
      // reset hintsList
      hintsList = mutableListOf()

      LOGGER.i("Fetching Instahints from AHS for $DAE")

      // A DAE must split into at least three parts on "/". Fewer throws, and that DAE is skipped
      // without updating its sync time. For "a/b/c/d", only a, b and c are used.
      val DAEArray = DAE.split("/")
      var cuesDAE: CuesDAE

      try {
        cuesDAE = CuesDAE(DAEArray[0], DAEArray[1], DAEArray[2])
      } catch (e: Exception) {
        LOGGER.e("obtain DAE without Delimiter")
        return@forEach
      }

      val uniqueHintsMap = cuesHintManager.getHintsFromServer(
              cuesDAE.domain,
              cuesDAE.application,
              cuesDAE.eventType,
              hintLimit
      )

      //Creating corresponding DB object
      uniqueHintsMap.forEach { entry ->
        val uniqueId = entry.key
        val hints = entry.value
        // One HintList row is stored per key returned by the server.
        hintsList.add(HintList(DAE, uniqueId, hints))
      }

      // An empty server reply keeps the old DB rows, but the sync time below is still recorded.
      if(hintsList.isNotEmpty()) {
        LOGGER.i("Updating Instahints DB with newly fetched hints")
        // Delete and insert share one transaction, so readers never see the DAE with no rows in
        // between.
        avtDb.runInTransaction {
          hintListDAO.delete(DAE)
          hintListDAO.bulkInsert(hintsList)
        }
      } else {
        LOGGER.i("HintsList from AHS is empty. Not updating Instahints DB")
      }

      // Updating last AHS sync Time
      cuesConfigSharedPrefHelper.updateLastAHSSyncTime(DAE, System.currentTimeMillis())

      LOGGER.i("Completed fetching Instahints from AHS for DAE's: $DAE")
    }
    LOGGER.i("Completed fetching Instahints from AHS for number of DAE's: " + DAEList.size)
  }
}
