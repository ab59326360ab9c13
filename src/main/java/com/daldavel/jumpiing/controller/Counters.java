package com.daldavel.jumpiing.controller;

/**
 * Five public int counters that start at zero; callers read and write the fields directly.
 */
public class Counters {
    public Counters() {
        super();
        this.first = 0;
        this.second = 0;
        this.third = 0;
        this.fourth = 0;
        this.fifth = 0;
    }

    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
}
