/*
 * Maps marketplaces to their identity PFM codes and back. Lookups go either by enum constant name
 * or by identity PFM, through a map built once from all constants. Any input that matches nothing
 * is logged as an error and yields UNKNOWN instead of throwing.
 */
package com.amazon.aca.common.enums

import com.amazon.aca.common.logging.Logger

/**
 * This enum maintains a list of all the marketplaces ACA supports.
 */
enum class Marketplace(val identityPFM: String) {
    /**
     * Marketplaces where ACA is supported.
     * */
    US("ATVPDKIKX0DER"),
    CA("A2EUQ1WTGCTBG2"),
    MX("A1AM78C64UM0Y8"),
    BR("A2Q3Y263D00KWC"),
    GB("A1F83G8C2ARO7P"),
    DE("A1PA6795UKMFR9"),
    ES("A1RKKUPIHCS9HS"),
    FR("A13V1IB3VIYZZH"),
    IT("APJ6JRA9NG5V4"),
    NL("A1805IZSGTT6HS"),
    SE("A2NODRKZP88ZB9"),
    AE("A2VIGQ35RCS4UG"),
    SA("A17E79C6D8DWNP"),
    TR("A33AVAJ2PDY3EV"),
    PL("A1C3SOZRARQ6R3"),
    JP("A1VC38T7YXB528"),
    IN("A21TJRUUN4KGV"),
    AU("A39IBJ37TRP1C6"),
    CN("AAHKV2X7AFYLW"),
    SG("A19VAU5U5O7RUS"),
    UNKNOWN("UNKNOWN");

    companion object {
        private val LOGGER = Logger.getLogger(Marketplace::class.java)
        /**
         * Includes UNKNOWN itself, so the text UNKNOWN resolves to it without logging an error.
         */
        private val fromIdentityPFMToPFMEnum: Map<String, Marketplace> =
            Marketplace.values().associateBy { it.identityPFM }

        fun fromPFMNameToPFMEnum(pfmName: String): Marketplace {
            return try {
                // Exact, case-sensitive name match: "GB" gives GB, while "gb" throws and falls
                // through to UNKNOWN.
                valueOf(pfmName)
            } catch (e: IllegalArgumentException) {
                LOGGER.e("Unable to determine PFM for $pfmName", true)
                UNKNOWN
            }
        }

        fun fromIdentityPFMNameToPFMEnum(identityPFM: String): Marketplace {
            return fromIdentityPFMToPFMEnum.getOrElse(identityPFM, {
                LOGGER.e("Unable to determine identityPFM for $identityPFM", true)
                UNKNOWN
            })
        }
    }
}
