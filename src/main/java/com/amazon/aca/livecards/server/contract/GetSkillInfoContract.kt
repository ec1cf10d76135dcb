/*
 * Describes the JSON response of the skill enablement and account-linking lookup, with field names
 * mapped by Gson's SerializedName. Raw values are kept as private nullable fields. Public
 * accessors turn them into sealed status objects or plain values, and they throw AssertionError
 * when a value is absent or not recognised. Each getValidationErrors calls those accessors one
 * after another and collects one message for every failing field. InvalidResponse wraps a rejected
 * entry with a message, and PartialErrorCode maps numeric codes to named cases.
 */
package com.amazon.aca.livecards.server.contract

import com.google.gson.annotations.SerializedName
import java.util.Locale

class GetSkillInfoContract {
    sealed class EnablementStatus {
        object Enabled: EnablementStatus()
        object Undefined: EnablementStatus()

        companion object {
            /**
             * The input is uppercased with Locale.ROOT, so matching ignores case and does not
             * depend on the device locale: "enabled" gives Enabled. Any other text, including an
             * empty string, gives null.
             */
            internal fun from(findValue: String): EnablementStatus? = when (findValue.uppercase(Locale.ROOT)) {
                "ENABLED" -> Enabled
                "UNDEFINED" -> Undefined
                else -> null
            }
        }
    }

    sealed class AccountLinkingStatus {
        object AccountLinked: AccountLinkingStatus()
        object Undefined: AccountLinkingStatus()
        object NotLinked: AccountLinkingStatus()

        companion object {
            /**
             * Matching works the same way, and the inferred return type is nullable, so
             * "not_linked" gives NotLinked and unknown text gives null.
             */
            internal fun from(findValue: String) = when (findValue.uppercase(Locale.ROOT)) {
                "ACCOUNT_LINKED" -> AccountLinked
                "UNDEFINED" -> Undefined
                "NOT_LINKED" -> NotLinked
                else -> null
            }
        }
    }

    /**
     * Both lists are nullable because the JSON may leave either one out. One list holds the
     * successful per-skill entries and the other holds the per-skill errors.
     */
    data class ResponseBody(
        @SerializedName("enablementAndAccountLinkingInfos")
        val enablementAndAccountLinkingInfos: List<ResponseType.SkillInfo>?,
        @SerializedName("errors")
        val errors: List<ResponseType.PartialError>?
    )

    /**
     * Successful entries and error entries share this parent so callers can read skillId from
     * either one. In SkillInfo and PartialError, reading skillId throws AssertionError when the
     * identifier is absent.
     */
    sealed class ResponseType {
        abstract val skillId: String
        data class SkillInfo(
            @SerializedName("accountLinkingStatus")
            private val _accountLinkingStatus: String?,
            @SerializedName("asin")
            private val _asin: String?,
            @SerializedName("enablementStatus")
            private val _enablementStatus: String?,
            @SerializedName("requiresAccountLinking")
            private val _requiresAccountLinking: Boolean?,
            @SerializedName("skillIdentifier")
            private val _skillIdentifier: String?
        ): ResponseType() {
            /**
             * A null status is turned into "" before the lookup, so a missing value and an
             * unrecognised value both end in the same AssertionError. Only getValidationErrors
             * tells the two cases apart.
             */
            @Throws(AssertionError::class)
            fun getAccountLinkingStatus() =
                AccountLinkingStatus.from(_accountLinkingStatus ?: "")
                    ?: throw AssertionError("accountLinkingStatus parsing issue")

            @Throws(AssertionError::class)
            fun getAsin() =
                _asin ?: throw AssertionError("asinOrSkillId parsing issue")

            @Throws(AssertionError::class)
            fun getEnablementStatus() =
                EnablementStatus.from(_enablementStatus ?: "")
                    ?: throw AssertionError("enablementStatus parsing issue")

            @Throws(AssertionError::class)
            fun getRequiresAccountLinking() =
                _requiresAccountLinking ?: throw AssertionError("requiresAccountLinking parsing issue")

            override val skillId: String
                get() = _skillIdentifier ?: throw AssertionError("skillIdentifier parsing issue")

            /**
             * Each check sits in its own try, so one failure does not hide the others. An entry
             * with every field absent produces five messages, and a fully valid entry produces an
             * empty list.
             */
            fun getValidationErrors(): List<String> {
                val errorList = mutableListOf<String>()
                try {
                    getAccountLinkingStatus()
                } catch (e: AssertionError) {
                    // A null raw value is reported as "missing". A value that is present but
                    // unrecognised, such as "PENDING", is reported as "invalid".
                    errorList.add(_accountLinkingStatus
                        ?.let { _ -> "accountLinkingStatus is invalid" }
                        ?: run { "accountLinkingStatus is missing" })
                }

                try {
                    getAsin()
                } catch (e: AssertionError) {
                    errorList.add("asinOrSkillId is missing")
                }

                try {
                    getEnablementStatus()
                } catch (e: AssertionError) {
                    errorList.add(_enablementStatus
                        ?.let { _ -> "enablementStatus is invalid" }
                        ?: run { "enablementStatus is missing" })
                }

                try {
                    getRequiresAccountLinking()
                } catch (e: AssertionError) {
                    errorList.add("requiresAccountLinking is missing")
                }

                try {
                    skillId
                } catch (e: AssertionError) {
                    errorList.add("skillIdentifier is missing")
                }
                return errorList
            }
        }

        data class PartialError(
            @SerializedName("errorCode")
            private val _errorCode: Int?,
            @SerializedName("errorMessage")
            private val _errorMessage: String?,
            @SerializedName("skillIdentifier")
            private val _skillIdentifier: String?
        ): ResponseType() {
            /**
             * Only a null code throws. An unrecognised number such as 500 maps to Unknown and
             * passes validation.
             */
            fun getErrorCode() =
                PartialErrorCode.from(_errorCode ?: throw AssertionError("errorCode parsing issue"))

            @Throws(AssertionError::class)
            fun getErrorMessage() =
                _errorMessage ?: throw AssertionError("errorMessage parsing issue")

            override val skillId: String
                get() = _skillIdentifier ?: throw AssertionError("skillIdentifier parsing issue")

            fun getValidationErrors(): List<String> {
                val errorList = mutableListOf<String>()
                try {
                    getErrorCode()
                } catch (e: AssertionError) {
                    errorList.add("errorCode is missing")
                }

                try {
                    getErrorMessage()
                } catch (e: AssertionError) {
                    errorList.add("errorMessage is missing")
                }

                try {
                    skillId
                } catch (e: AssertionError) {
                    errorList.add("skillIdentifier is missing")
                }
                return errorList
            }
        }

        data class InvalidResponse(val errorMessage: String, override val skillId: String): ResponseType() {
            // Falls back to an empty skill id when the wrapped response has none
            constructor(errorMessage: String, responseType: ResponseType): this(errorMessage, try {
                responseType.skillId
            } catch (e: AssertionError) {
                ""
            })
        }
    }

    /**
     * The code values are the numbers that come in the errorCode field of a partial error.
     */
    enum class PartialErrorCode(val code: Int) {
        Unknown(-1),
        PartiallyInvalidSkillIdsException(481),
        NonExistentSkillIdError(483),
        SkillFilteringError(484),
        SkillIdBlankNull(485),
        SkillAsinBlankNull(486),
        InvalidEnablementStatus(487),
        InvalidAccountLinkingStatus(488),
        InvalidAccountLinkingRequired(489);

        companion object {
            /**
             * The lookup searches values() in order: 483 gives NonExistentSkillIdError, while 999
             * gives Unknown.
             */
            internal fun from(findValue: Int): PartialErrorCode =
                values().find { it.code == findValue } ?: Unknown
        }
    }
}
