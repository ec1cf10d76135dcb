/*
 * Builder for platform-wide Bugsnag metadata: the feature name defaults to PlatformCode and can be
 * replaced with withFeatureName, which must be called before build to take effect.
 */
package com.amazon.aca.common.bugsnag

/**
 * Platform-specific Bugsnag metadata with actual implementation
 */
class PlatformBugsnagMetadata private constructor(
    override val errorMetadata: Map<String, String>
) : BugsnagMetadata {

    class Builder : BugsnagMetadata.Builder() {
        override var featureNameValue: String = FEATURE_NAME_VALUE

        fun withFeatureName(featureName: String): Builder {
            featureNameValue = featureName
            return this
        }
    }

    companion object {
        private const val FEATURE_NAME_VALUE = "PlatformCode"
    }
}
