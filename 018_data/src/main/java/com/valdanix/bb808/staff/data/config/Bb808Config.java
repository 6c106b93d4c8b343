/*
 * Spring configuration that reads the Zookeeper connect string from the zookeeper.connectString
 * property and passes it to static lookups that return a device-management service and a
 * staff-data service.
 */
package com.valdanix.bb808.staff.data.config;

import com.valdanix.dms.DMS;
import com.valdanix.dms.IDeviceManageService;
import com.valdanix.staff.StaffService;
import com.valdanix.staff.data.service.IStaffDataService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class Bb808Config {

    @Value("${zookeeper.connectString}")
    private String zkConnectString;

    public IDeviceManageService getDms() {
        return DMS.getService(zkConnectString);
    }

    public IStaffDataService getStaffDataService(){
        return StaffService.getService(zkConnectString);
    }
}
