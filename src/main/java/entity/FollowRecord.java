/*
 * Stores one follow as a Room entity in table follow, keyed by the pair of type and target id, so
 * a target can be stored once per type.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * 一条关注：类型（1 用户）和对象 id
 */
@Entity(tableName = "follow", primaryKeys = {"type", "targetId"})
public class FollowRecord {

    private final int type;
    @NonNull
    private final String targetId;

    public FollowRecord(int type, @NonNull String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public int getType() {
        return type;
    }

    @NonNull
    public String getTargetId() {
        return targetId;
    }
}
