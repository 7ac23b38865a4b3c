/*
 * Room entity for the VOICE_CALL_ACTION table, with one row per peer URI holding a nullable phone
 * account id and an integer voice call value.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dortatra.wcl.URI

@Entity(tableName = "VOICE_CALL_ACTION")
class VoiceCallAction(
    @ColumnInfo(name = "PEER")
    @PrimaryKey
    val peer: URI,
    @ColumnInfo(name = "PHONE_ACCOUNT_ID")
    val phoneAccountId: String?,
    @ColumnInfo(name = "VOICE_CALL")
    val voiceCall: Int,
) {

    /**
     * The phone account id is printed under the label line, and a null id prints as null.
     */
    override fun toString() = buildString {
        append("VoiceCallAction [")
        append("peer=")
        append(peer)
        append(", ")
        append("voice call=")
        append(voiceCall)
        append(", ")
        append("line=")
        append(phoneAccountId)
        append("]")
    }
}
