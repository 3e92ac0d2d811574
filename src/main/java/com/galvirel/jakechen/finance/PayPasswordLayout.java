/*
 * Builds a row of six single-digit password boxes and moves focus along them as digits are typed
 * or erased. initView creates each box, sizes it, and attaches a text watcher from EdtChange.
 * Every watcher moves one shared index, currentIndex, and passes it to JiaoDianChange to focus
 * that box. getMsg reads the entered digits back in box order, and DeleteTex empties all boxes and
 * returns focus to the first.
 */
package com.galvirel.jakechen.finance;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvirel.jakechen.finance.global.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class PayPasswordLayout extends LinearLayout {

    private Context context;
    private List<MyEdt> edtList = new ArrayList<>();
    /**
     * Index of the box that should hold focus, shared by all six watchers and kept within 0 to 5;
     * it is not tied to which box actually changed.
     */
    private int currentIndex = 0;

    public PayPasswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    public PayPasswordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
    private void initView(){
        // Integer division: a PW of 700 gives 100 - 12 = 88 pixels for both width and height, and
        // the 3-pixel right margin separates neighbouring boxes.
        int itemSize = AppConfig.PW / 7 - 12;
        LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
        layoutParams.setMargins(0,0,3,0);
        for (int i = 0; i<6; i++){
            MyEdt myEdt = new MyEdt(context);
            myEdt.setLayoutParams(layoutParams);
            myEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            this.addView(myEdt);
            edtList.add(myEdt);
            EdtChange(myEdt);
        }
    }
    /**
     * Concatenates the trimmed text of the six boxes in order; empty boxes add nothing, so a
     * partly filled row yields fewer than six characters and an untouched row yields an empty
     * string.
     */
    public String getMsg(){
         String msg = "";
        for (int i = 0; i < edtList.size(); i++) {
            msg = msg + edtList.get(i).getText().toString().trim();
        }
        return msg;
    }
    public void EdtChange(final EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

                editText.setFocusable(true);
                // The one-character filter on each box means the text is either empty (a deletion)
                // or one digit, so these two branches cover every change; typing in box 0 moves
                // the index to 1, while a sixth digit leaves it at 5.
                if (("" + s).equals("")) {
                    if (currentIndex > 0) {
                        currentIndex--;
                    }
                } else if (("" + s).length() == 1) {
                    if (currentIndex < 5) {
                        currentIndex++;
                    }
                }

                // Focus is requested even when the index did not move, so it stays on the last box
                // after the sixth digit and on the first after deleting there.
                JiaoDianChange(currentIndex);

            }
        });
    }
    // Moves the input focus to the box at the given position
    private void JiaoDianChange(int position){
        final MyEdt myEdt = edtList.get(position);
        // Reapplies the numeric password input type so the keyboard shown on focus stays numeric.
        myEdt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        myEdt.setFocusable(true);
        myEdt.setFocusableInTouchMode(true);
        myEdt.requestFocus();
        myEdt.findFocus();
    }
    public void DeleteTex(){
        // Each setText fires that box's watcher, and every empty result lowers currentIndex by
        // one, stopping at 0. Six clears therefore bring any index from 0 to 5 back to 0 before
        // focus goes to the first box.
        for (int i = 5; i > -1; i--) {
            edtList.get(i).setText("");
        }
        JiaoDianChange(0);
    }
     class MyEdt extends EditText {
        private Context context;
        public MyEdt(Context context) {
            super(context);
            this.context = context;
            setColors();
        }
        public MyEdt(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            setColors();
        }
        public MyEdt(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.context = context;
            setColors();
        }
        // Keeps each box square
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        @Override
        public void setBackgroundResource(int resid) {
            super.setBackgroundResource(resid);
        }
        private void setColors(){
            setTextColor(context.getResources().getColor(R.color.color_light_black));
            setBackgroundResource(R.drawable.edt_yuanjiao_mh);
            setGravity(Gravity.CENTER);
            setCursorVisible(true);
            setMaxLines(1);
            // The length filter limits each box to one character, which the watcher's length check
            // relies on.
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            // Shows the typed digit masked rather than in plain text.
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
