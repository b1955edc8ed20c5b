/*
 * Empty subclass of CommonParams that adds no fields or behaviour.
 */
package app.weather.api;

import net.taltatia.CommonParams;

public class WeatherBase extends CommonParams {
}
