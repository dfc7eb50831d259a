package u6c11u4e3bu6cd5u6cbbu6587u660eu53cbu5584u6c11u4e3bu81eau7531u656cu4e1au7231u56fdu6cd5u6cbb

/**
 * The collector a media stream's statuses are emitted to.
 */
typealias u6c11u4e3bu516cu6b63u7231u56fdu516cu6b63u548cu8c10u8bdau4fe1u6c11u4e3b_2<T> = kotlinx.coroutines.flow.FlowCollector<T>
