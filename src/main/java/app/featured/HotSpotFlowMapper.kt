package app.featured

/**
 * Flow collector that emits a successful Unit result downstream for every value it receives.
 *
 * @param upstream The collector that receives the mapped results.
 */
class HotSpotFlowMapper<T>(
    @JvmField val upstream: kotlinx.coroutines.flow.FlowCollector<Result<Unit>>
) : kotlinx.coroutines.flow.FlowCollector<T> {

    /**
     * Emits a successful Unit result downstream instead of the original value.
     *
     * @param value value received from the flow.
     */
    override suspend fun emit(value: T) {
        // The received value is dropped, so downstream only learns that an item arrived.
        upstream.emit(
            Result.success(Unit)
        )
    }
}
