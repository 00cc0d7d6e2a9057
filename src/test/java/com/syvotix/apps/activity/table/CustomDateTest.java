/*
 * Unit checks of CustomDate's month roll-over and nextDay, plus DateUtil.isToday on a date built
 * with no arguments.
 */
package com.syvotix.apps.activity.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The month maths the course table pages its weeks with. */
@RunWith(RobolectricTestRunner.class)
public class CustomDateTest {

    @Test
    public void monthsRollOverIntoTheNeighbouringYears() {
        // Month 13 rolls into January of the next year, and month 0 into December of the previous
        // one.
        CustomDate next = new CustomDate(2024, 13, 1);
        assertEquals("2025-01-01", next.toString());
        CustomDate previous = new CustomDate(2024, 0, 31);
        assertEquals("2023-12-31", previous.toString());
    }

    @Test
    public void nextDayFollowsTheLengthOfEachMonth() {
        // 2024 is a leap year, so February 28 is followed by the 29th, while 2023 goes on to March
        // 1.
        assertEquals("2024-2-29", new CustomDate(2024, 2, 28).nextDay());
        assertEquals("2023-03-01", new CustomDate(2023, 2, 28).nextDay());
        assertEquals("2024-05-01", new CustomDate(2024, 4, 30).nextDay());
        // The last day of the year wraps to January 1 of the next.
        assertEquals("2025-01-01", new CustomDate(2024, 12, 31).nextDay());
    }

    @Test
    public void todayIsToday() {
        // The no-argument constructor is expected to hold the current date.
        assertTrue(DateUtil.isToday(new CustomDate()));
    }
}
