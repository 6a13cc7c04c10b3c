/*
 * Int constant holder with the single value DEFAULT; getValues hands out a copy of the array.
 */
package unnamed;

public final class Flags {
   public static final int DEFAULT = 1;
   private static final int[] VALUES = new int[]{DEFAULT};

   public static int[] getValues() {
      return VALUES.clone();
   }

   protected Flags(){}
}
