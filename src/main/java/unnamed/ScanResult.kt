package unnamed

import com.google.zxing.Result

/** A code read by a scanning screen ([BaseScanFragment]): the reader's [rawResult] (its text, format and points). */
class ScanResult(val rawResult: Result)
