/*
 * Collects a 6-digit payment password through one invisible EditText laid over a row of 6 bordered
 * cells. Whenever the text changes, the TextWatcher redraws every cell from the whole text, so
 * deleting a digit clears the cells after it. PayActivity.showType is read at each change, so
 * switching it takes effect only on the next edit. The listener set through
 * setSecurityEditCompileListener is called whenever the text reaches 6 digits.
 */
package com.galvirel.jakechen.finance.utils.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvirel.jakechen.finance.activity.PayActivity;

/**
 * 6位支付密码输入框
 * A transparent EditText (digits only, at most 6) lies over 6 cells. Each typed digit shows in its
 * cell as a dot, or as the digit when PayActivity.showType is showNumber. When the 6th digit is
 * typed the listener gets the whole password.
 */
public class SecurityPasswordEditText extends LinearLayout {

    private static final int LENGTH = 6;

    private EditText mEditText;
    private TextView[] mCells = new TextView[LENGTH];
    private SecurityEditCompileListener mListener;

    public SecurityPasswordEditText(Context context) {
        super(context);
        initView(context);
    }

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        // The cell row is 45 dp high, for example 90 px at density 2.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        FrameLayout mFrame = new FrameLayout(context);
        addView(mFrame, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        // 6个格子
        LinearLayout mCellLayout = new LinearLayout(context);
        mCellLayout.setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            GradientDrawable mBorder = new GradientDrawable();
            mBorder.setColor(Color.WHITE);
            mBorder.setStroke(1, 0xFFCCCCCC);
            TextView mCell = new TextView(context);
            mCell.setGravity(Gravity.CENTER);
            mCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mCell.setTextColor(0xFF333333);
            mCell.setBackground(mBorder);
            // Each cell has width 0 and weight 1, so the six cells share the width equally.
            mCellLayout.addView(mCell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mCells[i] = mCell;
        }
        mFrame.addView(mCellLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // 透明输入框盖在格子上, 点击任意位置都能输入
        mEditText = new EditText(context);
        // The input is numeric with a password variation, so the keyboard offers digits.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter rejects a seventh character, so the text never grows past LENGTH.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // The typed text and the background are transparent, so only the cells below show
        // anything.
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        // Long-press is turned off, so no text menu opens over the cells.
        mEditText.setLongClickable(false);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // All 6 cells are rewritten on each change: the cells inside the text length get a
                // dot or a digit, and the rest are cleared.
                for (int i = 0; i < LENGTH; i++) {
                    if (i < text.length()) {
                        mCells[i].setText(PayActivity.showType == ShowType.showNumber ? String.valueOf(text.charAt(i)) : "●");
                    } else {
                        mCells[i].setText("");
                    }
                }
                // This fires each time the text length becomes 6, for example again after a
                // deleted digit is retyped, and it needs a listener to be set first.
                if (text.length() == LENGTH && mListener != null) {
                    mListener.onNumCompleted(text);
                }
            }
        });
        mFrame.addView(mEditText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setSecurityEditCompileListener(SecurityEditCompileListener listener) {
        this.mListener = listener;
    }
}
