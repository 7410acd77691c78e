/*
 * Phone radio types with a key and a display label; fromIndex accepts ordinals 0 (NONE) to 3
 * (SIP), and any other value throws.
 */
package com.selrebex.moments.collect.telephony;

public enum PhoneType {
   NONE("none", "None"),
   GSM("gsm", "Gsm"),
   CDMA("cdma", "Cdma"),
   SIP("sip", "Sip");

   public final String key;
   public final String label;

   public static PhoneType fromIndex(int index) {
      return values()[index];
   }

   private PhoneType(String keyArg, String labelArg) {
      this.key = keyArg;
      this.label = labelArg;
   }

   @Override
   public final String toString() {
      return this.label;
   }
}
