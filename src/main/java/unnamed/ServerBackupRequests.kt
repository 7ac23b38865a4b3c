package unnamed

import com.ixvano.android.msg.backup.entities.ServerBackup
import okhttp3.MediaType
import okhttp3.RequestBody

/** The backup's record ([BackupMapper.toDbBackup]) as the JSON body of a backup server request. */
fun ServerBackup.toRequest(): RequestBody =
    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonConverter().toJson(BackupMapper.toDbBackup(this)))
