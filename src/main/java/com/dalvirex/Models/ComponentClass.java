/*
 * Plain holder of three public strings (code, name, rating), each set once by the constructor and
 * writable afterwards.
 */
package com.dalvirex.Models;

public class ComponentClass {
    public String code, name, rating;

    public ComponentClass(String code, String name, String rating) {
        this.code = code;
        this.name = name;
        this.rating = rating;
    }
}
