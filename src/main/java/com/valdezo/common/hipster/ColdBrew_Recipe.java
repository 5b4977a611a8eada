/*
 * Holds one cold-brew recipe made of a coffee amount, a coffee-per-1000-water ratio and timing
 * settings. It parses the recipe from a colon-separated line of twelve fields, writes it back in
 * that form, and builds a cb1 command from it. Water amount and per-pulse water are derived
 * values: the coffee, ratio and water setters recompute both, and the pre-brew percent and pulse
 * count setters recompute per-pulse water, so results depend on which fields are already set.
 * Setters store a value before range-checking it and throw HipsterException with a message key;
 * validate() rechecks the ranges together and gates getCommand().
 */
package com.valdezo.common.hipster;

public class ColdBrew_Recipe extends HipsterRecipe {
    /**
     * Water amount must stay within 300 to 4000 inclusive; checked by the coffee, ratio and water
     * setters, validate(), isWaterAmountValid() and checkWaterAmount().
     */
    public final static int maxWaterVolume = 4000;
    public final static int minWaterVolume = 300;
    /**
     * Bounds for theCoffeeWaterRatio, the coffee per 1000 units of water; coffee 200 at ratio 100
     * gives 200000 / 100 = 2000 water.
     */
    public final static int maxWaterCoffeRatio = 130;
    public final static int minWaterCoffeRatio = 45;
    /**
     * Coffee bounds are compared with the coffee amount only in checkCoffeeAmount(); neither the
     * setters nor validate() apply them.
     */
    public final static int maxCoffee = 300;
    public final static int minCoffee = 32;
    public final static int maxPreBrewPrecent = 12;
    public final static int minPreBrewPrecent = 0;
    public final static int maxPreBrewTime = 250;
    public final static int minPreBrewTime = 0;
    public final static int maxBrewPulses = 15;
    public final static int minBrewPulses = 0;
    public final static int maxGrindSize = 1500;
    public final static int minGrindSize = 30;
    public final static int maxPulsePause = 250;
    public final static int minPulsePause = 15;
    /**
     * Upper limit on theBrewPulseWaterAmount, the water per extraction pulse; checkBrewPulses()
     * also treats a negative value as invalid.
     */
    public final static int maxWaterHat = 500;
    /**
     * Recipe numbers 0 to 8 inclusive are enforced only by the constructors; setRecipeNumber() and
     * clone() store any value.
     */
    public final static int maxRecipeNumber = 8;
    public final static int minRecipeNumber = 0;
    public final static int maxAfterDripTime = 255;
    public final static int minAfterDripTime = 0;
    public final static int maxThermosID = 8;
    public final static int minThermosID = 0;
    public final static int maxThermosTime = 254;
    /**
     * Step sizes used by the increase and decrease helpers below.
     */
    public final static int constThermosTimeStep = 5;
    public final static int constThermosIDStep = 1;
    public final static int constCoffeeStep = 1;
    public final static int constWaterStep = 25;
    public final static int minThermosTime = 0;
    public final static int STATE_PREHEAT = 2;
    public final static int STATE_PREBREW = 6;
    public final static int STATE_PREBREW_DELAY = 7;
    public final static int STATE_EXTRACTION = 8;
    public final static int STATE_END = 9;
    public final static int STATE_DRIP = 10;
    /**
     * Derived as (water minus the pre-brew share) divided by the pulse count, or 0 with no pulses;
     * several setters, validate() and isBrewPulsesValid() recompute it, so a direct write is
     * replaced by the next of those calls.
     */
    public int theBrewPulseWaterAmount;
    private int theRecipeNumber;
    /**
     * Derived as coffee * 1000 / ratio with integer division, except when setWaterAmount() sets it
     * directly and derives coffee instead.
     */
    private int theWaterAmount;
    private int theCoffeeAmount;
    private int theCoffeeWaterRatio;
    private int thePreBrewPercent;
    private int thePreBrewDelay;
    private int theBrewPulses;
    private int theBrewPulsesPause;
    private int theAfterDripTime;
    private int theGrindSize;
    private int theThermosID;
    private int theThermosDelay;
    private String theRecipeName;

    /**
     * Accepts either a command line "cb1 N:..." or a bare data line "N:...", both with twelve
     * colon-separated fields in the order getDataLine() writes. NumberFormatException or
     * ArrayIndexOutOfBoundsException from a short or non-numeric line propagates, as does any
     * HipsterException from setters outside the try blocks.
     */
    public ColdBrew_Recipe(String aDataLine) throws Exception {
        setActive(true);
        // Only the twelfth part is read as the name, so any text after a further colon in the name
        // is dropped.
        String[] theSplit = aDataLine.split(":");
        // Zeroing pulses and ratio first makes the early setter calls skip their ratio- and
        // pulse-based recomputation.
        theBrewPulses = 0;
        theCoffeeAmount = 0;
        theCoffeeWaterRatio = 0;
        if (aDataLine.startsWith("cb1 ")) {
            // The first part is "cb1 N" and its second word is the recipe number, taken as written
            // with no offset, whereas getCommand() writes the number minus one.
            String[] theSplitSide = theSplit[0].split(" ");
            if (Integer.valueOf(theSplitSide[1]) >
                maxRecipeNumber) throw new HipsterException("HipsterCB1Exception_Recipenumber_High");
            if (Integer.valueOf(theSplitSide[1]) <
                minRecipeNumber) throw new HipsterException("HipsterCB1Exception_Recipenumber_Low");
            theRecipeNumber = Integer.valueOf(theSplitSide[1]);
            // Stored directly so that setCoffeeAmount() below can derive water from it; in this
            // branch the ratio is range-checked only later by validate().
            theCoffeeWaterRatio = (Integer.valueOf(theSplit[1]));
            // Errors here are discarded; setCoffeeAmount() stores coffee and water before
            // checking, so an out-of-range amount is kept and parsing goes on. Pulses are still 0,
            // so per-pulse water is set to 0 at this point.
            try {
                setCoffeeAmount(Integer.valueOf(theSplit[2]));
            } catch (Exception e) {
            }
            setPreBrewPercent(Integer.valueOf(theSplit[3]));
            setPreBrewDelay(Integer.valueOf(theSplit[4]));
            // Recomputes per-pulse water from the water and pre-brew percent already set, and
            // throws if one pulse would exceed maxWaterHat.
            setBrewPulses(Integer.valueOf(theSplit[5]));
            setBrewPulseDelay(Integer.valueOf(theSplit[6]));
            setAfterDripTime(Integer.valueOf(theSplit[7]));

            setGrindSize(Integer.valueOf(theSplit[8]));

            setThermosID(Integer.valueOf(theSplit[9]));
            setThermosTime(Integer.valueOf(theSplit[10]));
            // Quotes written by getDataLine() are stripped before setRecipeName() trims the name
            // and matches it against regexpRecipeName.
            setRecipeName(theSplit[11].replaceAll("\"", ""));

        } else {
            // Bare data line: the first part is the recipe number itself.
            if (Integer.valueOf(theSplit[0]) >
                maxRecipeNumber) throw new HipsterException("HipsterCB1Exception_Recipenumber_High");
            if (Integer.valueOf(theSplit[0]) <
                minRecipeNumber) throw new HipsterException("HipsterCB1Exception_Recipenumber_Low");
            theRecipeNumber = Integer.valueOf(theSplit[0]);
            // With the ratio still 0, setCoffeeAmount() only stores the amount and checks nothing,
            // so only a parse error can be caught here.
            try {
                setCoffeeAmount(Integer.valueOf(theSplit[2]));
            } catch (Exception e) {
            }
            setPreBrewPercent(Integer.valueOf(theSplit[3]));
            setPreBrewDelay(Integer.valueOf(theSplit[4]));
            setBrewPulses(Integer.valueOf(theSplit[5]));
            setBrewPulseDelay(Integer.valueOf(theSplit[6]));
            setAfterDripTime(Integer.valueOf(theSplit[7]));
            // Coffee is stored before the ratio so setCoffeeWaterRatio() can derive water from it;
            // pre-brew percent and pulses are already set, so that call yields the final per-pulse
            // water and throws on a bad ratio, water amount or pulse volume. A ratio of 0 fails
            // with ArithmeticException from its division.
            setCoffeeAmount(Integer.valueOf(theSplit[2]));
            setCoffeeWaterRatio(Integer.valueOf(theSplit[1]));
            setGrindSize(Integer.valueOf(theSplit[8]));
            setThermosID(Integer.valueOf(theSplit[9]));
            setThermosTime(Integer.valueOf(theSplit[10]));
            setRecipeName(theSplit[11].replaceAll("\"", ""));

        }
        // Recomputes both derived values from the final fields so they do not depend on setter
        // order. Example: coffee 200, ratio 100, pre-brew 10 and 5 pulses give water 2000 and per
        // pulse (2000 - 200) / 5 = 360.
        if (theCoffeeWaterRatio > 0) {
            theWaterAmount = (theCoffeeAmount * 1000) / theCoffeeWaterRatio;
        } else {
            theWaterAmount = 0;
        }
        if (theBrewPulses > 0) {
            theBrewPulseWaterAmount = (theWaterAmount - ((theWaterAmount * thePreBrewPercent) / 100)) / theBrewPulses;
        } else {
            theBrewPulseWaterAmount = 0;
        }
    }

    /**
     * Default recipe with water 115000/85 = 1352 and (1352-135)/6 = 202 per pulse.
     */
    public ColdBrew_Recipe(int aRecipeNumber) throws Exception {
        // Fields are assigned directly, bypassing the setter checks; only the recipe number is
        // range-checked, and the thermos values start at 0.
        setActive(true);
        if (aRecipeNumber > maxRecipeNumber) throw new HipsterException("HipsterCB1Exception_Recipenumber_High");
        if (aRecipeNumber < minRecipeNumber) throw new HipsterException("HipsterCB1Exception_Recipenumber_Low");

        theRecipeName = "Coldbr recipe " + aRecipeNumber;
        this.theRecipeNumber = aRecipeNumber;
        theCoffeeAmount = 115;
        theCoffeeWaterRatio = 85;
        theWaterAmount = (theCoffeeAmount * 1000) / theCoffeeWaterRatio;
        thePreBrewPercent = 10;
        thePreBrewDelay = 150;

        theBrewPulses = 6;
        theBrewPulseWaterAmount = (theWaterAmount - ((theWaterAmount * thePreBrewPercent) / 100)) / theBrewPulses;
        theAfterDripTime = 120;
        theGrindSize = 780;
        theBrewPulsesPause = 120;
        theThermosID = 0;
        theThermosDelay = 0;

    }

    @Override
    public int getRecipeNumber() {
        return theRecipeNumber;
    }

    /**
     * Tests the stored water amount as is, without recomputing it from coffee and ratio.
     */
    public boolean isWaterAmountValid() {
        if (theWaterAmount > maxWaterVolume) return false;
        if (theWaterAmount < minWaterVolume) return false;
        return true;
    }

    /**
     * Recomputes per-pulse water as a side effect before testing it; zero pulses set it to 0 and
     * count as valid. Example: water 2555, pre-brew 10 and 4 pulses give (2555 - 255) / 4 = 575,
     * above 500, so false.
     */
    public boolean isBrewPulsesValid() {
        if (theBrewPulses > 0) {
            theBrewPulseWaterAmount = (theWaterAmount - ((theWaterAmount * thePreBrewPercent) / 100)) / theBrewPulses;
            if (theBrewPulseWaterAmount > maxWaterHat) {
                return false;
            }
        } else {
            theBrewPulseWaterAmount = 0;
        }
        return true;
    }

    //Same as getDataLine, but with the recipe number one lower
    public String getDataLineCommand() {

        // Recipe 0 is written as -1, and recipe 3 as 2.
        return new StringBuffer().append(theRecipeNumber - 1).append(":").append(theCoffeeWaterRatio).append(":").append(theCoffeeAmount).append(":").append(thePreBrewPercent).append(":").append(thePreBrewDelay).append(":").append(theBrewPulses).append(":").append(theBrewPulsesPause).append(":").append(theAfterDripTime).append(":").append(theGrindSize).append(":").append(theThermosID).append(":").append(theThermosDelay).append(":\"").append(theRecipeName).append("\"").toString();
    }

    @Override
    public String getDataLine() {
        // Twelve parts in order: number, ratio, coffee, pre-brew percent, pre-brew delay, pulses,
        // pulse pause, after-drip time, grind size, thermos ID, thermos time, then the name in
        // double quotes.
        return new StringBuffer().append(theRecipeNumber).append(":").append(theCoffeeWaterRatio).append(":").append(theCoffeeAmount).append(":").append(thePreBrewPercent).append(":").append(thePreBrewDelay).append(":").append(theBrewPulses).append(":").append(theBrewPulsesPause).append(":").append(theAfterDripTime).append(":").append(theGrindSize).append(":").append(theThermosID).append(":").append(theThermosDelay).append(":\"").append(theRecipeName).append("\"").toString();
    }

    @Override
    public String getRecipeLine() {
        // Returns the same text as getDataLine().
        return new StringBuffer().append(getDataLine()).toString();
    }

    @Override
    public void setRecipeNumber(int aRecipeNumber) {
        this.theRecipeNumber = aRecipeNumber;
    }

    @Override
    public String getCommand() {
        // Only a recipe passing validate() yields a command such as "cb1 2:85:115:..." ending in a
        // newline; otherwise callers get the empty string. validate() also refreshes per-pulse
        // water.
        if (validate()) {
            String theCommand = "cb1 " + getDataLineCommand();
            theCommand += "\n";
            return theCommand;
        } else {
            return "";
        }
    }

    @Override
    public HipsterRecipe clone(String aDataLine) {
        // Overwrites this instance from a line in either format the constructor accepts and
        // returns this same object. Fields are stored without range checks, and the name is
        // neither trimmed nor matched, so validate() or the check methods must judge the result.
        // Parse and index errors propagate.
        String[] theSplit = aDataLine.split(":");
        this.setActive(true);
        // Replaced by the sixth field in both branches below.
        this.theBrewPulses = 1;
        if (aDataLine.startsWith("cb1 ")) {
            String[] theSplitSide = theSplit[0].split(" ");
            theRecipeNumber = Integer.valueOf(theSplitSide[1]);
            this.theCoffeeWaterRatio = (Integer.valueOf(theSplit[1]));
            this.theCoffeeAmount = Integer.valueOf(theSplit[2]);
            this.thePreBrewPercent = Integer.valueOf(theSplit[3]);
            this.thePreBrewDelay = Integer.valueOf(theSplit[4]);
            this.theBrewPulses = Integer.valueOf(theSplit[5]);
            this.theBrewPulsesPause = Integer.valueOf(theSplit[6]);
            this.theAfterDripTime = Integer.valueOf(theSplit[7]);
            this.theGrindSize = Integer.valueOf(theSplit[8]);
            this.theThermosID = Integer.valueOf(theSplit[9]);
            this.theThermosDelay = Integer.valueOf(theSplit[10]);
            this.theRecipeName = theSplit[11].replaceAll("\"", "");
        } else {
            theRecipeNumber = Integer.valueOf(theSplit[0]);
            this.theCoffeeWaterRatio = (Integer.valueOf(theSplit[1]));
            this.theCoffeeAmount = Integer.valueOf(theSplit[2]);
            this.thePreBrewPercent = Integer.valueOf(theSplit[3]);
            this.thePreBrewDelay = Integer.valueOf(theSplit[4]);
            this.theBrewPulses = Integer.valueOf(theSplit[5]);
            this.theBrewPulsesPause = Integer.valueOf(theSplit[6]);
            this.theAfterDripTime = Integer.valueOf(theSplit[7]);
            this.theGrindSize = Integer.valueOf(theSplit[8]);
            this.theThermosID = Integer.valueOf(theSplit[9]);
            this.theThermosDelay = Integer.valueOf(theSplit[10]);
            this.theRecipeName = theSplit[11].replaceAll("\"", "");

        }
        // Derived values are recomputed once all fields are in place, as in the parsing
        // constructor.
        if (theCoffeeWaterRatio > 0) {
            theWaterAmount = (theCoffeeAmount * 1000) / theCoffeeWaterRatio;
        } else {
            theWaterAmount = 0;
        }
        if (theBrewPulses > 0) {
            theBrewPulseWaterAmount = (theWaterAmount - ((theWaterAmount * thePreBrewPercent) / 100)) / theBrewPulses;
        } else {
            theBrewPulseWaterAmount = 0;
        }

        return this;
    }

    @Override
    public String getRecipeName() {
        return theRecipeName;
    }

    public void setRecipeName(final String aRecipeName) throws Exception {
        // The name is trimmed and stored before matching, so a rejected name stays in the field
        // when the exception is thrown.
        this.theRecipeName = aRecipeName.trim();
        if (!(theRecipeName.matches(regexpRecipeName)))
            throw new HipsterException("HipsterCB1Exception_Name_Wrong");
    }

    @Override
    public int getRecipeType() {
        return brew_type_coldbrew;
    }

    @Override
    public String toString() {
        return theRecipeName;
    }

    public void setCoffeeWaterRatio(int aCoffeeWaterRatio) throws Exception {
        // Divides by the new ratio before any check, so a ratio of 0 throws ArithmeticException
        // with the fields unchanged. Example: coffee 115 at ratio 45 gives 115000 / 45 = 2555
        // water.
        int theWaterAmount = (theCoffeeAmount * 1000) / aCoffeeWaterRatio;
        // Ratio, water and per-pulse water are all stored before the checks, so a thrown
        // HipsterException leaves the rejected values in place.
        this.theCoffeeWaterRatio = aCoffeeWaterRatio;
        this.theWaterAmount = theWaterAmount;
        if (theBrewPulses > 0) {
            this.theBrewPulseWaterAmount = (theWaterAmount - ((theWaterAmount * thePreBrewPercent) / 100)) / theBrewPulses;
        } else {
            this.theBrewPulseWaterAmount = 0;
        }

        // Ratio bounds come first, then derived water and pulse volume; coffee 300 at ratio 45
        // passes the ratio check but gives water 6666, so the WaterAmount_High key is thrown.
        if (aCoffeeWaterRatio < minWaterCoffeRatio)
            throw new HipsterException("HipsterCB1Exception_WaterRaito_Low");
        if (aCoffeeWaterRatio > maxWaterCoffeRatio)
            throw new HipsterException("HipsterCB1Exception_WaterRaito_High");
        if (theWaterAmount > maxWaterVolume)
            throw new HipsterException("HipsterCB1Exception_WaterAmount_High");
        if (theWaterAmount < minWaterVolume)
            throw new HipsterException("HipsterCB1Exception_WaterAmount_Low");
        if (theBrewPulses > 0 && theBrewPulseWaterAmount > maxWaterHat)
            throw new HipsterException("HipsterCB1Exception_WaterPulseVolume_High");
    }

    public int getCoffeeWaterRatio() {
        return theCoffeeWaterRatio;
    }

    public void setCoffeeAmount(int aCoffeeAmount) throws Exception {
        // With no ratio yet (0), only the coffee is stored and nothing is checked, which the
        // bare-line branch of the constructor relies on.
        if (theCoffeeWaterRatio > 0) {
            // Example: coffee 116 at ratio 85 gives 116000 / 85 = 1364 water.
            int theWaterAmount = (aCoffeeAmount * 1000) / theCoffeeWaterRatio;

            this.theCoffeeAmount = aCoffeeAmount;
            this.theWaterAmount = theWaterAmount;
            if (theBrewPulses > 0) {
                theBrewPulseWaterAmount = (theWaterAmount - ((theWaterAmount * thePreBrewPercent) / 100)) / theBrewPulses;
            } else {
                theBrewPulseWaterAmount = 0;
            }

            // Checks run after storing; the coffee itself is not compared with minCoffee or
            // maxCoffee here.
            if (theWaterAmount > maxWaterVolume)
                throw new HipsterException("HipsterCB1Exception_WaterAmount_High");
            if (theWaterAmount < minWaterVolume)
                throw new HipsterException("HipsterCB1Exception_WaterAmount_Low");
            if (theBrewPulses > 0 && theBrewPulseWaterAmount > maxWaterHat)
                throw new HipsterException("HipsterCB1Exception_WaterPulseVolume_High");
        } else {
            this.theCoffeeAmount = aCoffeeAmount;
        }
    }

    public int getCoffeeAmount() {
        return theCoffeeAmount;
    }

    @Override
    public String getCoffeAmount_string() {
        return String.format("%d", getCoffeeAmount()) + "g";
    }

    public void setWaterAmount(int aWaterAmount) throws Exception {

        // The inverse of the water formula, truncated. Example: ratio 85 and water 1000 give
        // coffee 85, and 85000 / 85 gives back 1000.
        int theCoffeeAmount = (theCoffeeWaterRatio * aWaterAmount) / 1000;

        this.theCoffeeAmount = theCoffeeAmount;
        this.theWaterAmount = aWaterAmount;
        if (theBrewPulses > 0) {
            this.theBrewPulseWaterAmount = (aWaterAmount - ((aWaterAmount * thePreBrewPercent) / 100)) / theBrewPulses;
        } else {
            theBrewPulseWaterAmount = 0;
        }

        // A ratio of 0 yields coffee 0 here with no error, since only the water and pulse volume
        // are checked.
        if (aWaterAmount > maxWaterVolume)
            throw new HipsterException("HipsterCB1Exception_WaterAmount_High");
        if (aWaterAmount < minWaterVolume)
            throw new HipsterException("HipsterCB1Exception_WaterAmount_Low");
        if (theBrewPulses > 0 && theBrewPulseWaterAmount > maxWaterHat)
            throw new HipsterException("HipsterCB1Exception_WaterPulseVolume_High");
    }

    public int getWaterAmount() {
        return theWaterAmount;
    }

    public int getPreBrewPercent() {
        return thePreBrewPercent;
    }

    public void setPreBrewPercent(int aPreBrewPercent) throws Exception {
        // Stored before the range check; per-pulse water is recomputed only for an in-range
        // percent, so an out-of-range value leaves the previous figure.
        this.thePreBrewPercent = aPreBrewPercent;
        if (aPreBrewPercent < minPreBrewPrecent) {
            throw new HipsterException("HipsterCB1Exception_PreBrewPercent_Min");
        } else if (aPreBrewPercent > maxPreBrewPrecent) {
            throw new HipsterException("HipsterCB1Exception_PreBrewPercent_High");
        }
        // Example: water 1352, 12 percent and 6 pulses give (1352 - 162) / 6 = 198.
        if (theBrewPulses > 0) {
            theBrewPulseWaterAmount = (theWaterAmount - ((theWaterAmount * thePreBrewPercent) / 100)) / theBrewPulses;
            if (theBrewPulseWaterAmount > maxWaterHat) {
                throw new HipsterException("HipsterCB1Exception_WaterPulseVolume_High");
            }
        } else {
            theBrewPulseWaterAmount = 0;
        }
    }

    public int getPreBrewDelay() {
        return thePreBrewDelay;
    }

    public void setPreBrewDelay(int aPreBrewDelay) throws Exception {
        this.thePreBrewDelay = aPreBrewDelay;
        if (aPreBrewDelay < minPreBrewTime) {
            throw new HipsterException("HipsterCB1Exception_PreBrewDelay_Min");
        } else if (aPreBrewDelay > maxPreBrewTime) {
            throw new HipsterException("HipsterCB1Exception_PreBrewDelay_High");
        }
    }

    public int getBrewPulses() {
        return theBrewPulses;
    }

    public void setBrewPulses(int aBrewPulses) throws Exception {
        // Stored before the check; 0 is allowed and sets per-pulse water to 0.
        this.theBrewPulses = aBrewPulses;
        if (aBrewPulses < minBrewPulses) {
            throw new HipsterException("HipsterCB1Exception_Pulses_Low");
        } else if (aBrewPulses > maxBrewPulses) {
            throw new HipsterException("HipsterCB1Exception_Pulses_High");
        }
        if (theBrewPulses > 0) {
            // Example: water 2000 with no pre-brew gives 666 for 3 pulses, above 500, so the count
            // is kept but the exception is thrown; 4 pulses give exactly 500, which passes.
            theBrewPulseWaterAmount = (theWaterAmount - ((theWaterAmount * thePreBrewPercent) / 100)) / theBrewPulses;
            if (theBrewPulseWaterAmount > maxWaterHat) {
                throw new HipsterException("HipsterCB1Exception_WaterPulseVolume_High");
            }
        } else {
            theBrewPulseWaterAmount = 0;
        }
    }

    public int getBrewPulseDelay() {
        return theBrewPulsesPause;
    }

    public void setBrewPulseDelay(int aBrewPulseDelay) throws Exception {
        // Pause between pulses, 15 to 250 inclusive, stored before the check like the other
        // setters.
        this.theBrewPulsesPause = aBrewPulseDelay;
        if (aBrewPulseDelay < minPulsePause) {
            throw new HipsterException("HipsterCB1Exception_PulseDelay_Low");
        } else if (aBrewPulseDelay > maxPulsePause) {
            throw new HipsterException("HipsterCB1Exception_PulseDelay_High");
        }
    }

    public int getAfterDripTime() {
        return theAfterDripTime;
    }

    public void setAfterDripTime(int aAfterDripTime) throws Exception {
        this.theAfterDripTime = aAfterDripTime;
        if (aAfterDripTime < minAfterDripTime) {
            throw new HipsterException("HipsterCB1Exception_AfterdripTime_Low");
        } else if (aAfterDripTime > maxAfterDripTime) {
            throw new HipsterException("HipsterCB1Exception_AfterdripTime_High");
        }
    }

    public int getGrindSize() {
        return theGrindSize;
    }

    public void setGrindSize(int aGrindSize) throws Exception {
        // Grind size runs from 30 to 1500 inclusive; a rejected value stays stored.
        this.theGrindSize = aGrindSize;
        if (aGrindSize < minGrindSize) {
            throw new HipsterException("HipsterCB1Exception_GrindSize_Low");
        } else if (aGrindSize > maxGrindSize) {
            throw new HipsterException("HipsterCB1Exception_GrindSize_High");
        }
    }

    public int getThermosID() {
        return theThermosID;
    }

    public void setThermosID(int aThermosID) throws Exception {
        // Thermos ID runs from 0 to 8 inclusive; a rejected value stays stored.
        this.theThermosID = aThermosID;
        if (aThermosID < minThermosID) {
            throw new HipsterException("HipsterCB1Exception_ThermosID_Low");
        } else if (aThermosID > maxThermosID) {
            throw new HipsterException("HipsterCB1Exception_ThermosID_High");
        }
    }

    public int getThermosTime() {
        return theThermosDelay;
    }

    public void setThermosTime(int aThermosDelay) throws Exception {
        // Thermos time runs from 0 to 254 inclusive; a rejected value stays stored.
        this.theThermosDelay = aThermosDelay;
        if (aThermosDelay < minThermosTime) {
            throw new HipsterException("HipsterCB1Exception_ThermosTime_Low");
        } else if (aThermosDelay > maxThermosTime) {
            throw new HipsterException("HipsterCB1Exception_ThermosTime_High");
        }
    }

    /**
     * setThermosID() stores before checking and the exception is discarded here, so from ID 0 a
     * decrease leaves -1, which validate() then rejects.
     */
    public void decreaseThermosID() throws Exception {
        try {
            setThermosID(getThermosID() - constThermosIDStep);
        } catch (Exception e) {
        }
    }


    public void increaseThermosID() throws Exception {
        try {
            setThermosID(getThermosID() + constThermosIDStep);
        } catch (Exception e) {
        }
    }

    /**
     * Time moves in steps of 5; from 250 an increase stores 255, above 254, and the setter's
     * exception is discarded.
     */
    public void increaseThermosTime() throws Exception {
        try {
            setThermosTime(getThermosTime() + constThermosTimeStep);
        } catch (Exception e) {
        }
    }

    public void decreaseThermosTime() throws Exception {
        try {
            setThermosTime(getThermosTime() - constThermosTimeStep);
        } catch (Exception e) {
        }
    }

    /**
     * Steps coffee by 1; with a ratio set, water follows, so 115 to 116 at ratio 85 moves water
     * from 1352 to 1364.
     */
    public void increaseCoffee() throws Exception {
        try {
            setCoffeeAmount(getCoffeeAmount() + constCoffeeStep);
        } catch (Exception e) {
        }
    }

    public void decreaseCoffee() throws Exception {
        try {
            setCoffeeAmount(getCoffeeAmount() - constCoffeeStep);
        } catch (Exception e) {
        }
    }

    /**
     * Water is changed by stepping the coffee amount up by constCoffeeStep, so water rises by
     * about 1000 / ratio per call, 12 at ratio 85.
     */
    public void increaseWater() throws Exception {
        try {
            setCoffeeAmount(getCoffeeAmount() + constCoffeeStep);
        } catch (Exception e) {
        }
    }

    /**
     * Steps the coffee amount down by constCoffeeStep, so water falls by about 1000 / ratio per
     * call.
     */
    public void decreaseWater() throws Exception {
        try {
            setCoffeeAmount(getCoffeeAmount() - constCoffeeStep);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean validate() {

        // All checks run and clear one flag instead of returning early, so every field is
        // evaluated; the coffee amount bounds are not among them.
        boolean theResult = true;
        if (theCoffeeWaterRatio < minWaterCoffeRatio) theResult = false;
        else if (theCoffeeWaterRatio > maxWaterCoffeRatio) theResult = false;
        if (theWaterAmount > maxWaterVolume) theResult = false;
        else if (theWaterAmount < minWaterVolume) theResult = false;
        if (theBrewPulses < minBrewPulses) theResult = false;
        else if (theBrewPulses > maxBrewPulses) theResult = false;
        if (theBrewPulsesPause < minPulsePause) theResult = false;
        else if (theBrewPulsesPause > maxPulsePause) theResult = false;
        if (theGrindSize < minGrindSize) theResult = false;
        else if (theGrindSize > maxGrindSize) theResult = false;
        if (thePreBrewPercent < minPreBrewPrecent) theResult = false;
        else if (thePreBrewPercent > maxPreBrewPrecent) theResult = false;
        if (thePreBrewDelay < minPreBrewTime) theResult = false;
        else if (thePreBrewDelay > maxPreBrewTime) theResult = false;
        if (theAfterDripTime < minAfterDripTime) theResult = false;
        else if (theAfterDripTime > maxAfterDripTime) theResult = false;
        if (theThermosID < minThermosID) theResult = false;
        else if (theThermosID > maxThermosID) theResult = false;
        if (theThermosDelay < minThermosTime) theResult = false;
        else if (theThermosDelay > maxThermosTime) theResult = false;
        // Recomputes per-pulse water as a side effect; with zero pulses the stored value is left
        // as it was.
        if (theBrewPulses > 0) {
            theBrewPulseWaterAmount = (theWaterAmount - ((theWaterAmount * thePreBrewPercent) / 100)) / theBrewPulses;
            if (theBrewPulseWaterAmount > maxWaterHat) {
                theResult = false;
            }
        }
        // checkRecipeName() matches theRecipeName directly, so the name must be non-null here;
        // both constructors and clone() set it.
        if (!checkRecipeName()) theResult = false;
        return theResult;
    }

    public boolean checkWaterAmount() {
        if (this.theWaterAmount > maxWaterVolume) return false;
        if (this.theWaterAmount < minWaterVolume) return false;
        return true;
    }

    /**
     * The only method that compares the coffee amount with 32 and 300.
     */
    public boolean checkCoffeeAmount() {
        if (this.theCoffeeAmount > maxCoffee) return false;
        if (this.theCoffeeAmount < minCoffee) return false;
        return true;
    }

    public boolean checkBrewRatio() {
        if (this.theCoffeeWaterRatio > maxWaterCoffeRatio) return false;
        if (this.theCoffeeWaterRatio < minWaterCoffeRatio) return false;
        return true;
    }

    public boolean checkAfterDripTime() {
        if (this.theAfterDripTime > maxAfterDripTime) return false;
        if (this.theAfterDripTime < minAfterDripTime) return false;
        return true;
    }

    public boolean checkPreBrewDelay() {
        if (this.thePreBrewDelay > maxPreBrewTime) return false;
        if (this.thePreBrewDelay < minPreBrewTime) return false;
        return true;
    }

    public boolean checkPreBrewPercent() {
        if (this.thePreBrewPercent > maxPreBrewPrecent) return false;
        if (this.thePreBrewPercent < minPreBrewPrecent) return false;
        return true;
    }

    /**
     * Zero pulses pass at once; otherwise the count and the stored per-pulse water are tested
     * without recomputing, so the result reflects the last recomputation.
     */
    public boolean checkBrewPulses() {
        if (theBrewPulses == 0) return true;
        if (this.theBrewPulses > maxBrewPulses) return false;
        if (this.theBrewPulses < minBrewPulses) return false;
        if (this.theBrewPulseWaterAmount > maxWaterHat) return false;
        if (this.theBrewPulseWaterAmount < 0) return false;
        return true;
    }

    public boolean checkRecipeName() {
        return theRecipeName.matches(regexpRecipeName);
    }

    /**
     * Accepts any line starting with "cb1 ", or one splitting into exactly twelve colon-separated
     * parts; whether the parts are numeric is not checked.
     */
    public static boolean isRecipe(String aDataLine) {
        return ((aDataLine.startsWith("cb1 ")) || (aDataLine.split(":").length == (12)));
    }

    public int getBrewPulseWaterAmount() {
        return theBrewPulseWaterAmount;
    }


    /**
     * These accessors return the static limits unchanged.
     */
    public int getMaxWaterVolume() {
        return maxWaterVolume;
    }

    public int getMinWaterVolume() {
        return minWaterVolume;
    }

    public int getMaxWaterCoffeRatio() {
        return maxWaterCoffeRatio;
    }

    public int getMinWaterCoffeRatio() {
        return minWaterCoffeRatio;
    }

    public int getMaxCoffee() {
        return maxCoffee;
    }

    public int getMinCoffee() {
        return minCoffee;
    }

    public int getMaxPreBrewPercent() {
        return maxPreBrewPrecent;
    }

    public int getMinPreBrewPercent() {
        return minPreBrewPrecent;
    }

    public int getMaxPreBrewTime() {
        return maxPreBrewTime;
    }

    public int getMinPreBrewTime() {
        return minPreBrewTime;
    }

    public int getMaxBrewPulses() {
        return maxBrewPulses;
    }

    public int getMinBrewPulses() {
        return minBrewPulses;
    }

    public int getMaxGrindSize() {
        return maxGrindSize;
    }

    public int getMinGrindSize() {
        return minGrindSize;
    }

    public int getMaxBrewPulsesDelay() {
        return maxPulsePause;
    }

    public int getMinBrewPulsesDelay() {
        return minPulsePause;
    }

    public int getMaxThermosID() {
        return maxThermosID;
    }

    public int getMinThermosID() {
        return minThermosID;
    }

    public int getMaxThermosTime() {
        return maxThermosTime;
    }

    public int getMinThermosTime() {
        return minThermosTime;
    }

    public int getMaxAfterDripTime() {
        return maxAfterDripTime;
    }

    public int getMinAfterDripTime() {
        return minAfterDripTime;
    }

    public int getMinTemp() {
        return 0;
    }

    public int getMaxTemp() {
        return 130;
    }


    /**
     * Sums water / 7.5, pulses times pause, pre-brew delay and after-drip time, truncated to int.
     * Example for the default recipe: 1352 / 7.5 = 180.27, plus 6 * 120 = 720, plus 150 and 120,
     * gives 1170.
     */
    public int calcBrewtime() {
        try {
            return new Float((theWaterAmount / 7.5) +
                    (theBrewPulses * theBrewPulsesPause) + thePreBrewDelay + theAfterDripTime).intValue();
        } catch (Exception e) {
            // 999 is returned if the evaluation throws.
            return 999;
        }

    }


}
