/*
 * Supplies error-reporting metadata for this feature: the nested Builder fixes only the feature
 * name, and the companion builds one default instance with it.
 */
package com.amazon.aca.avt.bugsnag

import com.amazon.aca.common.bugsnag.BugsnagMetadata

class AVTBugsnagMetadata private constructor(override val errorMetadata: Map<String, String>) : BugsnagMetadata {

    class Builder : BugsnagMetadata.Builder() {
        override val featureNameValue: String = FEATURE_NAME_VALUE
    }

    companion object {
        private const val FEATURE_NAME_VALUE = "AlexaVoiceTips"
        val DEFAULT_AVT_BUGSNAG_METADATA: BugsnagMetadata = Builder().build()
    }
}
