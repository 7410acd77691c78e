/*
 * Search statistics: count, runtime and fieldset, all null until filled.
 */
package com.selrebex.moments.model;

public class SearchStatsMetaResult {
    public Integer count = null;

    public Integer runtime = null;

    public String fieldset = null;

}
