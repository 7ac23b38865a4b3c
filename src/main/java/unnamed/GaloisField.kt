package unnamed

/**
 * A Galois field GF(2^m) of [size] elements, made from the primitive polynomial [primitive]
 * (bit i is the coefficient of x^i); the codes built over it have their generator's roots start at
 * alpha^[generatorBase]. Addition is exclusive or; multiplication goes through exponent and
 * logarithm tables.
 */
class GaloisField(
    @JvmField val primitive: Int,
    @JvmField val size: Int,
    @JvmField val generatorBase: Int
) {
    private val expTable = IntArray(size)
    private val logTable = IntArray(size)

    init {
        var x = 1
        for (i in 0 until size) {
            expTable[i] = x
            x = x shl 1
            if (x >= size) {
                x = (x xor primitive) and (size - 1)
            }
        }
        for (i in 0 until size - 1) {
            logTable[expTable[i]] = i
        }
    }

    /** alpha to the power [power] (any integer). */
    fun exp(power: Int): Int = expTable[Math.floorMod(power, size - 1)]

    /** The power of alpha that gives [value] (not 0). */
    fun log(value: Int): Int {
        require(value != 0) { "log(0)" }
        return logTable[value]
    }

    /** The product of [a] and [b]. */
    fun multiply(a: Int, b: Int): Int =
        if (a == 0 || b == 0) 0 else expTable[(logTable[a] + logTable[b]) % (size - 1)]

    /** The multiplicative inverse of [a] (not 0). */
    fun inverse(a: Int): Int {
        if (a == 0) throw ArithmeticException("inverse(0)")
        return expTable[size - 1 - logTable[a]]
    }

    companion object {
        /** GF(64) of x^6 + x + 1, roots from alpha^1: the field of the 2D code's error correction. */
        @JvmField
        val CODE_FIELD = GaloisField(0x43, 64, 1)
    }
}
