package com.galvotor.proguard;

/**
 * One task of a day of the "1000" plan.
 */
public class ItemData {
    public int day;
    public int type;
    public int state;
    public int total;
    public int completed;
    public int reward;
    public int locked;

    public ItemData(int day, int type, int state, int total, int completed, int reward, int locked) {
        this.day = day;
        this.type = type;
        this.state = state;
        this.total = total;
        this.completed = completed;
        this.reward = reward;
        this.locked = locked;
    }
}
