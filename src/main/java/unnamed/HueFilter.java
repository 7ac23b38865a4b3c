/*
 * Image filter that passes a hue rotation to its shader: onInit looks up the hueAdjust uniform
 * once the base program is set up, and onDraw uploads hueDegrees as radians.
 */
package unnamed;

import android.opengl.GLES20;

public final class HueFilter extends ImageFilter {
    public float hueDegrees;
    public int hueAdjustLocation;

    @Override
    public final void onInit() {
        super.onInit();
        this.hueAdjustLocation = GLES20.glGetUniformLocation(this.programId, "hueAdjust");
    }

    @Override
    public final void onDraw() {
        // degrees to radians
        float radians = this.hueDegrees % 360.0f * 3.1415927f / 180.0f;
        // Example: 450 degrees wraps to 90, about 1.5708 radians; negative degrees keep their sign
        // under %.
        setFloat(this.hueAdjustLocation, radians);
    }

    public HueFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
