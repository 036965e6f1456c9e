package com.midaza.calculator.core;

/**
 * Receives the main display text and the history line after each change.
 */
public interface CalculatorListener {
    void showDisplay(String inputValue);
    void showHistory(String str);
}
