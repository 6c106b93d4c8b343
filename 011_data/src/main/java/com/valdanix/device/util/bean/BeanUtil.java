package com.valdanix.device.util.bean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

/** Copies beans into other types by their property names. */
public class BeanUtil {

    /** One copy of type per item, in order; a null item stays null. */
    public static <T> List<T> copy(List<?> list, Class<T> type) {
        List<T> copies = new ArrayList<>(list.size());
        for (Object item : list) {
            T copy = null;
            if (item != null) {
                copy = BeanUtils.instantiateClass(type);
                BeanUtils.copyProperties(item, copy);
            }
            copies.add(copy);
        }
        return copies;
    }
}
