/*
 * Declares the string constants that the live cards server client shares: HTTP header names for
 * customer, device, token and launcher data; API operation names, each paired with a version
 * string further down; query parameter names for the skill info call; and keys for the hints
 * context and signals.
 */
package com.amazon.aca.livecards.server.config

internal const val CUSTOMER_COR_HEADER_NAME = "x-amz-customer-cor"
internal const val CUSTOMER_DEVICE_LANG_HEADER_NAME = "x-amz-customer-device-lang"
internal const val CUSTOMER_PFM_HEADER_NAME = "x-amz-customer-pfm"
internal const val CUSTOMER_DEVICE_FIELD_HEADER_NAME = "x-amz-customer-device-field"
internal const val CUSTOMER_DEVICE_TYPE_HEADER_NAME = "x-amz-customer-device-type"
internal const val CUSTOMER_BUILD_FINGERPRINT_HEADER_NAME = "x-amz-customer-build-fingerprint"
internal const val ACCESS_TOKEN_HEADER_NAME = "x-amz-access-token"
internal const val LAUNCHER_APK_VERSION_CODE = "x-amz-launcher-apk-version-code"
/**
 * These three are public, unlike the internal constants around them, so code outside this module
 * can use them too.
 */
const val USER_AGENT = "user-agent"
const val LOCALE = "locale"
const val MARKETPLACE = "marketPlace"
/**
 * Unlike the other header constants, which hold only a header name, this holds a whole header line
 * with name and value joined by a colon.
 */
internal const val ACCEPT_JSON_HEADER = "Accept: application/json"
internal const val GET_SKILL_INFO_API_NAME = "getSkillEnablementAndAccountLinkingStatus"
internal const val GET_HINTS_API_NAME = "getHints"
internal const val GET_AVT_CONFIGURATION_API_NAME = "getAVTConfiguration"
internal const val GET_CUES_DATA_API_NAME = "getCuesData"


// API versions
internal const val GET_SKILL_INFO_API_VERSION = "v1"
/**
 * Each API has its own version constant, so one version can change without touching the others.
 */
internal const val GET_HINTS_API_VERSION = "v1"
internal const val GET_AVT_CONFIGURATION_API_VERSION = "v1"
internal const val GET_CUES_DATA_API_VERSION = "v1"
// Request query parameters
internal const val GET_SKILL_INFO_SHOULD_AUTO_ENABLE_QUERY_PARAMETER = "shouldAutoEnable"
internal const val GET_SKILL_INFO_SKILL_IDS_QUERY_PARAMETER = "skillIdentifiers"
// Context and signal keys for the Hints API
internal const val HINTS_CONTEXT = "HintsContext"
internal const val HINTS_SIGNALS = "HintsSignals"
internal const val HINTS_CONTEXT_STRING = "HintsContextString"
internal const val HINTS_SIGNALS_STRING = "HintsSignalsString"
