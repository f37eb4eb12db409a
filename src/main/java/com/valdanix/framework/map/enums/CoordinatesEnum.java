/*
 * Lists coordinate systems, each pairing a short code key with a human-readable label.
 */
package com.valdanix.framework.map.enums;

public enum  CoordinatesEnum
{
    BD_09("BD-09","百度坐标（BD-09）"),
    GCJ_02("GCJ-02","火星坐标 "),
    GCJ_02_K("GCJ-02-K","火星坐标（转为K码）"),
    WGS84("WGS84","wgs84");
	
    CoordinatesEnum(String key, String value)
    {
        // Both fields are final, so a constant's key and label never change after construction.
        this.key  = key;
        this.value = value;
    }

    private final String key;
    private final String value;

    public String getKey()
    {
        return this.key;
    }

    public String getValue()
    {
        return this.value;
    }
}
