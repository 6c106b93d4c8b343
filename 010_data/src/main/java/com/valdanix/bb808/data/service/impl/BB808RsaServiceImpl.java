/*
 * Exported as both a Dubbo service and a Spring bean, it fetches an RSA record by id through the
 * DAO and returns it as a DTO.
 */
package com.valdanix.bb808.data.service.impl;

import com.alibaba.dubbo.config.annotation.Service;
import com.valdanix.bb808.data.dao.RsaRecordDao;
import com.valdanix.bb808.data.dto.RsaRecordDto;
import com.valdanix.bb808.data.model.RsaRecord;
import com.valdanix.bb808.service.IBB808RsaService;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

@Service
@org.springframework.stereotype.Service(value="BB808RsaServiceImpl")
public class BB808RsaServiceImpl implements IBB808RsaService {

	@Autowired
	private RsaRecordDao rsaRecordDao;
	
	@Override
	public RsaRecordDto getRsaRecordById(String guid) {
		RsaRecord rsaRecord = rsaRecordDao.findOne(guid);
		// Null comes back both for a missing record and for any flag other than 1, so callers
		// cannot tell the two apart.
		if (rsaRecord != null && rsaRecord.getFlag() == 1) {
			RsaRecordDto dto = new RsaRecordDto();
			BeanUtils.copyProperties(rsaRecord, dto);
			return dto;
		}
		return null;
	}

}
