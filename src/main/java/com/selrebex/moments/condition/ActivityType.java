package com.selrebex.moments.condition;

public enum ActivityType {
   IN_VEHICLE(0, "in_vehicle", "In Vehicle"),
   ON_BICYCLE(1, "on_bicycle", "On Bicycle"),
   ON_FOOT(2, "on_foot", "On Foot"),
   STILL(3, "still", "Still"),
   UNKNOWN(4, "unknown", "Unknown"),
   TILTING(5, "tilting", "Tilting"),
   WALKING(7, "walking", "Walking"),
   RUNNING(8, "running", "Running");

   public final int code;
   public final String name;
   public final String label;

   /**
    * Maps a Play services detected-activity code; a code not listed gives UNKNOWN.
    */
   public static ActivityType fromCode(int code) {
      for (ActivityType type : values()) {
         if (type.code == code) {
            return type;
         }
      }
      return UNKNOWN;
   }

   private ActivityType(int codeArg, String nameArg, String labelArg) {
      this.code = codeArg;
      this.name = nameArg;
      this.label = labelArg;
   }

   @Override
   public final String toString() {
      return this.label;
   }
}
