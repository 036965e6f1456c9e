package com.midaza.calculator.core;

import com.midaza.calculator.R;

/**
 * Immediate-execution calculator. val is the accumulator, newInput the right operand, op the
 * pending operation name, and display the text being typed.
 */
public class Calculator {

    private String display;
    private String op, lastInput;
    /**
     * newVal makes the next digit start a fresh number. evaluate writes history only while eval is
     * false.
     */
    private boolean newVal, eval;
    private double val, newInput;
    private CalculatorListener listener;

    public Calculator(CalculatorListener listener){
        this.listener = listener;
        resetState();
        setDisplay("");
        showHistory("");
    }

    private void resetState(){
        this.val = 0;
        this.newInput = 0;
        this.newVal = false;
        this.lastInput = "";
        this.op = "";
        this.display = "";
        this.eval = true;
    }

    /**
     * Unknown names, including "equals", map to an empty symbol, so recordOperation writes no
     * history for them.
     */
    private String opStr(String op){
        switch (op){
            case "plus":
                return "+";
            case "minus":
                return "-";
            case "multiply":
                return "*";
            case "divide":
                return "/";
            case "power":
                return "^";
            case "root":
                return "√";
            case "modulo":
                return "%";
            default:
                return "";
        }
    }


    /**
     * After an operator, the first digit replaces the shown result instead of being appended to
     * it.
     */
    private void clearIfReplacing(){
        if (newVal)
            display = "0";
        newVal = false;
    }

    public void setDisplay(String str) {
        listener.showDisplay(str);
        display = str;
    }

    private void setResult(double result) {
        setDisplay(NumberFormatter.formatNumber(result));
        val = result;
    }

    private void performPower() {
        double v = Math.pow(val, newInput);
        // Overflowing or undefined results, such as (-8)^0.5, show 0 instead of Infinity or NaN.
        setResult((Double.isInfinite(v) || Double.isNaN(v)
                ? 0.0 : v));
    }

    private void performDivide() {
        // Dividing by zero yields 0 rather than Infinity.
        double newResult = (newInput == 0 ? 0 : val / newInput);
        setResult(newResult);
    }

    private void performModulo() {
        // Modulo by zero yields 0 rather than NaN.
        double newResult = (newInput == 0 ? 0
                : val % newInput);
        setResult(newResult);
    }

    /**
     * Text with a point passes through unchanged. A number with a leading zero goes through the
     * parse-and-format round trip, so "03" becomes "3".
     */
    private String normalizeNumber(String number){
        if (number.contains("."))
            return number;
        if (number.startsWith("0")){
            double val = NumberFormatter.parseNumber(number);
            return NumberFormatter.formatNumber(val);
        }
        return number;
    }

    public void appendDigit(int digit) {
        String newDisplay = getDisplay() + digit;
        newDisplay = normalizeNumber(newDisplay);
        setDisplay(newDisplay);
    }

    /**
     * Applies op to val and newInput, leaving the result in val and on the display. An empty or
     * "equals" op changes nothing but still sets eval.
     */
    public void evaluate(){
        if (!eval)
            recordOperation();
        switch (op) {
            case "power":
                performPower();
                break;
            case "root":
                setResult(Math.sqrt(val));
                break;
            case "divide":
                performDivide();
                break;
            case "modulo":
                performModulo();
                break;
            case "plus":
                setResult(val + newInput);
                break;
            case "minus":
                setResult(val - newInput);
                break;
            case "multiply":
                setResult(val * newInput);
                break;
        }

        eval = true;
    }

    public void appendDecimal() {
        String newDisplay = getDisplay();
        if (!newDisplay.contains("."))
            newDisplay += ".";
        setDisplay(newDisplay);
    }

    public String getDisplay(){
        return display;
    }

    public double getDisplayNumber(){
        return NumberFormatter.parseNumber(getDisplay());
    }

    private void showHistory(String str){
        listener.showHistory(str);
    }

    private void recordOperation() {
        String left = NumberFormatter.formatNumber(val);
        String right = NumberFormatter.formatNumber(newInput);
        String opStr = opStr(op);
        if (opStr.equals("√"))
            showHistory(opStr + left);
        else if (!opStr.isEmpty())
            showHistory(left + opStr + right);
    }


    public void deleteLastDigit(){
        String newDisplay = getDisplay();
        int len = newDisplay.length();
        // Keeps a minus sign from standing alone. "-5" becomes empty, not "-".
        int threshold = newDisplay.contains("-") ? 2 : 1;
        newDisplay = (len > threshold ? newDisplay.substring(0, len - 1) : "");
        // A trailing point is dropped too, so "3.5" becomes "3" after one delete.
        newDisplay = newDisplay.replaceAll("\\.$", "");
        newDisplay = normalizeNumber(newDisplay);
        setDisplay(newDisplay);
        // The right operand follows the edited display. An empty display parses as 0.
        newInput = NumberFormatter.parseNumber(newDisplay);
    }


    /**
     * Repeated equals re-applies the last operation with the same right operand. For example,
     * 2+3== shows 5 and then 8.
     */
    public void pressEquals() {
        if (this.lastInput.equals("equals"))
            evaluate();

        // After an operator, equals does nothing until a digit is entered.
        if (!this.lastInput.equals("digit"))
            return;
        this.newInput = getDisplayNumber();
        evaluate();
        this.lastInput = "equals";
    }

    public void pressOperator(String op){
        // Don't use accumulator (val) or to reset the state, unless digits have been entered first.
        if (this.lastInput.equals("digit"))
            commitOperand();
        this.newVal = true;
        // The operation now pending is written to the history when it is evaluated.
        this.eval = false;
        this.lastInput = op;
        this.op = op;

        // square root doesn't depend on the next digit to be entered, so
        // no need to delay evaluation when it's register is pressed.
        if (op.equals("root"))
            evaluate();
    }

    public void clearAll(){
        resetState();
        setDisplay("");
        showHistory("");
    }

    /**
     * Evaluates the pending op with the typed number, then reloads val from the display. The
     * display holds either the result or, when no op is pending, the typed number.
     */
    public void commitOperand(){
        this.newInput = getDisplayNumber();
        evaluate();
        this.val = getDisplayNumber();
    }

    public void onDigitPressed(int id){
        // Typing after equals or √ drops the old operation, so the next operator starts from the
        // typed number.
        if (lastInput.equals("equals") || lastInput.equals("root")) {
            this.op = "equals";
            this.newVal = true;
        }
        this.lastInput = "digit";
        clearIfReplacing();
        if (id == R.id.btn_decimal)
            appendDecimal();
        else if (id == R.id.btn_0)
            appendDigit(0);
        else if (id == R.id.btn_1)
            appendDigit(1);
        else if (id == R.id.btn_2)
            appendDigit(2);
        else if (id == R.id.btn_3)
            appendDigit(3);
        else if (id == R.id.btn_4)
            appendDigit(4);
        else if (id == R.id.btn_5)
            appendDigit(5);
        else if (id == R.id.btn_6)
            appendDigit(6);
        else if (id == R.id.btn_7)
            appendDigit(7);
        else if (id == R.id.btn_8)
            appendDigit(8);
        else if (id == R.id.btn_9)
            appendDigit(9);
    }
}
