package com.valdanix.bb808.service;

import com.valdanix.bb808.data.dto.RsaRecordDto;

/**
 * Bb808Rsa接口层
 */
public interface IBB808RsaService {

    /**
     * 通过ID获取指定的Bb808Rsa记录信息
     * @param id 主键
     */
    RsaRecordDto getRsaRecordById(String id);


}
