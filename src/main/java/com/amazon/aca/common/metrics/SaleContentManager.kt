/*
 * Metric names for sale content queries on the first and second try, for deletions of Lrs and
 * recommendation entries, and for the LRS package count.
 */
package com.amazon.aca.common.metrics

object SaleContentManager {
    private const val PREFIX = "$PROGRAM_NAME.SaleContentManager"
    const val LIVE_CARDS_SALE_CONTENT_MANAGER_QUERY_SALE_FIRST_TRY = "$PREFIX.Query.FirstTry"
    const val LIVE_CARDS_SALE_CONTENT_MANAGER_QUERY_SALE_SECOND_TRY = "$PREFIX.Query.SecondTry"
    const val LIVE_CARDS_SALE_CONTENT_MANAGER_DELETE_LRS = "$PREFIX.Delete.Lrs"
    const val LIVE_CARDS_SALE_CONTENT_MANAGER_DELETE_REC = "$PREFIX.Delete.Recommendation"
    const val SALE_LRS_PACKAGE_COUNT =  "$PREFIX.LRS.Count"
}
