package unnamed;

import androidx.annotation.NonNull;

import java.util.LinkedList;

/**
 * An {@link ImageFilter} built from a fragment shader over the plain pass-through vertex shader.
 * Subclasses queue uniform uploads with {@link #addTask(Runnable)}; queued tasks run, in order, on
 * the GL thread when the filter next draws.
 */
public class GlFilterBase extends ImageFilter {

    /** Vertex shader that passes the position and the texture coordinate through. */
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    /** The linked program (the same as {@link #programId}), set by {@link #onInit()}. */
    public int program;

    private final LinkedList<Runnable> pendingTasks = new LinkedList<>();

    public GlFilterBase(@NonNull String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        program = programId;
    }

    /** Queues {@code task} to run on the GL thread before the next draw. */
    public void addTask(@NonNull Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(task);
        }
    }

    /** Runs the queued tasks. */
    @Override
    public void onDraw() {
        while (true) {
            Runnable task;
            synchronized (pendingTasks) {
                task = pendingTasks.pollFirst();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }
}
