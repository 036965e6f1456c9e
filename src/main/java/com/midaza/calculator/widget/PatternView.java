/*
 * Turns touches into an ordered list of grid cells. ACTION_DOWN starts a fresh list, each touch
 * point that lands in an unused cell's circle appends that cell, and ACTION_UP hands a copy to the
 * listeners. Both listeners are optional, and each gets its own set of events. The finished
 * pattern stays drawn until clearPattern, a delayed clear, setSize or the next touch removes it.
 * onDraw reads the same list, the display mode and both stealth flags each time the view is
 * invalidated.
 */
package com.midaza.calculator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The unlock pattern: a size x size grid of circles that a finger joins. Each cell reached is
 * reported as progress; lifting the finger completes the pattern, whose string holds one
 * character per cell in the order drawn. In stealth mode the path is not drawn; in error stealth
 * mode a wrong pattern is not shown in the error colour.
 */
public class PatternView extends View {

    public static final class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    /** Completion arrives as onPatternFinished; onPatternDetected tells that a shown pattern is left for a new one. */
    public interface PatternListener {
        void onPatternDetected();

        void onPatternFinished(List<Cell> pattern);

        void onPatternProgress(List<Cell> pattern);

        void onPatternStart();
    }

    /** Completion arrives as onPatternDetected. */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The runnable is kept in a field so that removeCallbacks matches the exact instance
     * postDelayed queued.
     */
    private final Runnable clearRunnable = this::clearPattern;
    private PatternListener patternListener;
    private OnPatternListener onPatternListener;
    private Drawable selectedCircle, normalCircle, errorCircle;
    private int size = 3;
    private boolean tactileFeedback, stealthMode, errorStealthMode;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * This is set by a non-empty lift and holds until the next touch or clear; it decides whether
     * the next touch sends onPatternDetected.
     */
    private boolean patternShown;
    /**
     * Adds up the distance between successive move samples. Nothing resets it, so it keeps growing
     * across patterns and clears.
     */
    private float fingerDistance;
    private float lastX, lastY;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStrokeWidth(8f);
        pathPaint.setColor(Color.WHITE);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.patternListener = listener;
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.onPatternListener = listener;
    }

    public void setCircleDrawables(int selected, int normal, int error) {
        // A resource id of 0 leaves that state with no drawable, and onDraw then skips those
        // circles.
        selectedCircle = selected != 0 ? getContext().getDrawable(selected) : null;
        normalCircle = normal != 0 ? getContext().getDrawable(normal) : null;
        errorCircle = error != 0 ? getContext().getDrawable(error) : null;
    }

    public void setSize(int size) {
        this.size = size;
        // The pattern is cleared because cells from the old grid may lie outside the new one, and
        // their indexes would change.
        clearPattern();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedback = enabled;
    }

    public void setInStealthMode(boolean stealthMode) {
        this.stealthMode = stealthMode;
        invalidate();
    }

    public void setInErrorStealthMode(boolean errorStealthMode) {
        this.errorStealthMode = errorStealthMode;
        invalidate();
    }

    public void refreshView() {
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        patternShown = false;
        displayMode = DisplayMode.Correct;
        if (onPatternListener != null) onPatternListener.onPatternCleared();
        invalidate();
    }

    public void resetPattern() {
        clearPattern();
    }

    public void clearPatternDelayed(long delayMillis) {
        removeCallbacks(clearRunnable);
        // Only one clear is ever pending, because a new request replaces the old one.
        postDelayed(clearRunnable, delayMillis);
    }

    public void cancelDelayedClear() {
        removeCallbacks(clearRunnable);
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /** One character per cell, its index in base 36 (row * size + column). */
    public String getPatternString() {
        StringBuilder out = new StringBuilder();
        for (Cell cell : pattern) {
            // For size 3, the cell at row 2, column 1 is index 7, which gives '7'.
            // Character.forDigit returns a digit only for values below 36, so cells map to
            // distinct characters only while size is at most 6.
            out.append(Character.forDigit(cell.row * size + cell.column, Character.MAX_RADIX));
        }
        return out.toString();
    }

    /** The length in pixels of the path drawn so far. */
    public float getFingerDistance() {
        return fingerDistance;
    }

    private float cellWidth() {
        return (float) getWidth() / size;
    }

    private float cellHeight() {
        return (float) getHeight() / size;
    }

    /** The cell whose circle (a third of the cell around its centre) holds the point, or null. */
    private Cell hit(float x, float y) {
        int column = (int) (x / cellWidth());
        int row = (int) (y / cellHeight());
        if (row < 0 || column < 0 || row >= size || column >= size) {
            return null;
        }
        float dx = x - (column + 0.5f) * cellWidth();
        float dy = y - (row + 0.5f) * cellHeight();
        // The touch must fall within a third of the smaller cell side from the centre. A 300 by
        // 300 view with size 3 has 100 pixel cells, so the hit radius is about 33, larger than the
        // drawn radius of 25.
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        if (dx * dx + dy * dy > radius * radius) {
            return null;
        }
        // A cell already in the pattern is never added twice. Only the cell under a sampled point
        // is added, so cells that a fast stroke crosses between samples are not filled in.
        for (Cell cell : pattern) {
            if (cell.row == row && cell.column == column) {
                return null;
            }
        }
        return new Cell(row, column);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Tells a PatternListener that the finished pattern it was given is now being
                // replaced.
                if (patternShown && patternListener != null) {
                    patternListener.onPatternDetected();
                }
                // A clear still pending from the last attempt would otherwise wipe the stroke just
                // begun. The list is emptied directly, so OnPatternListener gets no
                // onPatternCleared here.
                cancelDelayedClear();
                pattern.clear();
                patternShown = false;
                displayMode = DisplayMode.Correct;
                if (patternListener != null) patternListener.onPatternStart();
                if (onPatternListener != null) onPatternListener.onPatternStart();
                lastX = x;
                lastY = y;
                addCellAt(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                fingerDistance += (float) Math.hypot(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                addCellAt(x, y);
                return true;
            // The lift point itself can still add a cell. A stroke that reached no cell sends
            // nothing and leaves patternShown false.
            case MotionEvent.ACTION_UP:
                addCellAt(x, y);
                if (!pattern.isEmpty()) {
                    patternShown = true;
                    // Listeners get an unmodifiable copy, so they cannot change the view's list,
                    // and later strokes do not change what they hold.
                    List<Cell> drawn = Collections.unmodifiableList(new ArrayList<>(pattern));
                    if (patternListener != null) patternListener.onPatternFinished(drawn);
                    if (onPatternListener != null) onPatternListener.onPatternDetected(drawn);
                }
                return true;
            default:
                // ACTION_CANCEL also ends up here, so the cells reached so far stay in place and
                // no completion event is sent.
                return super.onTouchEvent(event);
        }
    }

    private void addCellAt(float x, float y) {
        Cell cell = hit(x, y);
        if (cell == null) {
            return;
        }
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        List<Cell> drawn = Collections.unmodifiableList(new ArrayList<>(pattern));
        if (patternListener != null) patternListener.onPatternProgress(drawn);
        if (onPatternListener != null) onPatternListener.onPatternCellAdded(drawn);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The wrong colours apply only when the caller has set DisplayMode.Wrong and error stealth
        // is off. Touches reset the mode to Correct.
        boolean wrong = displayMode == DisplayMode.Wrong && !errorStealthMode;
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                boolean inPattern = false;
                for (Cell cell : pattern) {
                    inPattern |= cell.row == row && cell.column == column;
                }
                // Unused cells, and every cell in stealth mode, get the normal circle; used cells
                // get the error or selected circle depending on the mode.
                Drawable circle = !inPattern || stealthMode ? normalCircle : wrong ? errorCircle : selectedCircle;
                int cx = (int) ((column + 0.5f) * cellWidth());
                int cy = (int) ((row + 0.5f) * cellHeight());
                int radius = (int) (Math.min(cellWidth(), cellHeight()) / 4f);
                if (circle != null) {
                    circle.setBounds(cx - radius, cy - radius, cx + radius, cy + radius);
                    circle.draw(canvas);
                }
            }
        }
        // Stealth mode skips the connecting lines, so the order of the cells is never drawn.
        if (stealthMode) {
            return;
        }
        pathPaint.setColor(wrong ? Color.RED : Color.WHITE);
        // One segment joins each pair of consecutive cells, centre to centre.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cellWidth(), (from.row + 0.5f) * cellHeight(),
                    (to.column + 0.5f) * cellWidth(), (to.row + 0.5f) * cellHeight(), pathPaint);
        }
    }
}
