/*
 * Holds a single mobile value, settable only, for serialization into request bodies.
 */
package com.lanlevio.huanle.utils.net;

/**
 * 请求体
 */
public class PublicParam {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
