/*
 * Search result with stats, the query used and the returned trail nodes; data starts empty, not
 * null.
 */
package com.selrebex.moments.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Session Search Response
 */

public class TrailSearchResponse {
    public SearchStatsMetaResult stats = null;

    public TrailQuery query = null;

    public List<TrailNode> data = new ArrayList<TrailNode>();

}
