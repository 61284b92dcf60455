package cn.zenbedex.android.shell.inter;

/**
 * A deferred call that a guarded invoker runs on the caller's behalf.
 */
public interface InvokeHandler {
    Object invoke();
}
