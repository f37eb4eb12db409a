/*
 * Lists result codes for interface responses, each pairing a key with a readable message that
 * callers read through the getters.
 */
package com.valdanix.framework.rest.enums;

/**
 * 接口的返回结果说明
 *
 *
 */
public enum RestMsgEnum {

    /**
     * Keys repeat the constant names, except OK, whose key is lowercase.
     */
    OK("ok", "ok"),//正常返回
    INVALID_USER_ID("INVALID_USER_ID", "无效的用户id"),
    ERROR("ERROR", "服务出错"),
    INVALID_PARAMS("INVALID_PARAMS", "无效参数")	;

    RestMsgEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    private final String key;
    private final String value;

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

}
