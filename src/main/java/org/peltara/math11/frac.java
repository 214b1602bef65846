package org.peltara.math11;

/**
 * A fraction num/den of two longs. toString() shows it as it is stored;
 * call reduce() first to get lowest terms.
 */
public class frac {

   private long num;
   private long den;

   public frac(long num, long den) {
      this.num = num;
      this.den = den;
   }

   /**
    * Brings the fraction to lowest terms with the sign on the numerator;
    * 0/n becomes 0/1. A zero denominator is left alone.
    */
   public void reduce() {
      // Left as it is, so returnDecimal gives Infinity or NaN and toString shows "n/0".
      if (den == 0) {
         return;
      }
      if (num == 0) {
         den = 1;
         return;
      }
      long a = Math.abs(num);
      long b = Math.abs(den);
      // Euclid's gcd: 12/-18 has gcd 6, giving 2/-3, then -2/3 below.
      while (b != 0) {
         long t = a % b;
         a = b;
         b = t;
      }
      num /= a;
      den /= a;
      if (den < 0) {
         num = -num;
         den = -den;
      }
   }

   public double returnDecimal() {
      return num / (double) den;
   }

   public String toString() {
      if (den == 1) {
         return String.valueOf(num);
      }
      return num + "/" + den;
   }
}
