/* Stand-in for the MaterialLetterIcon library (not served on Maven Central): a view that draws its letters
 * in white on a solid circle (shape 0) or rectangle (any other shape). */
package com.github.akashandroid90.imageletter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MaterialLetterIcon extends View {
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String letter = "";
    private boolean initials;
    private int initialsNumber = 1;
    private int shapeType;

    /**
     * attrs reach only View here; the library's own XML attributes, such as shape and colour, are
     * not read.
     */
    public MaterialLetterIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapePaint.setColor(Color.DKGRAY);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setInitials(boolean initials) {
        this.initials = initials;
        invalidate();
    }

    public void setInitialsNumber(int initialsNumber) {
        this.initialsNumber = initialsNumber;
        invalidate();
    }

    public void setLetterSize(int sp) {
        letterPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setLetter(String letter) {
        this.letter = letter == null ? "" : letter;
        invalidate();
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setShapeColor(int color) {
        shapePaint.setColor(color);
        invalidate();
    }

    /** The text drawn: the first letter of up to initialsNumber words with initials on, else the first letter. */
    public String getDrawnText() {
        String text = letter.trim();
        if (text.isEmpty()) {
            return "";
        }
        if (!initials) {
            return text.substring(0, 1).toUpperCase();
        }
        StringBuilder out = new StringBuilder();
        for (String word : text.split("\\s+")) {
            if (out.length() < initialsNumber) {
                out.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return out.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (shapeType == 0) {
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, shapePaint);
        } else {
            canvas.drawRect(0, 0, w, h, shapePaint);
        }
        float y = h / 2f - (letterPaint.descent() + letterPaint.ascent()) / 2f;
        canvas.drawText(getDrawnText(), w / 2f, y, letterPaint);
    }
}
