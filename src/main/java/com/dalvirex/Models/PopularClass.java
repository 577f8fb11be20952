/*
 * Plain holder of five public strings set by the constructor. Even the query count is kept as
 * text, and getCode returns only the code field.
 */
package com.dalvirex.Models;

public class PopularClass {
    public String _id, code, name, imgAddress, queryCount;

    public PopularClass(String _id, String code, String name, String imgAddress, String queryCount) {
        this._id = _id;
        this.code = code;
        this.name = name;
        this.imgAddress = imgAddress;
        this.queryCount = queryCount;
    }

    public String getCode() {
        return code;
    }
}
