/*
 * Adapts the engine's report callback so that, on completion, the controller's report handler
 * receives the one report item captured at construction.
 */
package com.sdk.engine.conf;

import com.sdk.engine.core.ReportCallback;
import com.sdk.engine.core.report.ReportItem;

final class ControllerCallback
    implements ReportCallback
{
    public final LogSendController controller;
    private final ReportItem report;

    public ControllerCallback( LogSendController controller, ReportItem item )
    {
        this.controller = controller;
        report = item;
    }

    @Override
    public final void onComplete()
    {
        LogSendController.getReportHandler(controller).handle( report );
    }
}
