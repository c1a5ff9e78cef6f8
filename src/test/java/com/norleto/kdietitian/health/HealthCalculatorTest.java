/*
 * Unit checks of the health rules through HealthCalculatorImpl, FatIntakeCalculatorImpl and
 * HealthXFormatter, plus one check of HealthCalculator.INSTANCE against a logged-in user's
 * registration data. The expected numbers are worked from the formulas, so each assertion pins a
 * threshold or a coefficient.
 */
package com.norleto.kdietitian.health;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.bean.User.Gender;
import com.norleto.kdietitian.ralnolia.health.util.HealthCalculator;
import com.norleto.kdietitian.ralnolia.user.HealthXFormatter;
import com.norleto.kdietitian.ralnolia.user.model.FatIntakeCalculatorImpl;
import com.norleto.kdietitian.ralnolia.user.model.HealthCalculatorImpl;
import com.norleto.kdietitian.ralnolia.util.DateHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The health rules: BMI and its levels, body-fat rate and its age/gender bands, fat intake, chart dates. */
@RunWith(RobolectricTestRunner.class)
public class HealthCalculatorTest {

    private final HealthCalculatorImpl calc = new HealthCalculatorImpl();

    @Test
    public void bmiAndItsLevels() {
        // 70 / (1.75 × 1.75) = 70 / 3.0625 = 22.857.
        assertEquals(22.857f, calc.calBMI(1.75f, 70f), 0.001f);
        // Both sides of normal share a level: below 18.5 gives 1, as 24 does. Only 28 and above
        // gives 2.
        assertEquals(1, calc.parseBMILevel(18.4f));
        assertEquals(0, calc.parseBMILevel(18.5f));
        assertEquals(0, calc.parseBMILevel(23.9f));
        assertEquals(1, calc.parseBMILevel(24f));
        assertEquals(2, calc.parseBMILevel(28f));
    }

    @Test
    public void bodyFatRateByGenderAndAge() {
        // BMI 22.857 × 1.2 = 27.43, plus 0.23 × 30 = 6.9, minus 5.4 gives the female 28.93; the
        // male result is 10.8 lower, 18.13.
        assertEquals(18.13f, calc.calBodyFatRate(1.75f, 70f, 30, Gender.male), 0.01f);
        assertEquals(28.93f, calc.calBodyFatRate(1.75f, 70f, 30, Gender.female), 0.01f);
        // -1 marks an unknown gender rather than a rate.
        assertEquals(-1f, calc.calBodyFatRate(1.75f, 70f, 30, Gender.unknown), 0f);
    }

    @Test
    public void bodyFatLevelsFollowTheBands() {
        // female under 40: upper bounds 21, 35, 40
        assertEquals(0, calc.parseBodyFatRateLevel(20.9f, Gender.female, 25));
        // A rate equal to a band's upper bound already counts as the next level.
        assertEquals(1, calc.parseBodyFatRateLevel(21f, Gender.female, 25));
        assertEquals(2, calc.parseBodyFatRateLevel(35f, Gender.female, 25));
        assertEquals(3, calc.parseBodyFatRateLevel(40f, Gender.female, 25));
        // the same rate is normal for a man of 65 and overweight for one of 30
        assertEquals(1, calc.parseBodyFatRateLevel(23f, Gender.male, 65));
        assertEquals(2, calc.parseBodyFatRateLevel(23f, Gender.male, 30));
        assertArrayEquals(new String[]{"5-22%", "23-36%", "37-41%", "42-45%"}, calc.getBodyFateRateIntervals(Gender.female, 60));
        assertArrayEquals(new String[]{"5-10%", "11-21%", "22-26%", "27-45%"}, calc.getBodyFateRateIntervals(Gender.male, 39));
        // no band for an unknown gender
        assertEquals(0, calc.parseBodyFatRateLevel(50f, Gender.unknown, 30));
        assertArrayEquals(new String[]{"null", "null", "null", "null"}, calc.getBodyFateRateIntervals(Gender.unknown, 30));
    }

    @Test
    public void fatIntakeIsWhatTheMetabolismLeaves() {
        // woman of 40, 60 kg: BMR 8.7 * 60 + 829 = 1351 kcal, less 4 kcal/g of 60 g protein and 50 g carbohydrate
        assertEquals(101.2f, new FatIntakeCalculatorImpl().calMaxFatIntake(40, Gender.female, 60f, 60f, 50f), 0.05f);
        // An unknown gender gives -1, as calBodyFatRate does.
        assertEquals(-1f, new FatIntakeCalculatorImpl().calMaxFatIntake(40, Gender.unknown, 60f, 60f, 50f), 0f);
    }

    @Test
    public void chartDatesAreRelative() {
        long now = System.currentTimeMillis();
        long day = 86_400_000L;
        List<DietPlan.Progress> list = new ArrayList<>();
        // The points are 65, 5, 2, 1 and 0 days before now, at x indexes 0 to 4.
        for (long ago : new long[]{65, 5, 2, 1, 0}) {
            DietPlan.Progress p = new DietPlan.Progress();
            p.setDate(now - ago * day);
            list.add(p);
        }
        HealthXFormatter f = new HealthXFormatter(list);
        assertEquals("2月前", f.getFormattedValue(0));
        // An x of 1.7 reads the point at index 1, so fractional x values are cut down, not
        // rounded.
        assertEquals("5天前", f.getFormattedValue(1.7f));
        assertEquals("前天", f.getFormattedValue(2));
        assertEquals("昨天", f.getFormattedValue(3));
        assertEquals("今天", f.getFormattedValue(4));
        // Indexes past either end of the list get an empty label.
        assertEquals("", f.getFormattedValue(5));
        assertEquals("", f.getFormattedValue(-1));
    }

    @Test
    public void recordScreensUseTheInitialHeightAndWeight() {
        freshProcess();
        login("13911110041", "normal"); // 165 cm, 60 kg, female, born 1990-01-01
        // The age is worked out at run time from the registered birthday, so the expected rate
        // follows the current date.
        int age = DateHelper.calAge(631152000000L);
        // The value comes from the registration height and weight: 60 / 2.7225 = 22.04, the figure
        // used in the body-fat line below.
        assertEquals(60f / (1.65f * 1.65f), HealthCalculator.INSTANCE.initBmi(), 0.001f);
        assertEquals(0, HealthCalculator.INSTANCE.initBmiLevel());
        assertEquals(1.2f * 22.04f + 0.23f * age - 5.4f, HealthCalculator.INSTANCE.initBfRate(), 0.01f);
        // 22.04 is in the 18.5 to 24 band, so the BMI level is 0, while the body-fat rate falls in
        // level 1.
        assertEquals(1, HealthCalculator.INSTANCE.initBfRateLevel());
    }
}
