/*
 * Groups four lists of feature references: category, genre, ambience and activity. Each starts as
 * an empty ArrayList, so callers can append without checking for null.
 */
package com.selrebex.moments.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Place-based context and metacontent
 */
public class SituationContext {
    public List<FeatureReference> category = new ArrayList<FeatureReference>();

    public List<FeatureReference> genre = new ArrayList<FeatureReference>();

    public List<FeatureReference> ambience = new ArrayList<FeatureReference>();

    public List<FeatureReference> activity = new ArrayList<FeatureReference>();

}
