package com.sdk.engine.conf;

import com.sdk.engine.core.report.ReportItem;

/** How many log files go in one upload: the conf's "log.batch.size", else 10. */
public final class BatchConfig {
    private final ReportItem config;

    public BatchConfig(ReportItem config) {
        this.config = config;
    }

    public int getBatchSize() {
        Object size = config.get("log.batch.size");
        return size instanceof Number ? ((Number) size).intValue() : 10;
    }
}
