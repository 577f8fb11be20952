/*
 * Adds nothing to PopularClass; the constructor passes all five strings straight up.
 */
package com.dalvirex.Models;

public class RecentClass extends PopularClass {

    public RecentClass(String _id, String code, String name, String imgAddress, String queryCount) {
        super(_id, code, name, imgAddress, queryCount);
    }
}
