/*
 * Decides which status survives a migration. Overwrite keeps the source account's status, and Skip
 * keeps the current one. Merge prefers COMPLETED, then CANCELLED_OR_ABORTED, otherwise the current
 * status. Example: from CANCELLED_OR_ABORTED and to UNKNOWN under Merge gives
 * CANCELLED_OR_ABORTED.
 */
package app.model

import ralnetia.MigrationStrategy
import app.model.CompletionStatus.CANCELLED_OR_ABORTED
import app.model.CompletionStatus.COMPLETED

internal class StatusMerger(private val source: OnboardingStatusSource) :
    (CompletionStatus, CompletionStatus) -> CompletionStatus {
    override fun invoke(fromStatus: CompletionStatus, toStatus: CompletionStatus): CompletionStatus {
        return when (source.strategy) {
            MigrationStrategy.Overwrite -> fromStatus
            MigrationStrategy.Merge -> when {
                fromStatus == COMPLETED || toStatus == COMPLETED -> COMPLETED
                fromStatus == CANCELLED_OR_ABORTED || toStatus == CANCELLED_OR_ABORTED -> CANCELLED_OR_ABORTED
                else -> toStatus
            }
            MigrationStrategy.Skip -> toStatus
        }
    }
}
