/*
 * Accepts a name only when the whole name matches. The single Matcher is reset on each call, and
 * dir is ignored.
 */
package unnamed

import java.io.File
import java.io.FilenameFilter
import java.util.regex.Matcher

class RegexFilenameFilter(private val filterMatcher: Matcher) : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean {
        return filterMatcher.reset(name).matches()
    }
}
