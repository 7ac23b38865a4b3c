/*
 * Convolution filter that passes a 3x3 matrix uniform to its GL program, built from intensity and
 * queued as a task during init.
 */
package unnamed;

import android.opengl.GLES20;

public final class ConvolutionFilter extends GlFilterBase {
    public int matrixLocation;
    public float[] matrix;
    public float intensity;

    public ConvolutionFilter(String name) {
        super(name);
    }

    @Override
    public final void onInit() {
        super.onInit();
        matrixLocation = GLES20.glGetUniformLocation(program, "convolutionMatrix");
        matrix = matrix;
        addTask(new MultiTaskRunnable4(matrixLocation, matrix));
        intensity = intensity;
        // For intensity i the matrix is {-2i,-i,0, -i,1,i, 0,i,2i}; e.g. 0.5 gives {-1,-0.5,0,
        // -0.5,1,0.5, 0,0.5,1}.
        float h = -intensity;
        float i = intensity;
        matrix = new float[]{
                -i * 2, h, 0,
                h, 1, i,
                0, i, 2 * i
        };
        addTask(new MultiTaskRunnable4(matrixLocation, matrix));
    }
}
