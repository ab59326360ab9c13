package com.daldavel.jumpiing.controller;

/**
 * A date cursor: the year in first, the month in second, the day in third, the quarter, and the
 * day's position in its week (1 for Sunday to 7, as Calendar.DAY_OF_WEEK). All start at zero;
 * callers read and write the fields directly.
 */
public class Counters {
    public Counters() {
        super();
        this.first = 0;
        this.second = 0;
        this.third = 0;
        this.quarter = 0;
        this.weekDay = 0;
    }

    public int first;
    public int second;
    public int third;
    public int quarter;
    public int weekDay;
}
