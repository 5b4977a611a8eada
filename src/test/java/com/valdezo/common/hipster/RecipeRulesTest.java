/*
 * Unit tests for the Batch, Single and ColdBrew recipe types. They cover reading and writing the
 * colon-separated lines, the run command each type builds, how isRecipe tells the types apart, and
 * how setters, steps and validate treat out-of-range values. BATCH, SINGLE and COLD are the stored
 * line forms the tests start from.
 */
package com.valdezo.common.hipster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RecipeRulesTest {
    static final String BATCH = "1:100:98:92:60:115:10:45:6:120:0:0:\"Batch one\"";
    static final String SINGLE = "2:96:60:18.5:10:45:3:75:120:23.5:\"Brew 2.0\"";
    static final String COLD = "3:85:115:5:150:6:120:120:780:0:0:\"Cold three\"";

    @Test
    public void eachTypeWritesTheLineItReadsAndItsRunLine() throws Exception {
        Batch_Recipe batch = new Batch_Recipe(BATCH);
        assertEquals(BATCH, batch.getDataLine());
        // The fields 115 and 60 give 115 * 1000 / 60 = 1916 in integer math.
        assertEquals(115 * 1000 / 60, batch.getWaterAmount());
        // (1916 - 191) / 6 = 1725 / 6, which truncates to 287.
        assertEquals((1916 - 191) / 6, batch.getBrewPulseWaterAmount());
        // The run line starts with the type's prefix, writes the recipe number one lower (1
        // becomes 0) and ends with a newline.
        assertEquals("tb4 0:100:98:92:60:115:10:45:6:120:0:0:\"Batch one\"\n", batch.getCommand());

        // whole numbers lose their ".0", the name keeps it
        Single_Recipe single = new Single_Recipe(SINGLE);
        assertEquals("Brew 2.0", single.getRecipeName());
        assertEquals(SINGLE, single.getDataLine());
        assertEquals("v60 1:96:60:18.5:10:45:3:75:120:23.5:\"Brew 2.0\"\n", single.getCommand());
        // a zero right after the point stays: 301 ml at ratio 60 takes 18.06 g
        Single_Recipe stepped = new Single_Recipe(1);
        stepped.increaseWater();
        assertEquals("v60 0:100:60:18.06:10:45:45:75:120:23:\"Single recipe 1\"\n", stepped.getCommand());

        ColdBrew_Recipe cold = new ColdBrew_Recipe(COLD);
        assertEquals(COLD, cold.getDataLine());
        // 115000 / 85 truncates to 1352.
        assertEquals(115000 / 85, cold.getWaterAmount());
        assertEquals("cb1 2:85:115:5:150:6:120:120:780:0:0:\"Cold three\"\n", cold.getCommand());
    }

    @Test
    public void commandFormIsReadWithItsNumberAsWritten() throws Exception {
        // Reading a run line does not add the one back: the 1 written for recipe 2 stays 1, and
        // the cold line's 3 is read back as 2.
        assertEquals(1, new Single_Recipe(new Single_Recipe(SINGLE).getCommand().trim()).getRecipeNumber());
        ColdBrew_Recipe cold = new ColdBrew_Recipe(new ColdBrew_Recipe(COLD).getCommand().trim());
        assertEquals(2, cold.getRecipeNumber());
        assertEquals(5, cold.getPreBrewPercent());
    }

    @Test
    public void lineLengthsTellTheTypesApart() {
        assertTrue(Batch_Recipe.isRecipe(BATCH));
        assertFalse(Batch_Recipe.isRecipe(COLD));
        assertTrue(ColdBrew_Recipe.isRecipe(COLD));
        assertFalse(ColdBrew_Recipe.isRecipe(SINGLE));
        assertTrue(Single_Recipe.isRecipe(SINGLE));
        // Single also accepts a short line that starts with its v60 prefix.
        assertTrue(Single_Recipe.isRecipe("v60 1:96"));
    }

    @Test
    public void aNameMayHoldARunLinesPrefix() throws Exception {
        // Names holding another type's run prefix still read and clone back unchanged, and
        // isRecipe still rejects a line of the wrong type whatever its name holds.
        String batch = BATCH.replace("Batch one", "tb4 strong");
        String cold = COLD.replace("Cold three", "cb1 mild");
        assertEquals(batch, new Batch_Recipe(batch).getDataLine());
        assertEquals(batch, new Batch_Recipe(4).clone(batch).getDataLine());
        assertEquals(cold, new ColdBrew_Recipe(cold).getDataLine());
        assertEquals(cold, new ColdBrew_Recipe(1).clone(cold).getDataLine());
        assertFalse(Batch_Recipe.isRecipe(cold.replace("cb1", "tb4")));
        assertFalse(ColdBrew_Recipe.isRecipe(SINGLE.replace("Brew 2.0", "cb1 single")));
    }

    @Test
    public void cloneOverwritesEveryFieldOfTheLine() throws Exception {
        assertEquals(COLD, new ColdBrew_Recipe(1).clone(COLD).getDataLine());
        assertEquals(BATCH, new Batch_Recipe(4).clone(BATCH).getDataLine());
        assertEquals(SINGLE, new Single_Recipe(4).clone(SINGLE).getDataLine());
    }

    @Test
    public void outOfRangeValuesAreKeptButRejected() throws Exception {
        Batch_Recipe batch = new Batch_Recipe(BATCH);
        try {
            // The setter stores 120 before it throws, so the recipe keeps the bad value; validate
            // then fails and getCommand gives an empty string.
            batch.setTemp0(120);
            fail();
        } catch (HipsterException e) {
            assertEquals("HipsterTB4Exception_TempT0_High", e.getMessage());
        }
        assertEquals(120, batch.getTemp0());
        assertFalse(batch.validate());
        assertEquals("", batch.getCommand());

        // one pulse would carry more than 450 ml
        Batch_Recipe pulses = new Batch_Recipe(2);
        try {
            pulses.setBrewPulses(1);
            fail();
        } catch (HipsterException e) {
            assertEquals("HipsterTB4Exception_WaterPulseVolume_High", e.getMessage());
        }
        assertFalse(pulses.validate());

        try {
            // Slot 9 is above the highest recipe number, so the constructor throws.
            new Batch_Recipe("9:100:98:92:60:115:10:45:6:120:0:0:\"Nine\"");
            fail();
        } catch (HipsterException e) {
            assertEquals("HipsterTB4Exception_Recipenumber_High", e.getMessage());
        }
    }

    @Test
    public void validateChecksEachTypesOwnLimits() throws Exception {
        Single_Recipe single = new Single_Recipe(SINGLE);
        assertTrue(single.validate());
        try {
            single.setBrewPulses(0);
            fail();
        } catch (HipsterException e) {
            assertEquals("HipsterSingleRecipeException_Pulses_Low", e.getMessage());
        }
        // checkBrewPulses on its own still passes with 0 pulses, yet validate fails once the bad
        // value is stored.
        assertTrue(single.checkBrewPulses());
        assertFalse(single.validate());

        ColdBrew_Recipe cold = new ColdBrew_Recipe(COLD);
        assertTrue(cold.validate());
        // By the same formula as above, 32 at ratio 130 gives 32000 / 130 = 246, which is too
        // little water. Setting the ratio therefore throws, the value stays, and validate fails.
        cold.setCoffeeAmount(32);
        try {
            cold.setCoffeeWaterRatio(130);
            fail();
        } catch (HipsterException e) {
            assertEquals("HipsterCB1Exception_WaterAmount_Low", e.getMessage());
        }
        assertFalse(cold.validate());
        assertEquals("", cold.getCommand());

        Batch_Recipe named = new Batch_Recipe(1);
        try {
            // A colon, the lines' field separator, is refused in a name, and the recipe no longer
            // validates afterwards.
            named.setRecipeName("a:b");
            fail();
        } catch (HipsterException e) {
            assertFalse(named.validate());
        }
    }

    @Test
    public void stepsSwallowRangeErrorsAndKeepTheStep() throws Exception {
        Batch_Recipe batch = new Batch_Recipe(BATCH);
        batch.setThermosID(Batch_Recipe.maxThermosID);
        // increaseThermosID catches the range error: the id still goes one past maxThermosID, and
        // only validate reports it.
        batch.increaseThermosID();
        assertEquals(Batch_Recipe.maxThermosID + 1, batch.getThermosID());
        assertFalse(batch.validate());

        Single_Recipe single = new Single_Recipe(SINGLE);
        single.increaseCoffee();
        // One step moves 18.5 to 19.0, and the water follows: 19 * 1000 / 60 ≈ 316.67.
        assertEquals(19.0f, single.getCoffeeAmount(), 0.001f);
        assertEquals(19 * 1000 / 60f, single.getWaterAmount(), 0.01f);
    }
}
