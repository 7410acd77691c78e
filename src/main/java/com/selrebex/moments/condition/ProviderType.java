package com.selrebex.moments.condition;

public enum ProviderType {
   GOOGLE("google", "Google");

   public final String key;
   public final String label;

   private ProviderType(String keyArg, String labelArg) {
      this.key = keyArg;
      this.label = labelArg;
   }

   @Override
   public final String toString() {
      return this.label;
   }
}
