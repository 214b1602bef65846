package org.peltara.math11;

import java.util.Vector;

/**
 * A function y(x) read from the text a person types, for example
 * "2x^2 - 3x + 1", "sin(x)/x" or "(6.0--2.0x)/-4.0".
 * The text is parsed once, in the constructor, into a postfix program;
 * valueAt2 and evaluateRange2 only run that program.
 * <p>
 * Grammar (spaces are removed first, names are case-insensitive):
 * <pre>
 *   expr    := term { ("+" | "-") term }
 *   term    := unary { ("*" | "/") unary | power }   -- a bare power is an implied "*"
 *   unary   := ("-" | "+") unary | power
 *   power   := primary [ "^" unary ]                   -- right-associative
 *   primary := number | "x" | "pi" | "e" | function "(" expr ")" | "(" expr ")"
 *   function:= sin cos tan asin acos atan sqrt abs ln log exp
 * </pre>
 * So "^" binds tighter than unary minus ("-x^2" is -(x^2), "2^3^2" is 2^9),
 * a sign may follow any binary operator ("2--x", "x/-4"), and implied
 * multiplication works before a name or "(" ("2x", "3(x+1)", "xsin(x)",
 * "(x+1)(x-1)", "2pi"), but not before a number ("x2" is an error).
 * A run of letters is split into the longest known names from the left,
 * so "xsin" is x*sin and "pie" is pi*e.
 * <p>
 * A function needs its argument in parentheses: "sin x" is rejected.
 * "log" is base 10 and "ln" is natural.
 * <p>
 * Numbers are written like "2", "2.5", ".5" or as Java prints doubles,
 * "1.0E-4", "2.5E10": an upper-case E right after the digits of a number
 * and followed by digits (or a sign and digits) is an exponent. Any other
 * e or E is the constant e, so "2e" and "2E" are 2*e.
 */
public class Formula {

   // token types
   private static final int T_NUM = 0;
   private static final int T_NAME = 1;
   private static final int T_OP = 2;
   private static final int T_LPAR = 3;
   private static final int T_RPAR = 4;
   /**
    * T_END is placed after the last token, so looking at ttype[pos] never runs past the array.
    */
   private static final int T_END = 5;

   // program codes; names share the codes of the NAMES table below
   private static final int C_NUM = 0;
   private static final int C_X = 1;
   /**
    * C_ADD to C_POW are the binary codes and must stay one range; buildProgram sizes the stack by
    * that range.
    */
   private static final int C_ADD = 2;
   private static final int C_SUB = 3;
   private static final int C_MUL = 4;
   private static final int C_DIV = 5;
   private static final int C_POW = 6;
   private static final int C_NEG = 7;
   private static final int C_SIN = 10;
   private static final int C_COS = 11;
   private static final int C_TAN = 12;
   private static final int C_ASIN = 13;
   private static final int C_ACOS = 14;
   private static final int C_ATAN = 15;
   private static final int C_SQRT = 16;
   private static final int C_ABS = 17;
   private static final int C_LN = 18;
   private static final int C_LOG = 19;
   private static final int C_EXP = 20;
   /**
    * Never in a program: parsePrimary turns pi and e into C_NUM with their values.
    */
   private static final int C_PI = 30;
   private static final int C_E = 31;

   /**
    * Index-aligned with NAME_CODES. The longest match wins at each spot, so "exp" is read before
    * "e".
    */
   private static final String[] NAMES = { "sin", "cos", "tan", "asin",
         "acos", "atan", "sqrt", "abs", "ln", "log", "exp", "pi", "e", "x" };
   private static final int[] NAME_CODES = { C_SIN, C_COS, C_TAN, C_ASIN,
         C_ACOS, C_ATAN, C_SQRT, C_ABS, C_LN, C_LOG, C_EXP, C_PI, C_E, C_X };

   // the parsed program
   private int[] code;
   private double[] value;
   /**
    * The most values the program ever holds on its stack at once; run needs that many slots.
    */
   private int stackSize;

   // parse state, dropped after the constructor
   private String text;
   private int[] ttype;
   private int[] tcode;
   private double[] tnum;
   private String[] ttext;
   private int pos;
   private Vector out;

   /**
    * Parses the text; throws FormulaParseException with a readable message
    * if it is not a function of x.
    */
   public Formula(String text) throws FormulaParseException {
      this.text = text == null ? "" : text.trim();
      tokenize();
      out = new Vector();
      pos = 0;
      parseExpr();
      if (ttype[pos] == T_RPAR) {
         throw error("There is a closing parenthesis without an opening one in \""
               + this.text + "\".");
      }
      // E.g. "x2": a number after x does not start an implied product, so it is left over here.
      if (ttype[pos] != T_END) {
         throw error("Missing operator before \"" + ttext[pos] + "\" in \""
               + this.text + "\".");
      }
      buildProgram();
      this.text = null;
      ttype = null;
      tcode = null;
      tnum = null;
      ttext = null;
      out = null;
   }

   /** The value at x; NaN where the function is undefined. */
   public double valueAt2(double x) {
      // A new stack every call; evaluateRange2 reuses one for a whole range.
      return run(x, new double[stackSize]);
   }

   /**
    * The values at min + i*inc for i = 0, 1, ... while that x is not above
    * max (with a margin of inc*1e-6 for rounding).
    */
   public double[] evaluateRange2(double min, double max, double inc) {
      // !(inc > 0) also catches NaN. A zero or negative step gives the one value at min; min above
      // max, or NaN, gives none.
      if (!(inc > 0) || !(min <= max)) {
         if (min <= max) {
            return new double[] { valueAt2(min) };
         }
         return new double[0];
      }
      // Without the margin, min 0, max 0.3, inc 0.1 would drop x = 0.3, since 3*0.1 is
      // 0.30000000000000004.
      double limit = max + inc * 1e-6;
      int n = 0;
      // x is min + n*inc, not a running sum, so rounding does not build up; the loop below uses
      // the same formula.
      while (min + n * inc <= limit) {
         n++;
      }
      double[] y = new double[n];
      double[] stack = new double[stackSize];
      for (int i = 0; i < n; i++) {
         y[i] = run(min + i * inc, stack);
      }
      return y;
   }

   private double run(double x, double[] st) {
      int sp = 0;
      for (int k = 0; k < code.length; k++) {
         switch (code[k]) {
         case C_NUM: st[sp++] = value[k]; break;
         case C_X: st[sp++] = x; break;
         // The left operand is in the lower slot, so "5-2" gives 3, not -3.
         case C_ADD: sp--; st[sp - 1] = st[sp - 1] + st[sp]; break;
         case C_SUB: sp--; st[sp - 1] = st[sp - 1] - st[sp]; break;
         case C_MUL: sp--; st[sp - 1] = st[sp - 1] * st[sp]; break;
         case C_DIV: sp--; st[sp - 1] = st[sp - 1] / st[sp]; break;
         // Math.pow of a negative base and a fractional exponent is NaN, so (-8)^(1/3) is NaN.
         case C_POW: sp--; st[sp - 1] = Math.pow(st[sp - 1], st[sp]); break;
         case C_NEG: st[sp - 1] = -st[sp - 1]; break;
         case C_SIN: st[sp - 1] = Math.sin(st[sp - 1]); break;
         case C_COS: st[sp - 1] = Math.cos(st[sp - 1]); break;
         case C_TAN: st[sp - 1] = Math.tan(st[sp - 1]); break;
         case C_ASIN: st[sp - 1] = Math.asin(st[sp - 1]); break;
         case C_ACOS: st[sp - 1] = Math.acos(st[sp - 1]); break;
         case C_ATAN: st[sp - 1] = Math.atan(st[sp - 1]); break;
         case C_SQRT: st[sp - 1] = Math.sqrt(st[sp - 1]); break;
         case C_ABS: st[sp - 1] = Math.abs(st[sp - 1]); break;
         case C_LN: st[sp - 1] = Math.log(st[sp - 1]); break;
         case C_LOG: st[sp - 1] = SMath.log10(st[sp - 1]); break;
         case C_EXP: st[sp - 1] = Math.exp(st[sp - 1]); break;
         }
      }
      return st[0];
   }

   /* ---------------- parsing ---------------- */

   private FormulaParseException error(String message) {
      return new FormulaParseException(message);
   }

   private static boolean isDigit(String s, int i) {
      return i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9';
   }

   private static boolean isLetter(char c) {
      return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
   }

   /** Splits the text (without spaces) into tokens and checks parentheses. */
   private void tokenize() throws FormulaParseException {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < text.length(); i++) {
         // Spaces go first, so "2 3" reads as 23 and "sin x" as "sinx".
         if (!Character.isWhitespace(text.charAt(i))) {
            sb.append(text.charAt(i));
         }
      }
      String s = sb.toString();
      if (s.length() == 0) {
         throw error("The function is empty; please type a function of x.");
      }
      Vector types = new Vector();
      Vector codes = new Vector();
      Vector nums = new Vector();
      Vector texts = new Vector();
      int depth = 0;
      int i = 0;
      while (i < s.length()) {
         char c = s.charAt(i);
         int start = i;
         // A "." starts a number only before a digit; a lone "." is an error below.
         if (isDigit(s, i) || (c == '.' && isDigit(s, i + 1))) {
            while (isDigit(s, i)) {
               i++;
            }
            // Digits after the point are optional: "2." is read as 2.
            if (i < s.length() && s.charAt(i) == '.') {
               i++;
               while (isDigit(s, i)) {
                  i++;
               }
            }
            // Only upper-case E, and only before digits or a sign and digits; otherwise i stays
            // here and the E becomes the constant e, so "2E+x" is 2*e + x.
            if (i < s.length() && s.charAt(i) == 'E') {
               if (isDigit(s, i + 1)) {
                  i += 1;
               }
               else if (i + 1 < s.length()
                     && (s.charAt(i + 1) == '+' || s.charAt(i + 1) == '-')
                     && isDigit(s, i + 2)) {
                  i += 2;
               }
               while (isDigit(s, i)) {
                  i++;
               }
            }
            String t = s.substring(start, i);
            double v;
            try {
               // Too large a number such as "1E999" becomes Infinity, not an error.
               v = Double.valueOf(t).doubleValue();
            }
            catch (NumberFormatException e) {
               throw error("I don't understand the number \"" + t + "\" in \""
                     + text + "\".");
            }
            types.addElement(Integer.valueOf(T_NUM));
            codes.addElement(Integer.valueOf(C_NUM));
            nums.addElement(Double.valueOf(v));
            texts.addElement(t);
         }
         else if (isLetter(c)) {
            while (i < s.length() && isLetter(s.charAt(i))) {
               i++;
            }
            String word = s.substring(start, i);
            String lower = word.toLowerCase();
            int j = 0;
            // No backtracking: "expi" reads as exp then "i" and fails, though e*x*pi would fit.
            while (j < lower.length()) {
               int best = -1;
               for (int k = 0; k < NAMES.length; k++) {
                  if (lower.startsWith(NAMES[k], j)
                        && (best < 0 || NAMES[k].length() > NAMES[best].length())) {
                     best = k;
                  }
               }
               if (best < 0) {
                  throw error("I don't know the name \"" + word + "\" in \""
                        + text + "\".");
               }
               int len = NAMES[best].length();
               types.addElement(Integer.valueOf(T_NAME));
               codes.addElement(Integer.valueOf(NAME_CODES[best]));
               nums.addElement(Double.valueOf(0));
               texts.addElement(word.substring(j, j + len));
               j += len;
            }
         }
         else {
            int type;
            if (c == '+' || c == '-' || c == '*' || c == '/' || c == '^') {
               type = T_OP;
            }
            else if (c == '(') {
               type = T_LPAR;
               depth++;
            }
            else if (c == ')') {
               type = T_RPAR;
               depth--;
               if (depth < 0) {
                  throw error("There is a closing parenthesis without an opening one in \""
                        + text + "\".");
               }
            }
            else {
               throw error("I don't understand \"" + c + "\" in \"" + text + "\".");
            }
            i++;
            types.addElement(Integer.valueOf(type));
            // An operator or parenthesis token's code is its character; isOp compares against
            // that.
            codes.addElement(Integer.valueOf(c));
            nums.addElement(Double.valueOf(0));
            texts.addElement(String.valueOf(c));
         }
      }
      if (depth > 0) {
         throw error("Missing closing parenthesis in \"" + text + "\".");
      }
      int n = types.size();
      ttype = new int[n + 1];
      tcode = new int[n + 1];
      tnum = new double[n + 1];
      ttext = new String[n + 1];
      for (int k = 0; k < n; k++) {
         ttype[k] = ((Integer) types.elementAt(k)).intValue();
         tcode[k] = ((Integer) codes.elementAt(k)).intValue();
         tnum[k] = ((Double) nums.elementAt(k)).doubleValue();
         ttext[k] = (String) texts.elementAt(k);
      }
      ttype[n] = T_END;
      ttext[n] = "";
   }

   private boolean isOp(char c) {
      return ttype[pos] == T_OP && tcode[pos] == c;
   }

   private void emit(int c, double v) {
      out.addElement(Integer.valueOf(c));
      out.addElement(Double.valueOf(v));
   }

   private void parseExpr() throws FormulaParseException {
      parseTerm();
      // Left-associative: "a-b-c" emits a b SUB c SUB, that is (a-b)-c.
      while (isOp('+') || isOp('-')) {
         int c = isOp('+') ? C_ADD : C_SUB;
         pos++;
         parseTerm();
         emit(c, 0);
      }
   }

   private void parseTerm() throws FormulaParseException {
      parseUnary();
      while (true) {
         if (isOp('*') || isOp('/')) {
            int c = isOp('*') ? C_MUL : C_DIV;
            pos++;
            parseUnary();
            emit(c, 0);
         }
         else if (ttype[pos] == T_NAME || ttype[pos] == T_LPAR) {
            // Implied product binds like "*": "1/2x" is (1/2)*x. A number is not accepted here,
            // which is why "x2" fails.
            parsePower();
            emit(C_MUL, 0);
         }
         else {
            return;
         }
      }
   }

   private void parseUnary() throws FormulaParseException {
      // Recursion makes "--x" equal x; the sign is applied after the power, so "-x^2" is -(x^2).
      if (isOp('-')) {
         pos++;
         parseUnary();
         emit(C_NEG, 0);
      }
      else if (isOp('+')) {
         pos++;
         parseUnary();
      }
      else {
         parsePower();
      }
   }

   private void parsePower() throws FormulaParseException {
      parsePrimary();
      if (isOp('^')) {
         pos++;
         // The exponent is a unary, which gives "2^-1" = 0.5 and right association: "2^3^2" = 2^9
         // = 512.
         parseUnary();
         emit(C_POW, 0);
      }
   }

   private void parsePrimary() throws FormulaParseException {
      int type = ttype[pos];
      if (type == T_NUM) {
         emit(C_NUM, tnum[pos]);
         pos++;
      }
      else if (type == T_NAME) {
         int c = tcode[pos];
         if (c == C_X) {
            emit(C_X, 0);
            pos++;
         }
         else if (c == C_PI) {
            emit(C_NUM, Math.PI);
            pos++;
         }
         else if (c == C_E) {
            emit(C_NUM, Math.E);
            pos++;
         }
         else {
            String name = ttext[pos];
            pos++;
            // Since spaces were removed, "sin x" arrives here as sin followed by x.
            if (ttype[pos] != T_LPAR) {
               throw error("In \"" + text + "\", the function \"" + name
                     + "\" needs its argument in parentheses, as in \"" + name
                     + "(x)\".");
            }
            pos++;
            parseExpr();
            expectClose();
            // Emitted after its argument; it replaces the top of the stack in place.
            emit(c, 0);
         }
      }
      else if (type == T_LPAR) {
         pos++;
         parseExpr();
         expectClose();
      }
      else if (type == T_END) {
         throw error("Unexpected end of the function \"" + text + "\".");
      }
      else if (type == T_RPAR) {
         throw error("Something is missing before \")\" in \"" + text + "\".");
      }
      else {
         String t = ttext[pos];
         if (pos > 0 && ttype[pos - 1] == T_OP) {
            t = ttext[pos - 1] + t;
         }
         throw error("I don't understand \"" + t + "\" in \"" + text + "\".");
      }
   }

   private void expectClose() throws FormulaParseException {
      if (ttype[pos] == T_RPAR) {
         pos++;
      }
      else if (ttype[pos] == T_END) {
         throw error("Missing closing parenthesis in \"" + text + "\".");
      }
      else {
         // E.g. "sin(x 2)" becomes "sin(x2)" and is stopped at the "2".
         throw error("Missing operator before \"" + ttext[pos] + "\" in \""
               + text + "\".");
      }
   }

   /** Turns the emitted (code, value) pairs into arrays and sizes the stack. */
   private void buildProgram() {
      int n = out.size() / 2;
      code = new int[n];
      value = new double[n];
      int depth = 0;
      stackSize = 1;
      for (int k = 0; k < n; k++) {
         code[k] = ((Integer) out.elementAt(2 * k)).intValue();
         value[k] = ((Double) out.elementAt(2 * k + 1)).doubleValue();
         // Pushes raise the depth and binary codes lower it by one; NEG and functions leave it.
         // "2*x+1" gives depths 1, 2, 1, 2, 1, so stackSize 2.
         if (code[k] == C_NUM || code[k] == C_X) {
            depth++;
         }
         else if (code[k] >= C_ADD && code[k] <= C_POW) {
            depth--;
         }
         if (depth > stackSize) {
            stackSize = depth;
         }
      }
   }
}
