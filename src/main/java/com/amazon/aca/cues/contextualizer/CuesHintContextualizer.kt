package com.amazon.aca.cues.contextualizer

import com.amazon.aca.avt.configuration.CuesConfigSharedPrefHelper
import com.amazon.aca.avt.configuration.model.FavoriteEntityMetadata
import com.amazon.aca.avt.configuration.model.HintInfo
import com.amazon.aca.common.logging.Logger
import javax.inject.Inject

/**
 * This class is used for constructing Cues hint. The {{.*?}} regex will find all {{abc.xyz}} or
 * {{Metadata:abc.xyz}} variables in the hint caption. A variable containing "Metadata:" names
 * the intent of the hint and is removed from the caption; any other variable names an entity
 * type and is replaced by a favourite entity value.
 */
class CuesHintContextualizer@Inject constructor(
    private val cuesConfigSharedPrefHelper: CuesConfigSharedPrefHelper
) {
    companion object {
        private const val MAX_SHOWN_ENTITY_SIZE = 7
        private val LOGGER = Logger.getLogger(CuesHintContextualizer::class.java)
        private const val CUES_VAR_PREFIX = "{{"
        private const val CUES_VAR_SUFFIX = "}}"
        /**
         * The lazy .*? makes each {{...}} pair a separate match. For "{{a}} x {{b}}", a greedy
         * pattern would return one match spanning from the first {{ to the last }}.
         */
        private val slotRegex = "\\{\\{.*?\\}\\}".toRegex()
        private const val METADATA = "Metadata:"
    }

    /**
     * Filters and contextualizes the Hints from a given list of hints.
     *
     * @param hintsList The list of hints.
     *
     * @return A List of [HintInfo] that matches the CUES criteria.
     */
    fun contextualizeHints(
        hintsList: List<HintInfo>,
        locale: String
    ): MutableList<HintInfo> {
        val cuesHintInfoList = transformAndFilterHints(hintsList)
        val contextualizedHintList = mutableListOf<HintInfo>()
        val numOfTopSlots = cuesConfigSharedPrefHelper.getNumberOfTopSlots()
        for (cuesHint in cuesHintInfoList) {
            // Filling stops once numOfTopSlots hints are accepted, so a value of 0 returns an
            // empty list. Hints that come back null do not take up a slot.
            if (contextualizedHintList.size == numOfTopSlots) {
                break
            }

            contextualizeHint(cuesHint, locale)?.let {
                contextualizedHintList.add(it)
            }
        }
        return contextualizedHintList
    }

    /**
     * This method takes a CuesHintInfo Object and performs the following opertaions:
     * 1. Determine if Hint contains a metadata or an entity slot.
     * 2. Contextualize hint strings based on the data, and remove the slots that
     * cannot be contextualized.
     *
     * @param cuesHint The hint to contextualize.
     *
     * @return A [HintInfo] that matches the CUES criteria.
     */
    fun contextualizeHint(cuesHint: CuesHintInfo, locale: String): HintInfo? {
        // A hint with no metadata slot is returned as it is, without any substitution.
        if (cuesHint.intentName == null) {
            return cuesHint.hintInfo
        } else if (cuesHint.entityType == null) {
            // Only the metadata slot is stripped. For example, with intentName "a.b" the text
            // "{{Metadata:a.b}}" is removed from the caption.
            val hintCaption = cuesHint.hintInfo.hintCaption?.replace(
                "$CUES_VAR_PREFIX$METADATA${cuesHint.intentName}$CUES_VAR_SUFFIX",
                ""
            )
            return HintInfo(
                cuesHint.hintInfo.hintId,
                cuesHint.hintInfo.hintTitle,
                hintCaption,
                cuesHint.hintInfo.hintDescription,
                cuesHint.hintInfo.hintText
            )
        } else {
            // The lookup key joins intent and entity type with a dot, for example "i.e". If no
            // entity is available, the hint is dropped instead of being shown with an unfilled
            // slot.
            val entityKey = "${cuesHint.intentName}.${cuesHint.entityType}"
            val entityValue = getFavouriteEntity(entityKey, locale)
            if (entityValue == null) {
                LOGGER.i("Favourite entities for $entityKey haven't been synced yet. Ignoring hint")
                return null
            }
            val entityValuePlaceholder = CUES_VAR_PREFIX + cuesHint.entityType + CUES_VAR_SUFFIX
            val metadataSlotPlaceholder = "$CUES_VAR_PREFIX$METADATA" +
                "${cuesHint.intentName}$CUES_VAR_SUFFIX"
            return HintInfo(
                cuesHint.hintInfo.hintId,
                cuesHint.hintInfo.hintTitle,
                cuesHint.hintInfo.hintCaption?.replace(entityValuePlaceholder, entityValue)
                    ?.replace(metadataSlotPlaceholder, ""),
                cuesHint.hintInfo.hintDescription,
                cuesHint.hintInfo.hintText
            )
        }
    }

    /**
     * Get the next favourite entity value. The favourite entity value from the ranked list
     * is the one that either:
     * 1. This value has never been shown to the user, or
     * 2. User has it configured and the entity rotation time has passed and it was not shown
     * longest time ago compared to other entities of same type.
     *
     * @param entityKey The entityKey used to pick the entity value from a list
     * @return The favourite entity value from the list or null
     */
    internal fun getFavouriteEntity(entityKey: String, locale: String): String? {

        // Check if the entity map contains the entity type.

        var entityValues = cuesConfigSharedPrefHelper.getFavouriteEntities()[entityKey]
        if (entityValues.isNullOrEmpty()) {
            LOGGER.i("Entities empty for $entityKey")
            return null
        }

        // The locale check ignores case. Stored entities are served only for the locale the cues
        // data was synced in.
        if (!locale.equals(cuesConfigSharedPrefHelper.getCuesDataLocale(), true)) {
            LOGGER.i(
                "Entities not available for for requested locale, req:$locale curr:" +
                    cuesConfigSharedPrefHelper.getCuesDataLocale()
            )
            return null
        }

        val favouriteEntityMetadataMap = cuesConfigSharedPrefHelper.getFavouriteEntityMetadataList()
            .toMutableMap()
        var selectedEntity: String? = null
        when {
            // Choose the entity with the highest rank from server if not seen before
            favouriteEntityMetadataMap[entityKey] == null -> {
                LOGGER.i("Entity not previously shown, choosing the first from server config")
                // The first value is taken as the highest server rank. Its show time is saved so
                // the rotation timer starts now.
                selectedEntity = entityValues.first()
                favouriteEntityMetadataMap[entityKey] = FavoriteEntityMetadata(
                    listOf(selectedEntity),
                    System.currentTimeMillis()
                )
                cuesConfigSharedPrefHelper.updateFavouriteEntityMetadataList(
                    favouriteEntityMetadataMap
                )
            }

            // Show the already shown entity if still within the rotation time
            System.currentTimeMillis() - favouriteEntityMetadataMap[entityKey]!!.lastShownTime
                < cuesConfigSharedPrefHelper.getFavouriteEntityRotationTime() -> {
                LOGGER.i("continuing to show the current entity")
                selectedEntity = favouriteEntityMetadataMap[entityKey]!!.shownEntities.last()
            }

            // Show the next ranked entity which hasn't been shown yet/or has not been shown the
            // longest. It is then moved to the end of the shownEntityList.
            else -> {
                LOGGER.i("rotating to the next entity in the list")
                val shownEntityList = favouriteEntityMetadataMap[entityKey]!!.shownEntities
                    .toMutableList()
                // Never-shown values have index -1, so they sort ahead of shown ones, and the
                // stable sort keeps them in server order. Among shown values, the one shown
                // longest ago wins. For example, values [A,B,C] with shown [B,A] picks C, and with
                // shown [B,C,A] it picks B.
                selectedEntity = entityValues
                    .sortedWith(compareBy { shownEntityList.indexOf(it) })[0]
                if (shownEntityList.contains(selectedEntity)) {
                    // The selected value is removed before the size check, so it is never evicted
                    // itself. After it is appended at the end, the list holds at most
                    // MAX_SHOWN_ENTITY_SIZE entries.
                    shownEntityList.removeAll(listOf(selectedEntity))
                }
                if (shownEntityList.size >= MAX_SHOWN_ENTITY_SIZE) {
                    shownEntityList.removeAt(0)
                }
                shownEntityList.add(shownEntityList.size, selectedEntity)
                favouriteEntityMetadataMap[entityKey] = FavoriteEntityMetadata(
                    shownEntityList,
                    System.currentTimeMillis()
                )
                cuesConfigSharedPrefHelper.updateFavouriteEntityMetadataList(
                    favouriteEntityMetadataMap
                )
            }
        }
        return selectedEntity
    }

    /**
     * Determine if Hint contains metadata or entity slots based on the hint string, sort the
     * hints by priority and drop the hints whose intent is already known.
     *
     * @param cuesHintsList The HintInfo list to be transformed and filtered.
     * @return CuesHintInfo list with each hint being in CuesHint format which can be used for sorting.
     *         After the hints are sorted, they can then be contextualized.
     */
    private fun transformAndFilterHints(
        cuesHintsList: List<HintInfo>
    ): List<CuesHintInfo> {
        // Hints with a null caption are dropped here, which lets getCuesHintInfo assume
        // hintCaption is non-null. Sorting happens before known intents are filtered out.
        return cuesHintsList
            .map { hintInfo ->
                if (hintInfo.hintCaption != null) getCuesHintInfo(hintInfo) else null
            }
            .filterNotNull()
            .sortedWith(CuesPrioritizer(cuesConfigSharedPrefHelper.getPriorityOrderOfHints()))
            .filterNot { cuesConfigSharedPrefHelper.getKnownIntents().contains(it.intentName) }
    }

    /**
     * This method takes [HintInfo] Object and splices the hint string to extract entity and intent
     * names.
     *
     * @param hintInfo The Object to be transformed.
     * @return CuesHintInfo which can be used for sorting. This class is specific to CUES
     */
    fun getCuesHintInfo(hintInfo: HintInfo): CuesHintInfo {
        var entityType: String? = null
        var intentName: String? = null
        // If a caption has several slots of the same kind, the last one wins for both entityType
        // and intentName.
        for (slot in slotRegex.findAll(hintInfo.hintCaption!!)) {
            val slotContent = slot.value.removeSurrounding(CUES_VAR_PREFIX, CUES_VAR_SUFFIX)
            if (slotContent.contains(METADATA)) {
                // Any slot containing "Metadata:" counts as the intent slot, and every occurrence
                // of the marker is removed. For example, "Metadata:x" becomes "x".
                intentName = slotContent.replace(METADATA, "")
            } else {
                entityType = slotContent
            }
        }

        return CuesHintInfo(
            hintInfo,
            entityType,
            intentName
        )
    }
}
