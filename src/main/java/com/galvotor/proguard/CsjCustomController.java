/*
 * Custom controller for the bytedance ad SDK that permits it to use location.
 */
package com.galvotor.proguard;

import com.bytedance.sdk.openadsdk.TTCustomController;

public class CsjCustomController extends TTCustomController {

    /**
     * 是否允许sdk主动使用地理位置，默认开启
     */
    @Override
    public boolean isCanUseLocation() {
        return true;
    }

}
