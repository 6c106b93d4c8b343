/*
 * Lists the ids of registration records whose needRegister field is true. It queries the DAO with
 * that single criterion and collects each record's id from the returned page's content.
 */
package com.valdanix.bb808.data.service.impl;

import com.google.common.collect.Lists;
import com.valdanix.bb808.data.dao.RegisterInfoDao;
import com.valdanix.bb808.data.model.RegisterInfo;
import com.valdanix.bb808.service.IBB808RegisterInfoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Service;

@Service
public class BB808RegisterInfoSeviceImpl implements IBB808RegisterInfoService {

    @Autowired
    private RegisterInfoDao registerInfoDao;

    @Override
    public List<String> getNeedRegisterDeviceIdList() {
            // Only documents whose needRegister equals true match; records without the field are
            // not selected.
            Criteria criteria = new Criteria("needRegister").is(true);
            List<RegisterInfo> registerInfos = registerInfoDao.find(criteria).getContent();
            List<String> deviceIds =  Lists.newArrayList();
            // No match yields an empty list, never null.
            for(RegisterInfo registerInfo: registerInfos){
                deviceIds.add(registerInfo.getId());
            }
            return deviceIds;
    }
}
