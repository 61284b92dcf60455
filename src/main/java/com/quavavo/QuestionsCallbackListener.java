package com.quavavo;

/**
 * Single callback that passes an int and a string.
 */
public interface QuestionsCallbackListener {
    void onCallback(int i, String s);
}
