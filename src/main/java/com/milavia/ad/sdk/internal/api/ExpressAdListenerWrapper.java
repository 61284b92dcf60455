package com.milavia.ad.sdk.internal.api;

import com.milavia.ad.sdk.FunAdInteractionListener;

/** An express ad's render listener together with the app listener its events also reach. */
public class ExpressAdListenerWrapper<T> {
    public T listener;
    public FunAdInteractionListener funListener;
}
