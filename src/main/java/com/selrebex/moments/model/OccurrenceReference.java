/*
 * Refers to an occurrence by id, name and start date; all start null.
 */
package com.selrebex.moments.model;

import java.util.Date;

public class OccurrenceReference {
    public String id = null;

    public String name = null;

    public Date startDate = null;

}
