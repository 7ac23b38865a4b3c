package unnamed

/** Told the content of a long text once [LoadContentTask] has built it. */
fun interface ContentCallback {
    fun onContentLoaded(content: List<LongTextContent>)
}
