package unnamed

import androidx.room.RoomDatabase

/**
 * DAO of the NETWORK_RATING table. Its callers build and run their queries on [database]
 * themselves (Room's query helpers), so it only hands out the database it is bound to.
 */
class NetworkRatingDao(@JvmField val database: RoomDatabase)
