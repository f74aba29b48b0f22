/*
 * Room database over the ServiceData and FollowRecord tables, reached through one lazily built
 * instance that hands out the two DAOs. Queries may run on the main thread because the builder
 * allows it.
 */
package com.dravator.basic.dao.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dravator.basic.dao.db.entities.ServiceData;

import dao.FollowDao;
import dao.ServiceDao;
import entity.FollowRecord;

/**
 * 应用的本地数据库：保存的服务、关注记录；都在主线程上读写
 */
@Database(entities = {ServiceData.class, FollowRecord.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    private static AppDataBase instance;

    // Synchronized so that two first callers cannot build two instances. The application context
    // is kept, so no Activity is held by the singleton.
    public static synchronized AppDataBase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, "app.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract ServiceDao serviceDao();

    public abstract FollowDao followDao();
}
