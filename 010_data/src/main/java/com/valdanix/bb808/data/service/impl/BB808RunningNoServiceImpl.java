package com.valdanix.bb808.data.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.valdanix.bb808.common.protocol.RunningNumberFactory;
import com.valdanix.bb808.service.IBB808RunningNoService;

@Service
@org.springframework.stereotype.Service(value="BB808RunningNoServiceImpl")
public class BB808RunningNoServiceImpl implements IBB808RunningNoService {

	/**
	 * Holds no state; each number comes from the object getInstance() returns.
	 */
	@Override
	public int generateRunningNo() {
		return RunningNumberFactory.getInstance().getRunningNumber();
	}

}
