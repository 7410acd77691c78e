/*
 * SIM card states, each with a lowercase key and a display label that toString returns.
 */
package com.selrebex.moments.collect.telephony;

public enum SimState {
   UNKNOWN("unknown", "Unknown"),
   ABSENT("absent", "Absent"),
   PIN_REQUIRED("pin_required", "Pin Required"),
   PUK_REQUIRED("puk_required", "Puk Required"),
   NETWORK_LOCKED("network_locked", "Network Locked"),
   READY("ready", "Ready"),
   NOT_READY("not_ready", "Not Ready"),
   PERM_DISABLED("perm_disabled", "Perm Disabled"),
   CARD_IO_ERROR("card_io_error", "Card IO Error");

   public final String key;
   public final String label;

   /**
    * Looks up by ordinal, so the index must be from 0 (UNKNOWN) to 8 (CARD_IO_ERROR), and the
    * constant order must stay fixed.
    */
   public static SimState fromIndex(int index) {
      return values()[index];
   }

   private SimState(String keyArg, String labelArg) {
      this.key = keyArg;
      this.label = labelArg;
   }

   @Override
   public final String toString() {
      return this.label;
   }
}
