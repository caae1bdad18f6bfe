/*
 * Progress bar that moves to a new value one unit every 5 ms on a background thread. Each
 * setReadProgress call increments stepGeneration. A running thread checks that value before every
 * step and stops once a newer call exists, saving the value it reached in startProgress. stepLock
 * serializes the threads, and startProgress is only touched under that lock, so the newer thread
 * starts where the older one stopped.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.util.concurrent.atomic.AtomicInteger;

public class DynamicProgressBar extends ProgressBar{

    private float startProgress = 0F;

    private final Object stepLock = new Object();

    private final AtomicInteger stepGeneration = new AtomicInteger();

    public DynamicProgressBar(Context context) {
        super(context);
    }

    public DynamicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }

    public void setReadProgress(final int progress){
        final int generation = stepGeneration.incrementAndGet();
        Thread thread = new Thread(){
          @Override
          public void run() {
            synchronized (stepLock) {
              if (generation != stepGeneration.get()) {
                  return;
              }
              // Example: a thread stepping from 10 to 50 is at 30 when a call for 20 arrives. The
              // old thread saves 30 and returns, and the new thread then steps from 29 down to 20.
              // Equal start and target values take the else branch and run no steps.
              int start = (int)startProgress;
              if(start < progress){
                  for (int i = start + 1; i <= progress; i ++){
                      if (generation != stepGeneration.get()) {
                          startProgress = i - 1;
                          return;
                      }
                      setProgress(i);
                      try {
                          sleep(5);
                      } catch (InterruptedException e) {
                          e.printStackTrace();
                      }
                  }
              }else {
                  for (int i = start - 1; i >= progress; i --){
                      if (generation != stepGeneration.get()) {
                          startProgress = i + 1;
                          return;
                      }
                      setProgress(i);
                      try {
                          sleep(5);
                      } catch (InterruptedException e) {
                          e.printStackTrace();
                      }
                  }
              }

              // The next call starts from here. This is recorded after all the steps have run,
              // or where a newer call took over.
              startProgress = progress;
            }
          }
        };

        thread.start();
    }

}
