/*
 * A two-argument function reference, registered in INSTANCE as createSegment on SemaphoreKt, that
 * builds a new SemaphoreSegment from an id and an optional previous segment.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

class SemaphoreSegmentFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {

    /**
     * id must be a Number and is converted to Long, and prev must be a SemaphoreSegment or null;
     * otherwise the casts throw ClassCastException.
     */
    override fun invoke(id: Any?, prev: Any?): Any? {
        val segmentId = (id as Number).toLong()
        val previous = prev as SemaphoreSegment?
        SemaphoreKt.a
        return SemaphoreSegment(segmentId, previous, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = SemaphoreSegmentFunction(
            2,
            SemaphoreKt::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1,
        )
    }
}
