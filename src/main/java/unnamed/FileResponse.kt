/*
 * Maps an XML "file" element to objects with the Simple XML framework. Each "file-info" child
 * becomes a FileInfo carrying a size, a name and a data link whose url and until values are read
 * from attributes. Because strict is false, elements and attributes not mapped here are ignored
 * rather than failing the parse.
 */
package unnamed

import com.witsoftware.wmc.coreutils.KeepMembers
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@KeepMembers
@Root(name = "file", strict = false)
class FileResponse {

    /**
     * Inline means the "file-info" elements sit directly under the root, with no wrapping list
     * element.
     */
    @field:ElementList(inline = true, name = "file-info")
    var files: List<FileInfo>? = null

    @KeepMembers
    @Root(name = "file-info", strict = false)
    class FileInfo {
        @field:Element(name = "file-size")
        var fileSize: Long? = null
        @field:Element(name = "file-name")
        var fileName: String? = null
        @field:Element(name = "data")
        var data: FileLink? = null

        @KeepMembers
        class FileLink {
            @field:Attribute(name = "url")
            var url: String? = null
            @field:Attribute(name = "until")
            var until: String? = null
        }
    }
}
