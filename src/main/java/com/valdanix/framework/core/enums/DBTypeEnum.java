/*
 * Names the three database types the framework knows: oracle, mysql and sqlserver.
 */
package com.valdanix.framework.core.enums;

public enum DBTypeEnum {
    oracle, mysql, sqlserver
}
