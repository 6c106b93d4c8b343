/*
 * Refreshes the device cache one second after startup and then five minutes after each previous
 * refresh finishes, which keeps lookups close to the database.
 */
package com.valdanix.bb808.cmd.to.fcytj.task;

import com.valdanix.bb808.cmd.to.fcytj.cache.CarDeviceCache;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class CarDeviceCacheTask {

    @Autowired
    private CarDeviceCache cache;

    @Scheduled(initialDelay = 1000, fixedDelay = 300000)
    public void run(){
        cache.refresh();
    }

}
