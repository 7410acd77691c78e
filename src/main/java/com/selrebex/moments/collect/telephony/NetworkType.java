/*
 * Enumerates mobile data network types, each with a lowercase key and a display label that
 * toString returns.
 */
package com.selrebex.moments.collect.telephony;

public enum NetworkType {
   UNKNOWN("unknown", "Unknown"),
   GPRS("gprs", "Gprs"),
   EDGE("edge", "Edge"),
   UMTS("umts", "Umts"),
   CDMA("cdma", "Cdma"),
   EVDO_0("evdo_0", "Evdo 0"),
   EVDO_A("evdo_a", "Evdo A"),
   _1XRTT("1xrtt", "1xrtt"),
   HSDPA("hsdpa", "Hsdpa"),
   HSUPA("hsupa", "Hsupa"),
   HSPA("hspa", "Hspa"),
   IDEN("iden", "Iden"),
   EVDO_B("evdo_b", "Evdo B"),
   LTE("lte", "Lte"),
   EHRPD("ehrpd", "Ehrpd"),
   HSPAP("hspap", "Hspap"),
   GSM("gsm", "Gsm"),
   TD_SCDMA("td_scdma", "Td Scdma"),
   IWLAN("iwlan", "Iwlan"),
   LTE_CA("lte_ca", "Lte Ca");

   public final String key;
   public final String label;

   /**
    * Looks up by ordinal, so an index outside 0 to 19 throws ArrayIndexOutOfBoundsException, and
    * reordering or inserting constants changes what every stored index means.
    */
   public static NetworkType fromIndex(int index) {
      return values()[index];
   }

   private NetworkType(String keyArg, String labelArg) {
      this.key = keyArg;
      this.label = labelArg;
   }

   @Override
   public final String toString() {
      return this.label;
   }
}
