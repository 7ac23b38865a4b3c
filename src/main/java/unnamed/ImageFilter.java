package unnamed;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

/**
 * OpenGL ES image filter built from a vertex and a fragment shader. {@link #onInit()} compiles and
 * links them into {@link #programId}; subclasses look up their uniforms there and set them in
 * {@link #onDraw()}, which runs while the program is in use.
 */
public class ImageFilter {

    @NonNull
    public final String vertexShader;
    @NonNull
    public final String fragmentShader;

    /** Linked program, or 0 before {@link #onInit()} or when linking failed. */
    public int programId;

    public ImageFilter(@NonNull String vertexShader, @NonNull String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** Compiles and links the shaders. Must run on the GL thread. */
    public void onInit() {
        programId = linkProgram(vertexShader, fragmentShader);
    }

    /** Sets the filter's uniforms before drawing; does nothing here. */
    public void onDraw() {
    }

    /** Sets a float uniform of the program in use. */
    public void setFloat(int location, float value) {
        GLES20.glUniform1f(location, value);
    }

    private static int linkProgram(String vertexSource, String fragmentSource) {
        int vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            AppLog.error("ImageFilter", "linkProgram", "Linking failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            AppLog.error("ImageFilter", "compileShader", "Compiling failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
