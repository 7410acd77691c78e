/*
 * Refers to a feature by id, type and name, with an optional Float weight.
 */
package com.selrebex.moments.model;

/**
 * Reference to an existing feature
 */
public class FeatureReference {
    public String _id = null;

    public String _type = null;

    public String name = null;

    public Float weight = null;

}
