package cn.zenbedex.android.config.collect;

import android.content.Context;
import android.location.LocationManager;

/**
 * Holds a context and a location manager so that location is collected only when get() is called.
 */
final class LocationProvider
    implements cn.zenbedex.android.config.collect.ValueSources
        .ValueSource {
    private final Context context;
    private final LocationManager locationManager;

    private LocationProvider(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    /**
     * Both arguments are stored as given; neither one is checked.
     */
    static LocationProvider create(Context context, LocationManager locationManager) {
        return new LocationProvider(context, locationManager);
    }

    @Override
    public final Object get() {
        return cn.zenbedex.android.config.collect
            .Collector.collectLocation(context, locationManager);
    }
}
