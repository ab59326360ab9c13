package com.daldavel.jumpiing.controller;

/**
 * Components are not set here, so they keep Java's default 0.0f until assigned.
 */
public class Vector3 {
    public float xAxis;
    public float yAxis;
    public float zAxis;

    public Vector3() {
        super();
    }
}
