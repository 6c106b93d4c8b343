/*
 * Repository for CarDevice rows, keyed by the String car code.
 */
package com.valdanix.bb808.cmd.to.fcytj.dao;

import com.valdanix.bb808.cmd.to.fcytj.model.CarDevice;
import com.valdanix.util.jpa.BaseRepository;

public interface ICarDeviceDao extends BaseRepository<CarDevice, String> {
}
