/*
 * Data access for voice call action rows in a Room database. It deletes lists of actions inside
 * one transaction. It also finds the actions whose phone account id is set but not among the given
 * ids, mapping each row to a VoiceCallAction.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.ixvano.android.msg.db.WmcDatabase;
import com.dortatra.wcl.URI;

import java.util.ArrayList;

public final class VoiceCallActionDao
{
    public final RoomDatabase database;
    public final VoiceCallActionInsertAdapter insertAdapter;
    public final VoiceCallActionDeleteAdapter deleteAdapter;
    public final VoiceCallActionStatement statement;

    public VoiceCallActionDao(WmcDatabase database)
    {
        this.database = database;
        // All three helpers are built on the same database as the DAO.
        insertAdapter = new VoiceCallActionInsertAdapter(database);
        deleteAdapter = new VoiceCallActionDeleteAdapter(database);
        statement = new VoiceCallActionStatement(database);
    }

    public final void delete(ArrayList actions)
    {
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try
        {
            deleteAdapter.handleMultiple(actions);
            // Reached only if the delete did not throw; without it, endTransaction rolls the whole
            // batch back.
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public final ArrayList findByPhoneAccountIds(ArrayList accountIds)
    {
        final StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT ");
        builder.append("*");
        builder.append(" FROM VOICE_CALL_ACTION WHERE PHONE_ACCOUNT_ID IS NOT NULL AND PHONE_ACCOUNT_ID NOT IN(");
        final int size = accountIds.size();
        // One placeholder per id, e.g. 3 ids give NOT IN(?,?,?) and a query acquired with 3
        // arguments.
        StringUtil.appendPlaceholders(builder, size);
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        // SQLite bind indexes start at 1; null ids are bound as SQL NULL.
        int index = 1;
        for (String accountId : (ArrayList<String>) accountIds)
        {
            if (accountId == null)
            {
                query.bindNull(index);
            }
            else
            {
                query.bindString(index, accountId);
            }
            index++;
        }
        final RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        // Passing false means the cursor is not copied, and no cancellation signal is given.
        final Cursor cursor = DBUtil.query(db, query, false, null);
        final ArrayList result;
        try
        {
            // Each lookup throws if the column is missing from the result.
            final int peerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PEER");
            final int voiceCallIndex = CursorUtil.getColumnIndexOrThrow(cursor, "VOICE_CALL");
            final int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PHONE_ACCOUNT_ID");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final URI peer = UriUtils.fromString(cursor.getString(peerIndex), false, false);
                final int voiceCall = cursor.getInt(voiceCallIndex);
                final String accountId = cursor.getString(accountIdIndex);
                result.add(new VoiceCallAction(peer, accountId, voiceCall));
            }
        }
        finally
        {
            // The cursor is closed and the query is released back to Room's pool even if reading a
            // row throws.
            cursor.close();
            query.release();
        }
        return result;
    }
}
