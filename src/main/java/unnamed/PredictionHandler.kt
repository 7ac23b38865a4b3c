/*
 * Serves two unrelated roles chosen by the constructor. With a fragment it shows incoming
 * predictions and honours the prediction-enabled setting. With no argument it corrects error-coded
 * byte blocks through an ErrorCorrectionDecoder. Calling the method of the other role throws
 * ClassCastException on the target cast.
 */
package unnamed

import com.ixvano.android.msg.control.ControlManager

class PredictionHandler : PredictionListener {
    // Either the error correction decoder or the fragment receiving predictions, depending on the constructor.
    val target: Any

    constructor() {
        target = ErrorCorrectionDecoder(GaloisField.CODE_FIELD)
    }

    constructor(fragment: PredictionFragment) {
        target = fragment
    }

    override fun onPrediction(prediction: Prediction) {
        val fragment = target as PredictionFragment
        if (!(ControlManager.getInstance() as AppControlManager).isPredictionEnabled()) {
            PredictionUi.showDisabled(fragment)
            return
        }
        fragment.getPredictionView().setLoading(false)
        fragment.getPredictionView().showPrediction(prediction)
        fragment.toolbar!!.refresh()
    }

    @Throws(ChecksumFailure::class)
    fun decodeBytes(bytes: ByteArray, offset: Int, dataLen: Int, eccLen: Int, mode: Int) {
        val total = dataLen + eccLen
        // Mode 0 decodes every byte; mode 1 takes even positions and mode 2 odd ones. For example
        // dataLen 4, eccLen 2, mode 2 gives 3 codewords from bytes 1, 3 and 5, with an ECC count
        // of 1.
        val codewords = IntArray(total / if (mode == 0) 1 else 2)
        for (j in 0 until total) {
            if (mode == 0 || j % 2 == mode - 1) {
                codewords[j / if (mode == 0) 1 else 2] = bytes[j + offset].toInt() and 0xFF
            }
        }

        try {
            (target as ErrorCorrectionDecoder).decode(codewords, eccLen / if (mode == 0) 1 else 2)
        } catch (e: CorrectionException) {
            throw ChecksumFailure.getInstance()
        }

        var i = 0
        // Only the data range is written back, so correction bytes in the buffer keep their
        // received values.
        while (i < dataLen) {
            if (mode == 0 || i % 2 == mode - 1) {
                bytes[i + offset] = codewords[i / if (mode == 0) 1 else 2].toByte()
            }
            i++
        }
    }

    companion object {
        /** The state of the content promotion offered from the toolbar; see [ContentPromotion.getState]. */
        @JvmStatic
        fun getState(): Int = ContentPromotion.getState()
    }
}
