/*
 * Exposes the shared RunningNumberFactory instance as a named Spring bean; each call returns
 * whatever running number that factory hands out.
 */
package com.valdanix.bb808.data.service.impl;

import com.valdanix.bb808.common.protocol.RunningNumberFactory;
import com.valdanix.bb808.service.IBB808RunningNoService;

import org.springframework.stereotype.Service;

@Service("BB808RunningNoServiceImpl")
public class BB808RunningNoServiceImpl implements IBB808RunningNoService {

    @Override
    public int generateRunningNo() {
        return RunningNumberFactory.getInstance().getRunningNumber();
    }
}
