/*
 * Holds settings for the weather SDK. Instances are created through the nested Builder, which
 * copies its fields into a new config on each build.
 */
package weather2;

public class WeatherSdkConfig {
    private String smartLibsChannel;
    private String channel;

    public WeatherSdkConfig() {

    }

    @Override
    public String toString() {
        return "WeatherSdkConfig" +
                "{" +
                ", smartLibsChannel='" + smartLibsChannel + '\'' +
                '}';
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Builder has a setter only for channel, so smartLibsChannel is null in every config it
     * builds.
     */
    public static class Builder {
        private String smartLibsChannel;
        private String channel;

        public Builder() {

        }

        /**
         * Each call returns a new config, so setter calls made afterwards do not change configs
         * already built.
         */
        public WeatherSdkConfig build() {
            WeatherSdkConfig config = new WeatherSdkConfig();
            config.smartLibsChannel = smartLibsChannel;
            config.channel = channel;
            return config;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }
    }
}
