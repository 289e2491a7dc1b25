/*
 * Top-level result of parsing an adc_database XML document, gathering the location, current
 * conditions, planet rise and set times, moon phases and forecast into one object. Its convenience
 * getters look through local and forecastModel. They return empty strings or 0 for location data
 * when local is missing, but null for forecast lists. Unlike the models it holds, it is not
 * Parcelable.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "adc_database", strict = false)
@Default(required = false, value = DefaultType.FIELD)
public class WeatherDataSet {

    @Element(required = false)
    private LocalModel local;
    @Element(required = false, name = "currentconditions")
    private CurrentConditionModel currentConditions;
    @Element(required = false)
    private PlanetsModel planets;
    /**
     * A moon element wraps the phase entries; the list stays null when that element is absent.
     */
    @ElementList(required = false, type = MoonPhaseBean.class, name = "moon")
    private List<MoonPhaseBean> list;
    @Element(required = false ,name = "forecast")
    private ForecastModel forecastModel;

    public WeatherDataSet() {
    }

    public String getState() {
        return local != null ? local.getAdminArea() : "";
    }

    public String getCity() {
        return local != null ? local.getCity() : "";
    }

    /**
     * Returns 0 when local is missing, which cannot be told apart from a real coordinate of 0.
     */
    public float getLat() {
        return local != null ? local.getLat() : 0;
    }

    public float getLon() {
        return local != null ? local.getLon() : 0;
    }

    /**
     * Returns null, not an empty list, when there is no forecast, so callers must check for null.
     */
    public List<HourlyWeatherModel> getHourlyWeatherList() {
        return forecastModel != null ? forecastModel.getHourlyWeatherList() : null;
    }

    public List<DailyWeatherModel> getDailyWeatherList() {
        return (forecastModel != null) ? forecastModel.getDailyWeatherList() : null;
    }

    @Override
    public String toString() {
        return "WeatherDataSet{" +
                "local=" + local +
                ", currentConditions=" + currentConditions +
                ", planets=" + planets +
                ", list=" + (list != null && !list.isEmpty() ? list.get(0) : null) +
                ", forecastModel=" + forecastModel +
                '}';
    }

    public LocalModel getLocal() {
        return local;
    }

    public CurrentConditionModel getCurrentConditions() {
        return currentConditions;
    }

    public PlanetsModel getPlanets() {
        return planets;
    }

    public List<MoonPhaseBean> getList() {
        return list;
    }

    public ForecastModel getForecastModel() {
        return forecastModel;
    }
}
