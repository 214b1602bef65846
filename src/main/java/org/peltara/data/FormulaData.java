package org.peltara.data;

import java.awt.Color;

import org.peltara.math11.Formula;

/**
 * A function with its drawing settings. The inequality type is an index into the comparison
 * operators: 0 "<", 1 "<=", 2 "=", 3 ">=", 4 ">". Type 2 is a plain curve with no hatching.
 */
public class FormulaData {

    private Formula function;
    private Color color;
    private int inequalityType;
    private double crosshatchAngle;
    /**
     * Neither constructor sets this, so the width stays 1 until setLineWidth is called.
     */
    private int lineWidth = 1;

    public FormulaData(Formula function, Color color) {
        // Type 2 is the "=" operator, a plain curve with no hatching, so the hatching angle is
        // simply 0.
        this(function, color, 2, 0);
    }

    public FormulaData(Formula function, Color color, int inequalityType,
                       double crosshatchAngle) {
        this.function = function;
        this.color = color;
        this.inequalityType = inequalityType;
        this.crosshatchAngle = crosshatchAngle;
    }

    public Formula getFunction() {
        return function;
    }

    public Color getColor() {
        return color;
    }

    public int getInequalityType() {
        return inequalityType;
    }

    public double getCrosshatchAngle() {
        return crosshatchAngle;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }
}
