/*
 * Room DAO for the follow table; find returns null when no row matches the type and target id.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import entity.FollowRecord;

/**
 * 本地的关注记录
 */
@Dao
public interface FollowDao {

    @Query("SELECT * FROM follow WHERE type = :type AND targetId = :id")
    FollowRecord find(int type, String id);

    /**
     * REPLACE overwrites any row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FollowRecord record);

    @Delete
    void delete(FollowRecord record);
}
