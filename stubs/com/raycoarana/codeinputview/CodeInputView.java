// Stands in for codeinputview's CodeInputView: six digit boxes that take typed digits, report the code once
// it is complete and show an error line under it.
package com.raycoarana.codeinputview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CodeInputConnection;
import unnamed.CodeInputInvalidateTask;
import unnamed.CodeInputRefreshTask;
import unnamed.CodeInputShowTask;
import unnamed.CompletionListener;
import unnamed.LimitedStack;

public class CodeInputView extends View {
    private static final int CODE_LENGTH = 6;
    private static final int TEXT_COLOR = 0xFF212121;
    private static final int UNDERLINE_COLOR = 0xFF1E88E5;
    private static final int ERROR_COLOR = 0xFFD32F2F;

    /** The complete-listeners. */
    public final List<CompletionListener> inputCompletedListeners = new ArrayList<>();
    private final LimitedStack<Character> characters = new LimitedStack<>();
    private boolean editable = true;
    private boolean animateOnComplete;
    private String error;
    private float underlineScale = 1f;
    private int textAlpha = 255;
    private final ValueAnimator reductionAnimator = ValueAnimator.ofFloat(1f, 0.5f);
    private final ValueAnimator hideCharactersAnimator = ValueAnimator.ofInt(255, 0);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CodeInputView(Context context) {
        this(context, null);
    }

    /**
     * No codeinputview attributes are read here, so the length, colours and text size stay fixed,
     * unlike the library, which takes them from the layout.
     */
    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        characters.capacity = CODE_LENGTH;
        density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * scaled);
        textPaint.setColor(TEXT_COLOR);
        linePaint.setStrokeWidth(2 * density);
        errorPaint.setColor(ERROR_COLOR);
        errorPaint.setTextSize(12 * scaled);
        reductionAnimator.addUpdateListener(animation -> {
            underlineScale = (float) animation.getAnimatedValue();
            post(new CodeInputInvalidateTask(this));
        });
        hideCharactersAnimator.addUpdateListener(animation -> {
            textAlpha = (int) animation.getAnimatedValue();
            post(new CodeInputInvalidateTask(this));
        });
        setFocusableInTouchMode(true);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setShowKeyboard(boolean show) {
        if (show) {
            post(new CodeInputShowTask(this));
        }
    }

    public void setCode(String code) {
        characters.clear();
        for (char c : code.toCharArray()) {
            characters.push(c);
        }
        underlineScale = 1f;
        textAlpha = 255;
        invalidate();
    }

    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (Character c : characters) {
            code.append(c);
        }
        return code.toString();
    }

    public void setError(int resId) {
        setError(getContext().getString(resId));
    }

    /** null clears the error. */
    public void setError(String error) {
        this.error = error;
        invalidate();
    }

    public static void showKeyboard(CodeInputView view) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean deleteCharacter(CodeInputView view) {
        if (!view.editable || view.characters.isEmpty()) {
            return false;
        }
        view.characters.pop();
        view.error = null;
        view.invalidate();
        return true;
    }

    public static boolean animateOnComplete(CodeInputView view) {
        return view.animateOnComplete;
    }

    public static ValueAnimator reductionAnimator(CodeInputView view) {
        return view.reductionAnimator;
    }

    public static ValueAnimator hideCharactersAnimator(CodeInputView view) {
        return view.hideCharactersAnimator;
    }

    public static void notifyCompleted(CodeInputView view) {
        String code = view.getCode();
        for (CompletionListener listener : new ArrayList<>(view.inputCompletedListeners)) {
            listener.onCompleted(code);
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return new CodeInputConnection(this, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && editable) {
            showKeyboard(this);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return deleteCharacter(this);
        }
        if (keyCode < KeyEvent.KEYCODE_0 || keyCode > KeyEvent.KEYCODE_9) {
            return super.onKeyDown(keyCode, event);
        }
        if (editable && characters.size() < CODE_LENGTH) {
            characters.push((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            error = null;
            invalidate();
            if (characters.size() == CODE_LENGTH) {
                post(new CodeInputRefreshTask(this));
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textPaint.getTextSize() * 2 + errorPaint.getTextSize() * 2);
        setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float boxWidth = (float) getWidth() / CODE_LENGTH;
        float lineY = textPaint.getTextSize() * 1.6f;
        float gap = boxWidth * (1 - 0.8f * underlineScale) / 2;
        linePaint.setColor(error != null ? ERROR_COLOR : UNDERLINE_COLOR);
        textPaint.setAlpha(textAlpha);
        String code = getCode();
        for (int i = 0; i < CODE_LENGTH; i++) {
            canvas.drawLine(boxWidth * i + gap, lineY, boxWidth * (i + 1) - gap, lineY, linePaint);
            if (i < code.length()) {
                canvas.drawText(code.substring(i, i + 1), boxWidth * i + boxWidth / 2, lineY - 8 * density, textPaint);
            }
        }
        if (error != null) {
            canvas.drawText(error, 0, lineY + errorPaint.getTextSize() * 1.5f, errorPaint);
        }
    }
}
