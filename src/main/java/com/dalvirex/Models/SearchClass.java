/*
 * A separate type with PopularClass's fields and getCode; the constructor forwards every argument
 * unchanged.
 */
package com.dalvirex.Models;

public class SearchClass extends PopularClass {

    public SearchClass(String _id, String code, String name, String imgAddress, String queryCount) {
        super(_id, code, name, imgAddress, queryCount);
    }
}
