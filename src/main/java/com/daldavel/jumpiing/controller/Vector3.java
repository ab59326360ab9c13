package com.daldavel.jumpiing.controller;

/**
 * A day's training totals: calories, minutes and jumps. They keep Java's default 0.0f until assigned.
 */
public class Vector3 {
    public float calorie;
    public float minute;
    public float times;

    public Vector3() {
        super();
    }
}
