/*
 * Maps a numeric file type from 0x00 to 0x04 onto FileTypeEnum, using a table filled when the
 * class loads.
 */
package com.valdanix.bb808.common.protocol;

import com.google.common.collect.Maps;

import java.util.Map;

public class FileTypeEnumUtil {

    private static Map<Integer,FileTypeEnum> map = Maps.newHashMap();

    static{
        map.put(0x00, FileTypeEnum.PICTURE);
        map.put(0x01, FileTypeEnum.AUDIO);
        map.put(0x02, FileTypeEnum.AUDIOVEDIO);
        map.put(0x03, FileTypeEnum.TEXT);
        map.put(0x04, FileTypeEnum.OTHER);
    }

    public static FileTypeEnum get(int key){
        // There is no fallback here, so an unlisted key such as 5 returns null.
        return map.get(key);
    }

}
