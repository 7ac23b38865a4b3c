/*
 * Compiles GLES 2.0 shaders from source and uploads Bitmaps into 2D textures, either creating a
 * new texture or overwriting an existing one. The calls go straight to GLES20, so they need a
 * current GL context on the calling thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public final class GlUtils {
    public static int loadShader(int shaderType, String source) {
        int glCreateShader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(glCreateShader, source);
        GLES20.glCompileShader(glCreateShader);
        // glGetShaderiv fills this with the compile result; zero means compilation failed.
        int[] status = new int[1];
        GLES20.glGetShaderiv(glCreateShader, 35713, status, 0);
        if (status[0] == 0) {
            AppLogger.instance.error("OpenGlUtils", "loadShader", "Compilation\n" + GLES20.glGetShaderInfoLog(glCreateShader));
            // Returns 0 on failure, so callers must check for 0 before attaching the shader; the
            // failed shader object is deleted here.
            GLES20.glDeleteShader(glCreateShader);
            return 0;
        }
        return glCreateShader;
    }

    /**
     * A textureId of -1 creates a new texture: it is generated, given filter and wrap parameters,
     * and filled with texImage2D. Any other id is bound and overwritten from offset 0,0 with
     * texSubImage2D, so the bitmap has to fit that texture's size. Upload exceptions are logged
     * rather than thrown, and the id is returned either way.
     */
    public static int loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        int[] textures = new int[1];
        if (textureId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(3553, textures[0]);
            GLES20.glTexParameterf(3553, 10240, 9729.0f);
            GLES20.glTexParameterf(3553, 10241, 9729.0f);
            GLES20.glTexParameterf(3553, 10242, 33071.0f);
            GLES20.glTexParameterf(3553, 10243, 33071.0f);
            try {
                GLUtils.texImage2D(3553, 0, bitmap, 0);
            } catch (Exception e) {
                AppLogger.instance.error("OpenGlUtils", "loadTexture", "textImage2D exception found=" + e.getMessage());
            }
        } else {
            GLES20.glBindTexture(3553, textureId);
            try {
                GLUtils.texSubImage2D(3553, 0, 0, 0, bitmap);
            } catch (Exception e) {
                AppLogger.instance.error("OpenGlUtils", "loadTexture", "texSubImage2D exception found=" + e.getMessage());
            }
            textures[0] = textureId;
        }
        // Recycling happens even if the upload failed, so the bitmap cannot be used after this
        // call.
        if (recycle) {
            bitmap.recycle();
        }
        return textures[0];
    }
}
