package player;

import analytics.AnalyticsCollector;

/**
 * Holds a public, reassignable reference to an AnalyticsCollector and adds no behavior of its own.
 */
public class PlayerController {
    public AnalyticsCollector analyticsCollector;
}
