/*
 * Builds string key-value metadata for Bugsnag errors: subclasses of the builder supply a feature
 * name, which build adds to the map before wrapping it.
 */
package com.amazon.aca.common.bugsnag

/**
 * Interface for providing categorized Bugsnag metadata with access to error metadata map
 */
interface BugsnagMetadata {

    val errorMetadata: Map<String, String>

    val tabName: String
        get() = OTHER_TAB_NAME

    abstract class Builder {
        protected val metadataMap = mutableMapOf<String, String>()

        open fun withMetadata(metadataKey: String, metadataValue: Any?): Builder {
            // Values are stored as their toString text; null becomes the text "null", and a
            // repeated key keeps the latest value.
            metadataMap[metadataKey] = metadataValue?.toString() ?: "null"
            return this
        }

        open fun withTag(tag: ErrorTag): Builder {
            metadataMap[ERROR_TAG_KEY] = tag.name
            return this
        }

        open fun build(): BugsnagMetadata {
            // Written at build time, so it overrides any featureName key set earlier through
            // withMetadata.
            metadataMap[FEATURE_NAME_KEY] = featureNameValue
            return object : BugsnagMetadata {
                override val errorMetadata: Map<String, String> = metadataMap
            }
        }

        abstract val featureNameValue: String
    }

    companion object {
        private const val OTHER_TAB_NAME = "Other"
        const val FEATURE_NAME_KEY = "featureName"
        const val ERROR_TAG_KEY = "errorTag"
    }
}
