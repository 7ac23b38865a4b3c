package unnamed;

/**
 * Told of the results of a processing run ({@link ProcessorParams}): {@link #getCallback()} gets a
 * result for each resource that could not be processed and a success at the end, each carrying
 * the request's {@link #getResultInfo()}.
 */
public class ProcessorListener {
    private final ResultInfo resultInfo;
    private final ProcessingTask.Callback callback;

    public ProcessorListener(ResultInfo resultInfo, ProcessingTask.Callback callback) {
        this.resultInfo = resultInfo;
        this.callback = callback;
    }

    /** The request the results are about. */
    public ResultInfo getResultInfo() {
        return resultInfo;
    }

    /** The one told of the results. */
    public ProcessingTask.Callback getCallback() {
        return callback;
    }
}
