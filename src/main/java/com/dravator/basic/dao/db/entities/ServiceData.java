package com.dravator.basic.dao.db.entities;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.dravator.basic.dao.model.response.user.ServiceBean;

/**
 * 保存在本地的服务
 */
@Entity(tableName = "service")
public class ServiceData {

    /**
     * Left at 0 on insert, so Room assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @Embedded
    private ServiceBean serviceBean;

    public ServiceData() {
    }

    @Ignore
    public ServiceData(ServiceBean serviceBean) {
        this.serviceBean = serviceBean;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ServiceBean getServiceBean() {
        return serviceBean;
    }

    public void setServiceBean(ServiceBean serviceBean) {
        this.serviceBean = serviceBean;
    }
}
