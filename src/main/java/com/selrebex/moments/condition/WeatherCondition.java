package com.selrebex.moments.condition;

public enum WeatherCondition {
   UNKNOWN("unknown", "Unknown"),
   CLEAR("clear", "Clear"),
   CLOUDY("cloudy", "Cloudy"),
   FOGGY("foggy", "Foggy"),
   HAZY("hazy", "Hazy"),
   ICY("icy", "Icy"),
   RAINY("rainy", "Rainy"),
   SNOWY("snowy", "Snowy"),
   STORMY("stormy", "Stormy"),
   WINDY("windy", "Windy");

   public final String name;
   public final String label;

   public static WeatherCondition getDefault() {
      return UNKNOWN;
   }

   private WeatherCondition(String nameArg, String labelArg) {
      this.name = nameArg;
      this.label = labelArg;
   }

   @Override
   public final String toString() {
      return this.label;
   }
}
