/*
 * Uploads one vec3 uniform from the first three floats of the array when run, so it must run on
 * the thread that owns the current GL context.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class Uniform3fvRunnable implements Runnable {
    public final int location;
    public final float[] values;

    public Uniform3fvRunnable(int location, float[] values) {
      this.location = location;
      this.values = values;
    }

    @Override
    public void run() {
      FloatBuffer glValues = FloatBuffer.wrap(values);
      GLES20.glUniform3fv(location, 1, glValues);
    }
  }
