/*
 * Refers to a place through a typed kind, address, point, logo and three feature-reference lists.
 * The three lists start empty, while every other field starts null.
 */
package com.selrebex.moments.model;

import java.util.ArrayList;
import java.util.List;

public class PlaceReference {
    public String id = null;

    public TypeEnum type = null;
    /**
     * Each constant carries a display string, and toString returns it instead of the constant
     * name. For example, LOCALBUSINESS prints as LocalBusiness.
     */
    public enum TypeEnum {
        LOCALBUSINESS("LocalBusiness"), POI("POI"), ADMINISTRATIVEAREA("AdministrativeArea"), TOURISTATTRACTION("TouristAttraction"), LANDFORM("Landform"), RESIDENCE("Residence"), VIRTUAL("Virtual");
        public String value;
        TypeEnum(String value) { this.value = value; }
        /**
         * Declared final, so enum bodies cannot override it.
         */
        @Override    public final String toString() {return value; }
    }
    public String name = null;

    public VirtualLocation location = null;

    public Address address = null;

    public GeoPt geo = null;

    public ImageMeta logo = null;

    public List<FeatureReference> tag = new ArrayList<FeatureReference>();

    public List<FeatureReference> category = new ArrayList<FeatureReference>();

    public List<FeatureReference> function = new ArrayList<FeatureReference>();

}
