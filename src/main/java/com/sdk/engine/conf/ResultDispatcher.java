/*
 * A Runnable that, when run, passes the header's formatted value to the controller's result
 * handler. A null header makes it do nothing.
 */
package com.sdk.engine.conf;

import com.sdk.engine.conf.header.HeaderBase;

final class ResultDispatcher
    implements Runnable
{

    public final LogSendController controller;
    private final HeaderBase result;

    public ResultDispatcher( LogSendController controller, HeaderBase headerBase )
    {
        this.controller = controller;
        result = headerBase;
    }


    @Override
    public final void run()
    {
        if (result != null) {
            LogSendController.handleResult(controller, result.getValue());
        }
    }
}
