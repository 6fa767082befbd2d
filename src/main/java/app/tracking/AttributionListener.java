package app.tracking;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

public interface AttributionListener extends OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
