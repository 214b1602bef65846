/*
 * Checks how Formula parses strings and evaluates them through valueAt2 and evaluateRange2. The
 * cases cover operator precedence, signs, implied multiplication, function names and constants,
 * exponent notation against the constant e, and undefined results. They also cover parse error
 * messages, and frac reduction and printing.
 */
package org.peltara.math11;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FormulaTest {

   private static final double EPS = 1e-9;

   private static double at(String f, double x) throws FormulaParseException {
      return new Formula(f).valueAt2(x);
   }

   @Test
   void precedenceAndPower() throws Exception {
      assertEquals(7, at("1+2*3", 0), EPS);
      assertEquals(9, at("(1+2)*3", 0), EPS);
      assertEquals(3, at("10-4-3", 0), EPS);
      assertEquals(1, at("8/4/2", 0), EPS);
      // 512 = 2^9 shows that ^ groups from the right; left grouping would give 64.
      assertEquals(512, at("2^3^2", 0), EPS);
      // Unary minus binds looser than ^, so the result is -(3^2) = -9.
      assertEquals(-9, at("-x^2", 3), EPS);
      assertEquals(0.5, at("2^-1", 0), EPS);
   }

   @Test
   void unaryMinusAndDoubledSigns() throws Exception {
      // The doubled sign reads as minus a negative: 6 - (-2 * 1) = 8, and dividing that by -4
      // gives -2.
      assertEquals(8, at("6.0--2.0x", 1), EPS);
      assertEquals(-2, at("(6.0--2.0x)/-4.0", 1), EPS);
      assertEquals(-1.5, at("(-6.0-2.0x)/4.0", 0), EPS);
      assertEquals(2, at("- -x", 2), EPS);
      assertEquals(-6, at("+3*-x", 2), EPS);
   }

   @Test
   void impliedMultiplication() throws Exception {
      // Each juxtaposition here multiplies; 2x^2 at 3 is 2 * 9 = 18, so ^ binds before the implied
      // product.
      assertEquals(6, at("2x", 3), EPS);
      assertEquals(18, at("2x^2", 3), EPS);
      assertEquals(6, at("3(x+1)", 1), EPS);
      assertEquals(2 * Math.sin(1), at("2sin(x)", 1), EPS);
      assertEquals(8, at("(x+1)(x-1)", 3), EPS);
      assertEquals(6, at("x(x+1)", 2), EPS);
      assertEquals(2 * Math.PI, at("2pi", 0), EPS);
      assertEquals(2 * Math.sin(2), at("xsin(x)", 2), EPS);
   }

   @Test
   void functionsAndConstants() throws Exception {
      double x = 0.5;
      String[] f = { "sin(x)", "cos(x)", "tan(x)", "asin(x)", "acos(x)", "atan(x)",
            "sqrt(x)", "abs(-x)", "ln(x)", "log(x)", "exp(x)", "pi", "e" };
      double[] v = { Math.sin(x), Math.cos(x), Math.tan(x), Math.asin(x), Math.acos(x),
            Math.atan(x), Math.sqrt(x), x, Math.log(x), Math.log10(x), Math.exp(x),
            Math.PI, Math.E };
      for (int i = 0; i < f.length; i++) {
         assertEquals(v[i], at(f[i], x), EPS, f[i]);
      }
      // log is base 10 and ln is the natural log; names match regardless of case, and spaces are
      // ignored.
      assertEquals(2, at("log(100)", 0), EPS);
      assertEquals(Math.sin(2), at(" SIN ( X ) ", 2), EPS);
   }

   @Test
   void javaExponentNotationVersusConstantE() throws Exception {
      // Digits followed by E and a number read as exponent notation, while an E or e with no
      // number after it is the constant: 2E-x at 1 is 2e - 1.
      assertEquals(1.0E-4, at("1.0E-4", 0), 1e-15);
      assertEquals(2.5E10, at("2.5E10", 0), 1);
      assertEquals(5.0E-5, at("1.0E-4/2.0", 0), 1e-15);
      assertEquals(2000, at("2E+3", 0), EPS);
      assertEquals(0.5, at(".5", 0), EPS);
      assertEquals(2 * Math.E, at("2e", 0), EPS);
      assertEquals(2 * Math.E, at("2E", 0), EPS);
      assertEquals(2 * Math.E - 1, at("2E-x", 1), EPS);
      assertEquals(Math.E * Math.E, at("e^x", 2), EPS);
   }

   @Test
   void undefinedValuesAreNaN() throws Exception {
      // Out-of-domain arguments give NaN rather than an exception; 1/0 gives infinity, not NaN.
      assertTrue(Double.isNaN(at("sqrt(x)", -1)));
      assertTrue(Double.isNaN(at("ln(x)", -1)));
      assertTrue(Double.isNaN(at("log(x)", -1)));
      assertTrue(Double.isNaN(at("asin(x)", 2)));
      assertTrue(Double.isInfinite(at("1/x", 0)));
   }

   @Test
   void parseErrors() {
      String[] bad = { "", "   ", "x^", "sin(", "2**x", "2//x", "foo(x)", "y", "x+1)",
            "sin", "sin x", "2#x", "$", "x2", "()" };
      for (int i = 0; i < bad.length; i++) {
         final String s = bad[i];
         FormulaParseException ex =
            assertThrows(FormulaParseException.class, () -> new Formula(s), s);
         String m = ex.getMessage();
         // Every message ends with a period and quotes the trimmed input, except for blank input,
         // which has nothing to quote.
         assertTrue(m.endsWith("."), m);
         if (s.trim().length() > 0) {
            assertTrue(m.contains("\"" + s.trim() + "\""), m);
         }
      }
      assertEquals("Missing closing parenthesis in \"sin(\".", message("sin("));
      assertEquals("Unexpected end of the function \"x^\".", message("x^"));
      assertEquals("I don't understand \"**\" in \"2**x\".", message("2**x"));
   }

   private static String message(String s) {
      return assertThrows(FormulaParseException.class, () -> new Formula(s)).getMessage();
   }

   @Test
   void evaluateRange() throws Exception {
      Formula f = new Formula("x^2-x");
      double[] y = f.evaluateRange2(-10, 10, 0.1);
      // (10 - (-10)) / 0.1 + 1 = 201 samples; y[0] = 100 + 10 = 110 and y[200] = 100 - 10 = 90.
      assertEquals(201, y.length);
      assertEquals(110, y[0], EPS);
      assertEquals(90, y[200], EPS);
      // Delta 0 requires sample 37 to equal a direct evaluation at -10 + 37 * 0.1.
      assertEquals(f.valueAt2(-10 + 37 * 0.1), y[37], 0);
      assertEquals(5, f.evaluateRange2(0, 1, 0.25).length);
      assertEquals(4, f.evaluateRange2(0, 0.3, 0.1).length); // 3*0.1 > 0.3 by rounding
   }

   @Test
   void fractions() {
      // reduce moves the sign to the numerator and divides out the common factor. A whole result
      // prints without a denominator, zero prints as 0, and toString alone does not reduce, as 6/4
      // shows.
      frac a = new frac(3, -6);
      a.reduce();
      assertEquals("-1/2", a.toString());
      assertEquals(-0.5, a.returnDecimal(), EPS);
      frac b = new frac(-4, -2);
      b.reduce();
      assertEquals("2", b.toString());
      frac c = new frac(0, -5);
      c.reduce();
      assertEquals("0", c.toString());
      assertEquals("6/4", new frac(6, 4).toString());
      frac d = new frac(6, 4);
      d.reduce();
      assertEquals("3/2", d.toString());
   }
}
