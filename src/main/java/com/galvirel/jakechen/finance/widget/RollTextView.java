/*
 * Counts a numeric text up from zero as an animation. setTexts parses the target and starts a
 * background loop. Every 40 ms the loop raises the shared counter start by 0.4 and posts one
 * message. A Handler then redraws the text from that counter, and shows the original string plus a
 * percent sign once the counter reaches the target.
 */
package com.galvirel.jakechen.finance.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class RollTextView extends TextView implements Runnable {

    private float start = 0;
    private float num = 0;
    private boolean isstart = true;
    private Thread thread;
    private DecimalFormat decimalFormat;
    private String text;
    private Handler handler;

    public RollTextView(Context context) {
        super(context);
    }

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setTexts(String texts){
        text=texts;
        decimalFormat=new DecimalFormat("0.00");
        num=Float.parseFloat(texts);
        // The no-argument Handler binds to the calling thread's Looper, so setText runs there and
        // setTexts must be called on the UI thread.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(start>=num){
                    setText(text+"%");
                }else{
                    setText(decimalFormat.format(start)+"");
                }
            }
        };
        AddTex();
    }


    private void AddTex(){
        // A target of zero or below starts no thread, so no message is ever sent and the text is
        // never set.
        if(!(start>=num)){
            thread=new Thread(this);
            thread.start();
        }
    }

    @Override
    public void run() {
        // Stops after the counter passes the target or once StopThread clears the flag; for
        // example, a target of 10 takes about 25 steps, roughly one second.
        while(start<=num&&isstart){
            start+=0.4;
            Message message=new Message();
            message.what=1;
            handler.sendMessage(message);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void StopThread(){
        isstart=false;
    }
}
