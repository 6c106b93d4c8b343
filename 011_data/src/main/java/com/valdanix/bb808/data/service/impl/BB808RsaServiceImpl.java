/*
 * Loads an RSA record by guid and returns it as a DTO only when its flag is 1. Properties are
 * copied onto a new RsaRecordDto by name.
 */
package com.valdanix.bb808.data.service.impl;

import com.valdanix.bb808.data.dao.RsaRecordDao;
import com.valdanix.bb808.data.dto.RsaRecordDto;
import com.valdanix.bb808.data.model.RsaRecord;
import com.valdanix.bb808.service.IBB808RsaService;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("BB808RsaServiceImpl")
public class BB808RsaServiceImpl implements IBB808RsaService {

    @Autowired
    private RsaRecordDao rsaRecordDao;

    @Override
    public RsaRecordDto getRsaRecordById(String guid) {
        RsaRecord rsaRecord = rsaRecordDao.findById(guid).orElse(null);
        // A missing record and a record with any flag other than 1 both give null, so callers
        // cannot tell the two apart.
        if(rsaRecord==null || rsaRecord.getFlag()!=1){
            return null;
        }
        RsaRecordDto rsaRecordDto = new RsaRecordDto();
        // BeanUtils copies only the properties whose names and types match on both classes.
        BeanUtils.copyProperties(rsaRecord,rsaRecordDto);
        return rsaRecordDto;
    }
}
