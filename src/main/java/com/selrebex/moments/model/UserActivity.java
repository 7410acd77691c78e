package com.selrebex.moments.model;

/**
 * Pairs an activity type code with a confidence value, both boxed Integers.
 */
public class UserActivity {
    public Integer type;
    public Integer confidence;
}
