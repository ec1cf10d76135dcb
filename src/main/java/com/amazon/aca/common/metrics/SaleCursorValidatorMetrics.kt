/*
 * Holds the one invalid-maturity-rating metric name used in sale cursor validation.
 */
package com.amazon.aca.common.metrics

object SaleCursorValidatorMetrics {
    private const val PREFIX = "$PROGRAM_NAME.SaleCursorValidator"
    const val MATURITY_RATING_INVALID = "$PREFIX.MaturityRating.Invalid"
}
