package streamspec;

import cameraconfig.UseCaseConfig;

/**
 * Pairs a use case's own config with an optional default config; either one may be null.
 */
public class ConfigPair {
    public UseCaseConfig useCaseConfig;
    public UseCaseConfig defaultConfig;

    public ConfigPair(UseCaseConfig useCaseConfig, UseCaseConfig defaultConfig) {
        this.useCaseConfig = useCaseConfig;
        this.defaultConfig = defaultConfig;
    }
}
