/*
 * Checks the calculators behind the meal and sports records with plain calls and no screen. Each
 * expected value is written as the formula it comes from, so a changed constant shows which term
 * moved. The fat limit is the basal rate for the gender and age band, minus 4 kcal per gram of
 * protein and carbohydrate, divided by 9 kcal per gram. Unknown gender yields -1, level 0 or
 * "null" labels instead of a result. FoodMaxIntake reads its inputs from a Profile, while the
 * other calculators take them as arguments.
 */
package com.norleto.kdietitian.records;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.user.model.FatIntakeCalculatorImpl;
import com.norleto.kdietitian.ralnolia.user.model.FoodMaxIntake;
import com.norleto.kdietitian.ralnolia.user.model.HealthCalculatorImpl;
import com.norleto.kdietitian.ralnolia.user.model.SportsUtil;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The limits and calculators the meal and sports records rest on (ralnolia/user/model). */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {

    /**
     * JUnit builds a new test object for each test method, so these calculators are fresh in every
     * test.
     */
    private final FatIntakeCalculatorImpl fat = new FatIntakeCalculatorImpl();
    private final HealthCalculatorImpl health = new HealthCalculatorImpl();

    @Test
    public void fatLimitIsTheBasalRateLeftAfterProteinAndCarbohydrate() {
        // male 18-30: 15.3 w + 679; (1750 - 4 * (70 + 50)) / 9
        assertEquals(1270f / 9, fat.calMaxFatIntake(25, User.Gender.male, 70, 70, 50), 0.01f);
        // the bands include their upper age: 30 is still 18-30, 31 is 30-60 (11.6 w + 879)
        assertEquals(1270f / 9, fat.calMaxFatIntake(30, User.Gender.male, 70, 70, 50), 0.01f);
        // Age 31 falls in the next band: 11.6 * 70 + 879 = 1691, minus 4 * (70 + 50) = 480, gives
        // 1211 / 9 ≈ 134.6 g.
        assertEquals((11.6f * 70 + 879 - 480) / 9, fat.calMaxFatIntake(31, User.Gender.male, 70, 70, 50), 0.01f);
        // female 30-60: 8.7 w + 829
        assertEquals((8.7f * 60 + 829 - 440) / 9, fat.calMaxFatIntake(45, User.Gender.female, 60, 60, 50), 0.01f);
        // female over 60: 10.5 w + 596
        assertEquals((10.5f * 60 + 596 - 440) / 9, fat.calMaxFatIntake(61, User.Gender.female, 60, 60, 50), 0.01f);
        // Unknown gender returns -1 as a marker rather than a limit, so it is compared exactly.
        assertEquals(-1f, fat.calMaxFatIntake(25, User.Gender.unknown, 70, 70, 50), 0f);
    }

    @Test
    public void dailyFoodLimitsFollowTheProfile() {
        // Going back 25 years and one more day makes the age 25 whatever today's date is, which is
        // inside the 18-30 band.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -25);
        birthday.add(Calendar.DAY_OF_MONTH, -1);
        Profile profile = new Profile().setGender(User.Gender.female)
                .setBirthday(birthday.getTimeInMillis())
                .setHealth(new Health().setHeight(165).setWeight(60));
        // Protein comes out equal to the 60 kg weight and carbohydrate is 50, so fat is (14.7 * 60
        // + 496 - 4 * 110) / 9 = 938 / 9 ≈ 104.2.
        FoodMaxIntake limits = new FoodMaxIntake(profile);
        assertEquals(50f, limits.getMaxCarbohydrate(), 0f);
        assertEquals(60f, limits.getMaxProtein(), 0f);
        // female 18-30: 14.7 w + 496
        assertEquals((14.7f * 60 + 496 - 4 * 110) / 9, limits.getMaxFat(), 0.01f);

        // A FoodMaxIntake built over the profile with its gender set to unknown gives -1 for fat.
        assertEquals(-1f, new FoodMaxIntake(profile.setGender(User.Gender.unknown)).getMaxFat(), 0f);
    }

    @Test
    public void sportCostIsRoundedToOneDecimal() {
        // The cost is minutes times rate times weight over 60: 30 * 5 * 60 / 60 = 150.
        assertEquals(150f, SportsUtil.calCostToFloat1(30, 5, 60), 0f);
        // 1 * 12.34 * 60 / 60 = 12.34, which rounds to 12.3.
        assertEquals(12.3f, SportsUtil.calCostToFloat1(1, 12.34f, 60), 0f);
        // 1 * 7.4 * 1 / 60 ≈ 0.123, which rounds to 0.1, so a very small cost still shows.
        assertEquals(0.1f, SportsUtil.calCostToFloat1(1, 7.4f, 1), 0f);
        // Zero minutes costs exactly zero.
        assertEquals(0f, SportsUtil.calCostToFloat1(0, 7.4f, 60), 0f);
    }

    @Test
    public void bmiAndBodyFatLevels() {
        // BMI is weight over height squared in metres: 70 / 1.75² = 70 / 3.0625 ≈ 22.86.
        assertEquals(22.86f, health.calBMI(1.75f, 70), 0.01f);
        // These bound the BMI levels: 18.4 is level 1, 18.5 through 23.9 is level 0, 24 is level 1
        // and 28 is level 2, so each band includes its lower edge.
        assertEquals(1, health.parseBMILevel(18.4f));
        assertEquals(0, health.parseBMILevel(18.5f));
        assertEquals(0, health.parseBMILevel(23.9f));
        assertEquals(1, health.parseBMILevel(24f));
        assertEquals(2, health.parseBMILevel(28f));

        // With height, weight and age held fixed, the male and female rates differ by 28.93 -
        // 18.13 = 10.8 points.
        assertEquals(18.13f, health.calBodyFatRate(1.75f, 70, 30, User.Gender.male), 0.01f);
        assertEquals(28.93f, health.calBodyFatRate(1.75f, 70, 30, User.Gender.female), 0.01f);
        assertEquals(-1f, health.calBodyFatRate(1.75f, 70, 30, User.Gender.unknown), 0f);

        // For a 25-year-old man, 21.9 is level 1 and 22 is level 2, so 22 opens the next band.
        // Unknown gender gives level 0 even at 50.
        assertEquals(1, health.parseBodyFatRateLevel(21.9f, User.Gender.male, 25));
        assertEquals(2, health.parseBodyFatRateLevel(22f, User.Gender.male, 25));
        assertEquals(0, health.parseBodyFatRateLevel(50f, User.Gender.unknown, 25));
        assertArrayEquals(new String[]{"5-10%", "11-21%", "22-26%", "27-45%"},
                health.getBodyFateRateIntervals(User.Gender.male, 39));
        // For unknown gender each of the four labels is the literal text "null".
        assertArrayEquals(new String[]{"null", "null", "null", "null"},
                health.getBodyFateRateIntervals(User.Gender.unknown, 39));
    }
}
