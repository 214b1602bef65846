package org.peltara.math11;

/**
 * Thrown by Formula when the typed text is not a function it can read.
 * The message is a sentence meant to be shown to the user.
 */
public class FormulaParseException extends Exception {

   /**
    * The message already quotes the typed text; Formula builds the whole sentence.
    */
   public FormulaParseException(String message) {
      super(message);
   }
}
