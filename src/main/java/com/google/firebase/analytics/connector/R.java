package com.google.firebase.analytics.connector;

public final class R {
   private R() {
   }

   // Reverses the alternating two-key XOR used on obfuscated strings, working from the last character.
   public static String decode(String encoded) {
      int length = encoded.length();
      char[] chars = new char[length];

      for(int index = length - 1; index >= 0; --index) {
         chars[index] = (char)(encoded.charAt(index) ^ 98);
         index += -1;
         if (index < 0) {
            break;
         }

         chars[index] = (char)(encoded.charAt(index) ^ 42);
      }

      return new String(chars);
   }
}
