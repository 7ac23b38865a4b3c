/*
 * Groups the database with an insertion adapter, a deletion adapter and a clear statement, each
 * built once in the constructor against the same WmcDatabase.
 */
package unnamed;

import androidx.room.RoomDatabase;

import com.ixvano.android.msg.db.WmcDatabase;

public final class WmcDaoHolder
{
  public final RoomDatabase database;
  public final InsertionAdapter daoOne;
  public final DeletionAdapter daoTwo;
  public final ClearStatement daoThree;
  
  public WmcDaoHolder(WmcDatabase database)
  {
    this.database = database;
    daoOne = new InsertionAdapter(database,0);
    daoTwo = new DeletionAdapter(database);
    daoThree = new ClearStatement(database,0);
  }
}
