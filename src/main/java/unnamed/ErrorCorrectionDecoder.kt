package unnamed

/**
 * Corrects the errors of a Reed-Solomon codeword block over [field]: the syndromes are worked out,
 * the error locator is found with the Berlekamp-Massey algorithm, the error positions with a Chien
 * search and the error values with Forney's formula.
 */
class ErrorCorrectionDecoder(@JvmField val field: GaloisField) {

    /**
     * Corrects [received] in place: its first element is the coefficient of the highest power,
     * and its last [twoS] elements are the error correction codewords. Up to twoS / 2 errors are
     * corrected; more throw [CorrectionException].
     */
    @Throws(CorrectionException::class)
    fun decode(received: IntArray, twoS: Int) {
        val n = received.size
        val syndromes = IntArray(twoS)
        var noError = true
        for (i in 0 until twoS) {
            val value = evaluate(received, field.exp(i + field.generatorBase))
            syndromes[i] = value
            if (value != 0) noError = false
        }
        if (noError) return

        // Berlekamp-Massey: the error locator, coefficients from the lowest power.
        var locator = intArrayOf(1)
        var previous = intArrayOf(1)
        var degree = 0
        var shift = 1
        var previousDiscrepancy = 1
        for (k in 0 until twoS) {
            var discrepancy = syndromes[k]
            for (i in 1..degree) {
                if (i < locator.size) {
                    discrepancy = discrepancy xor field.multiply(locator[i], syndromes[k - i])
                }
            }
            if (discrepancy == 0) {
                shift++
                continue
            }
            val scale = field.multiply(discrepancy, field.inverse(previousDiscrepancy))
            val updated = IntArray(maxOf(locator.size, previous.size + shift))
            locator.copyInto(updated)
            for (i in previous.indices) {
                updated[i + shift] = updated[i + shift] xor field.multiply(scale, previous[i])
            }
            if (2 * degree <= k) {
                previous = locator
                degree = k + 1 - degree
                previousDiscrepancy = discrepancy
                shift = 1
            } else {
                shift++
            }
            locator = updated
        }
        if (2 * degree > twoS) {
            throw CorrectionException("Too many errors")
        }

        // Chien search: alpha^-j is a root when the power j holds an error.
        val positions = ArrayList<Int>()
        for (j in 0 until n) {
            if (evaluateLow(locator, field.exp(-j)) == 0) {
                positions.add(j)
            }
        }
        if (positions.size != degree) {
            throw CorrectionException("Error locator degree does not match its roots")
        }

        // Forney: the error evaluator is S(x) * locator(x) mod x^twoS.
        val evaluator = IntArray(twoS)
        for (i in 0 until twoS) {
            var value = 0
            for (j in 0..minOf(i, locator.size - 1)) {
                value = value xor field.multiply(locator[j], syndromes[i - j])
            }
            evaluator[i] = value
        }
        for (power in positions) {
            val xInverse = field.exp(-power)
            // The formal derivative keeps the odd powers only (characteristic 2).
            var derivative = 0
            var i = 1
            while (i < locator.size) {
                derivative = derivative xor field.multiply(locator[i], field.exp(-power * (i - 1)))
                i += 2
            }
            if (derivative == 0) {
                throw CorrectionException("Error locator derivative is zero")
            }
            var magnitude = field.multiply(evaluateLow(evaluator, xInverse), field.inverse(derivative))
            // X^(1 - generatorBase) factor.
            magnitude = field.multiply(magnitude, field.exp(power * (1 - field.generatorBase)))
            val index = n - 1 - power
            if (index < 0) {
                throw CorrectionException("Bad error location")
            }
            received[index] = received[index] xor magnitude
        }
    }

    /** [coefficients] (highest power first) at [x]. */
    private fun evaluate(coefficients: IntArray, x: Int): Int {
        var result = 0
        for (c in coefficients) {
            result = field.multiply(result, x) xor c
        }
        return result
    }

    /** [coefficients] (lowest power first) at [x]. */
    private fun evaluateLow(coefficients: IntArray, x: Int): Int {
        var result = 0
        for (i in coefficients.indices.reversed()) {
            result = field.multiply(result, x) xor coefficients[i]
        }
        return result
    }
}
