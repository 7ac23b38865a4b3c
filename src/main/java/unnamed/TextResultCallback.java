package unnamed;

/** Told the text result of an operation (for instance the id of the history entry it made). */
public interface TextResultCallback {
    void onResult(String result);
}
