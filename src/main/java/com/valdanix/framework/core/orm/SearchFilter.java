package com.valdanix.framework.core.orm;

/**
 * 查询过滤条件：属性名、比较方式、属性值
 */
public class SearchFilter {

    public enum Operator {
        EQ, LIKE
    }

    public String fieldName;

    public Object value;

    public Operator operator;

    /**
     * @param fieldName 属性名
     * @param type      属性值的类型，值按原样比较
     * @param operator  比较方式
     * @param value     属性值
     */
    public SearchFilter(String fieldName, Class<?> type, Operator operator, Object value) {
        this.fieldName = fieldName;
        this.operator = operator;
        this.value = value;
    }
}
