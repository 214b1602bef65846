package org.peltara.math11;

/**
 * Small math helpers.
 */
public class SMath {

   /** Base-10 logarithm; NaN for negative x, -Infinity for 0. */
   public static double log10(double x) {
      // Math.log10 also gives NaN for NaN and Infinity for Infinity.
      return Math.log10(x);
   }
}
