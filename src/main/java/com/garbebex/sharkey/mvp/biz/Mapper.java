/*
 * Converts one SedentaryBean into another, while unmap takes one and returns nothing.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.mvp.common.SedentaryBean;

public interface Mapper {
    void unmap(SedentaryBean sedentaryBean);

    SedentaryBean map(SedentaryBean model);
}
