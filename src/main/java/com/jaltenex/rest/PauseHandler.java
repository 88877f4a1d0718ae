/*
 * Pause, resume and sending all lock the handler, so a message cannot slip past while the queue is
 * being flushed.
 */
package com.jaltenex.rest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler that holds back every message sent while paused and sends them, in order, on resume.
 */
public class PauseHandler extends Handler {

    private final List<Message> mQueue = new ArrayList<>();
    private boolean mPaused;

    public PauseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public synchronized boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (mPaused) {
            // A copy is queued and the original recycled; its uptimeMillis is not kept, so resume
            // sends held messages at once.
            mQueue.add(Message.obtain(msg));
            msg.recycle();
            return true;
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    public synchronized void pause() {
        mPaused = true;
    }

    public synchronized void resume() {
        // Cleared before the loop so sendMessage reaches super instead of queuing into the list
        // being iterated.
        mPaused = false;
        for (Message msg : mQueue) {
            sendMessage(msg);
        }
        mQueue.clear();
    }
}
