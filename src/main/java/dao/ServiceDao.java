/*
 * Room DAO for the service table: getAll returns rows ordered by id, and insert uses Room's
 * default abort on conflict.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dravator.basic.dao.db.entities.ServiceData;

import java.util.List;

/**
 * 本地保存的服务
 */
@Dao
public interface ServiceDao {

    @Query("SELECT * FROM service ORDER BY id")
    List<ServiceData> getAll();

    @Insert
    void insert(ServiceData... services);

    @Query("DELETE FROM service WHERE id = :id")
    void deleteById(int id);
}
