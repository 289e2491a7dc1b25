/*
 * Parses weather service XML into WeatherDataSet with Simple XML's Persister and checks the bound
 * values, the fallbacks for absent elements and a Parcel round trip of LocalModel. The full sample
 * below feeds one test; the others read short inline documents through the same read helper.
 */
package com.brinedor.weather.ipc.data.apiv2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataSetTest {

    /**
     * A full answer whose city element is empty, so getCity has to fall back to adminArea;
     * timeZone is given in hours.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<adc_database>"
            + "<units><temp>C</temp></units>"
            + "<local>"
            + "<city></city>"
            + "<adminArea code=\"BA\">Bagmati</adminArea>"
            + "<country code=\"NP\">Nepal</country>"
            + "<lat>27.7</lat><lon>85.3</lon>"
            + "<timeZone>5.75</timeZone>"
            + "<postalCode>44600</postalCode>"
            + "</local>"
            + "<currentconditions><temperature>21.5</temperature><weatherText>Sunny</weatherText>"
            + "<iconCode>1</iconCode><humidity>40%</humidity></currentconditions>"
            + "<planets><sun rise=\"06:12\" set=\"18:40\"/><moon rise=\"20:01\" set=\"07:33\"/></planets>"
            + "<moon>"
            + "<phase date=\"5/1/2024\" text=\"Full\">4</phase>"
            + "<phase date=\"5/2/2024\" text=\"Waning Gibbous\">5</phase>"
            + "</moon>"
            + "<forecast>"
            + "<hourly><hour><time>10:00</time><temperature>20</temperature><iconCode>2</iconCode></hour>"
            + "<hour><time>11:00</time><temperature>22</temperature><iconCode>3</iconCode></hour>"
            + "<hour><time>12:00</time><temperature>23</temperature><iconCode>3</iconCode></hour></hourly>"
            + "<daily><day><date>5/1/2024</date><high>25</high><low>14</low><weatherText>Rain</weatherText>"
            + "<iconCode>12</iconCode><uvIndex>3</uvIndex></day></daily>"
            + "</forecast>"
            + "</adc_database>";

    private static WeatherDataSet read(String xml) throws Exception {
        // Each call makes a new Persister with default settings and binds the root element to
        // WeatherDataSet.
        return new Persister().read(WeatherDataSet.class, xml);
    }

    /** The whole answer binds: local, current conditions, planets, moon phases and forecast, skipping unknown elements. */
    @Test
    public void bindsTheServiceAnswer() throws Exception {
        WeatherDataSet data = read(XML);

        LocalModel local = data.getLocal();
        // The empty city gives way to the admin area, and the state comes from the same element.
        assertEquals("Bagmati", data.getCity());
        assertEquals("Bagmati", data.getState());
        assertEquals("NP", local.getCountry());
        assertEquals("Nepal", local.getCountryName());
        assertEquals(85.3f, data.getLon(), 0.001f);
        // 5.75 h is 5 h 45 min, 20,700,000 ms; the zone id chosen must have exactly that raw
        // offset.
        assertEquals((int) (5.75 * 3600_000),
                TimeZone.getTimeZone(local.getTimeZoneModel().getZoneId()).getRawOffset());

        assertTrue(data.getCurrentConditions().toString().contains("weatherText='Sunny'"));

        assertEquals("06:12", data.getPlanets().getSun().getRise());
        assertEquals("18:40", data.getPlanets().getSun().getSet());
        assertEquals("07:33", data.getPlanets().getMoon().getSet());
        // There is no mars element, so that field stays null rather than holding an empty object.
        assertNull(data.getPlanets().getMars());

        assertEquals(2, data.getList().size());
        // Phases keep document order. Index 1 is the second phase, with its date and text
        // attributes and element value 5.
        assertEquals("MoonPhaseBean{date='5/2/2024', text='Waning Gibbous', value=5}",
                data.getList().get(1).toString());

        assertEquals(3, data.getHourlyWeatherList().size());
        assertTrue(data.getHourlyWeatherList().get(2).toString().contains("time='12:00'"));
        assertEquals(1, data.getDailyWeatherList().size());
        // Whole numbers print as 25.0 and 14.0, so the daily high and low are held as floating
        // point.
        assertTrue(data.getDailyWeatherList().get(0).toString().contains("high=25.0, low=14.0"));
    }

    /** A city of its own wins over the admin area; no zone with the offset gives the default zone; missing blocks stay null. */
    @Test
    public void sparseAnswerFallsBack() throws Exception {
        WeatherDataSet data = read("<adc_database><local><city>Pokhara</city>"
                + "<adminArea code=\"GA\">Gandaki</adminArea><timeZone>5.1</timeZone></local></adc_database>");

        // Here the city has text, so it wins over Gandaki.
        assertEquals("Pokhara", data.getCity());
        // A missing country element gives an empty string, not null.
        assertEquals("", data.getLocal().getCountry());
        // 5.1 h is 5 h 6 min; the test expects no zone with that offset, so the default zone's id
        // is used.
        assertEquals(TimeZone.getDefault().getID(), data.getLocal().getTimeZoneModel().getZoneId());
        // The missing forecast and moon blocks leave their lists null rather than empty.
        assertNull(data.getHourlyWeatherList());
        assertNull(data.getList());
    }

    /** A LocalModel with no country crosses a Parcel with its admin area and values intact. */
    @Test
    public void localModelWithoutCountrySurvivesParcel() throws Exception {
        LocalModel local = read("<adc_database><local><adminArea code=\"GA\">Gandaki</adminArea>"
                + "<lat>28.2</lat><timeZone>5.75</timeZone></local></adc_database>").getLocal();

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(local, 0);
        // Writing leaves the position at the end; it must be rewound before reading.
        parcel.setDataPosition(0);
        LocalModel copy = parcel.readParcelable(LocalModel.class.getClassLoader());
        // The Parcel is recycled only after the copy has been read out of it.
        parcel.recycle();

        // Empty country values must come back empty, not null.
        assertEquals("", copy.getCountry());
        assertEquals("", copy.getCountryName());
        // With no city element, getCity still returns the admin area after the round trip.
        assertEquals("Gandaki", copy.getCity());
        assertEquals(28.2f, copy.getLat(), 0.001f);
        assertEquals(local.getTimeZoneModel().getZoneId(), copy.getTimeZoneModel().getZoneId());
    }
}
