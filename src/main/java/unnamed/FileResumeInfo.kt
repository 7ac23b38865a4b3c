/*
 * Maps the file-resume-info XML element with Simple XML: its file-range child fills fileRange, and
 * that child's start and end attributes are read as longs. strict = false skips unknown content.
 */
package unnamed

import com.witsoftware.wmc.coreutils.KeepMembers

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@KeepMembers
@Root(name = "file-resume-info", strict = false)
class FileResumeInfo {

    @field:Element(name = "file-range")
    var fileRange: FileRange? = null

    @KeepMembers
    @Root(name = "file-range", strict = false)
    class FileRange {
        @field:Attribute(name = "start")
        var start: Long = 0L

        @field:Attribute(name = "end")
        var end: Long = 0L
    }
}
