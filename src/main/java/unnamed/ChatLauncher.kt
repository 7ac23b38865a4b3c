package unnamed

import android.graphics.Matrix

/**
 * Helpers of the chat launch flow.
 */
object ChatLauncher {

    /**
     * Rotation angle, in whole degrees, of a matrix given by its 9 values (see [Matrix.getValues]).
     */
    @JvmStatic
    fun getMatrixAngle(values: FloatArray): Float {
        val radians = Math.atan2(values[Matrix.MSKEW_X].toDouble(), values[Matrix.MSCALE_X].toDouble())
        return -Math.round(Math.toDegrees(radians)).toFloat()
    }
}
