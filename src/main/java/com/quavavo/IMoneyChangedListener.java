/*
 * Notified of money changes, with new amount, previous amount and direction.
 */
package com.quavavo;

public interface IMoneyChangedListener {
    void onMoneyChanged(double curMoney, double preMoney, boolean isAdd);

    void onNoMoneyClose();
}
