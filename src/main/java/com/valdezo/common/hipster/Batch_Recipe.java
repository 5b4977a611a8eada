/*
 * Holds one batch-brew recipe: three temperatures, a coffee-to-water ratio, a coffee amount with
 * its derived water volume, a pre-brew share and delay, a pulse count, an after-drip time, thermos
 * settings and a name. Values come from the numbered constructor's defaults, from parsing a
 * 13-field colon line with or without a "tb4 " prefix, or from setters that store first and then
 * throw HipsterException when a value leaves its range. Water and per-pulse volume are derived
 * from coffee, ratio, pre-brew percent and pulses, and the setters for those fields recompute
 * them, so the order of setter calls decides which checks see real numbers. validate gates
 * getCommand, which writes the recipe as a "tb4 " line, while getDataLine writes the same fields
 * without the prefix.
 */
package com.valdezo.common.hipster;

public class Batch_Recipe extends HipsterRecipe{
	
	
	/**
	 * Limits enforced both by the throwing setters and by validate; the per-pulse volume has its
	 * own cap in maxWaterHat.
	 */
	public final static int	maxRecipeNumber = 8;
	public final static int	minRecipeNumber = 0;
	public final static int maxTemp = 105;
	public final static int minTemp = 64;
	public final static int minWaterVolume = 700;
	public final static int maxWaterVolume = 4000;
	/**
	 * Cap on the water of a single pulse, compared with theBrewPulseWaterAmount; exactly 450 still
	 * passes because every check uses a strict greater-than.
	 */
	public final static int maxWaterHat = 450;
	/**
	 * The ratio is grams of coffee per 1000 water units, since water = coffee*1000/ratio: 115 g at
	 * 45 gives 2555 and at 75 gives 1533.
	 */
	public final static int minWaterCoffeRatio = 45;
	public final static int maxWaterCoffeRatio = 75;
	public final static int minCoffee = 32;
	public final static int maxCoffee = 300;
	public final static int minPreBrewPrecent = 0;
	public final static int maxPreBrewPrecent = 15;
	public final static int minPreBrewTime = 0;
	public final static int maxPreBrewTime = 120;
	public final static int minAfterDripTime = 0;
	public final static int maxAfterDripTime = 255;
	public final static int minBrewPulses = 0;
	public final static int maxBrewPulses = 15;
	public final static int minThermosTime = 0;
	public final static int maxThermosTime = 254;
	public final static int minThermosID = 0;
	public final static int maxThermosID = 8;
	
	public final static int constWaterStep = 25;
	/**
	 * Both the water and the coffee stepping methods move the coffee amount by this one gram;
	 * water then follows from the ratio.
	 */
	public final static int constCoffeeStep = 1;
	public final static int constThermosIDStep = 1;
	public final static int constThermosTimeStep = 5;

	public final static int STATE_PREHEAT = 2;
	public final static int STATE_PREBREW = 6;
	public final static int STATE_PREBREW_DELAY = 7;
	public final static int STATE_EXTRACTION = 8;
	public final static int STATE_DRIP = 10;
	public final static int STATE_END = 9;
	
	private String		theRecipeName;
	private int			theRecipeNumber;
	private int theTemp0;
	private int theTemp1;
	private int theTemp2;
	private int theCoffeeAmount;
	private int theCoffeeWaterRatio;
	private int theWaterAmount;
	private int thePreBrewPercent;
	private int thePreBrewDelay;
	private int theBrewPulses;
	private int theAfterDripTime;
	private int theThermosID;
	/**
	 * Read and written through setThermosTime and getThermosTime; it is field 11 of a data line.
	 */
	private int theThermosDelay;
	/**
	 * Water left after the pre-brew share, split evenly over the pulses: (water -
	 * water*percent/100)/pulses, truncated, and 0 when there are no pulses.
	 */
	public int theBrewPulseWaterAmount;

	/**
	 * Builds a recipe with fixed defaults. A number outside 0..8 throws after only the active flag
	 * has been set. Default water is 115*1000/60 = 1916, and (1916-191)/6 = 287 per pulse.
	 */
	public Batch_Recipe(int recipeNumber) throws Exception
	{
		this.setActive(true);
		if(recipeNumber > maxRecipeNumber)
		{
			throw new HipsterException("HipsterTB4Exception_Recipenumber_High");
		}
		if(recipeNumber < minRecipeNumber)
		{
			throw new HipsterException("HipsterTB4Exception_Recipenumber_Low");
		}
		theRecipeName      = "Batch recipe " + recipeNumber;
		theRecipeNumber    = recipeNumber;
		theTemp0        = 100;
		theTemp1        = 98;
		theTemp2        = 92;
		theCoffeeAmount = 115;
		theCoffeeWaterRatio     = 60;
		theWaterAmount		= 115*1000/60;
		thePreBrewPercent       = 10;
		thePreBrewDelay         = 45;
		theBrewPulses = 6;
		theBrewPulseWaterAmount = (theWaterAmount-theWaterAmount*thePreBrewPercent/100)/theBrewPulses;
		theAfterDripTime = 120;
		theThermosID    = 0;
		theThermosDelay   = 0;
	}

	/**
	 * Parses a 13-field colon line, either "tb4 N:..." or "N:...", in the order number, three
	 * temperatures, ratio, coffee, pre-brew percent, pre-brew delay, pulses, after-drip, thermos
	 * ID, thermos time, quoted name. A number outside 0..8 or a setter range error propagates;
	 * non-numeric text throws NumberFormatException and a short line throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Batch_Recipe(String dataLine) throws Exception
	{
		this.setActive(true);
		String[] entries = dataLine.split(":");
		// Field 8 overwrites this in both branches; until then the setters that run earlier divide
		// by this one pulse.
		theBrewPulses = 1;
		if(dataLine.startsWith("tb4 "))
		{
			String numberString = entries[0];
			// The recipe number is the text after the "tb4 " prefix inside field 0.
			String[] words = numberString.split(" ");
			
			if(Integer.valueOf(words[1]) > maxRecipeNumber)
			{
				throw new HipsterException("HipsterTB4Exception_Recipenumber_High");
			}
			if(Integer.valueOf(words[1]) < minRecipeNumber)
			{
				throw new HipsterException("HipsterTB4Exception_Recipenumber_Low");
			}
			theRecipeNumber    = Integer.valueOf(words[1]);
			setTemp0(Integer.valueOf(entries[1]));
			setTemp1(Integer.valueOf(entries[2]));
			setTemp2(Integer.valueOf(entries[3]));
			// The pulse count is set while water is still 0, so setPreBrewPercent below checks
			// the pulse volume with the parsed count rather than with one pulse.
			setBrewPulses(Integer.valueOf(entries[8]));
			theCoffeeWaterRatio     = Integer.valueOf(entries[4]);
			// At this point thePreBrewPercent is still 0, so the pre-brew share still counts
			// towards each pulse and the pulse-volume check may trip. The setter stores coffee and
			// water before it throws, so the empty catch keeps those values.
			try{
				setCoffeeAmount(Integer.valueOf(entries[5]));
			}catch (Exception e){

			}
			// Water now holds the volume for the parsed coffee, so this is the first pulse check
			// with real numbers, and unlike the coffee call its error is not caught.
			setPreBrewPercent(Integer.valueOf(entries[6]));
			setPreBrewDelay(Integer.valueOf(entries[7]));
			setAfterDripTime(Integer.valueOf(entries[9]));
			setThermosID(Integer.valueOf(entries[10]));
			setThermosTime(Integer.valueOf(entries[11]));
			// Every double quote is removed; setRecipeName then trims and checks the result
			// against regexpRecipeName.
			setRecipeName(entries[12].replaceAll("\"",""));
		}
		else
		{
			if(Integer.valueOf(entries[0]) > maxRecipeNumber)
			{
				throw new HipsterException("HipsterTB4Exception_Recipenumber_High");
			}
			if(Integer.valueOf(entries[0]) < minRecipeNumber)
			{
				throw new HipsterException("HipsterTB4Exception_Recipenumber_Low");
			}
			theRecipeNumber    = Integer.valueOf(entries[0]);
			setTemp0(Integer.valueOf(entries[1]));
			setTemp1(Integer.valueOf(entries[2]));
			setTemp2(Integer.valueOf(entries[3]));
			// Water is still 0 and pulses still 1 here, so the pulse checks in this setter and in
			// setBrewPulses compute 0 and cannot trip; the real check is in setCoffeeAmount, whose
			// errors are not caught in this branch, and a ratio of 0 makes it throw
			// ArithmeticException.
			setPreBrewPercent(Integer.valueOf(entries[6]));
			setPreBrewDelay(Integer.valueOf(entries[7]));
			theCoffeeWaterRatio     = Integer.valueOf(entries[4]);
			setBrewPulses(Integer.valueOf(entries[8]));
			setCoffeeAmount(Integer.valueOf(entries[5]));
			setAfterDripTime(Integer.valueOf(entries[9]));
			setThermosID(Integer.valueOf(entries[10]));
			setThermosTime(Integer.valueOf(entries[11]));
			setRecipeName(entries[12].replaceAll("\"",""));
		}
		// Recomputes water and per-pulse volume from the final fields, because the setters above
		// ran while some inputs were still partial; a ratio of 0 or zero pulses yields 0 instead
		// of dividing.
		if(theCoffeeWaterRatio > 0)
		{
			theWaterAmount		= theCoffeeAmount*1000/theCoffeeWaterRatio;
		}
		else
		{
			theWaterAmount      = 0;
		}
		if(theBrewPulses > 0)
		{
			// With coffee 60, ratio 60, pre-brew 10 and 2 pulses: water 1000, pre-brew 100,
			// (1000-100)/2 = 450 per pulse.
			theBrewPulseWaterAmount = (theWaterAmount-theWaterAmount*thePreBrewPercent/100)/theBrewPulses;
		}
		else
		{
			theBrewPulseWaterAmount = 0;
		}
	}

	/**
	 * Overwrites this object's fields from a data line in the same two formats and returns this
	 * same instance, not a new one. No setter is used, so out-of-range values are stored as given
	 * and no HipsterException is thrown; water and per-pulse volume are then derived as in the
	 * parsing constructor.
	 */
	public HipsterRecipe clone(String dataline)
	{
		this.setActive(true);
		String[] entries = dataline.split(":");
		theBrewPulses = 1;
		if(dataline.startsWith("tb4 "))
		{
			String[] words = entries[0].split(" ");
			theRecipeNumber    = Integer.valueOf(words[1]);
			theTemp0          = Integer.valueOf(entries[1]);
			theTemp1       = Integer.valueOf(entries[2]);
			theTemp2        = Integer.valueOf(entries[3]);
			theCoffeeWaterRatio     = Integer.valueOf(entries[4]);
			theCoffeeAmount = Integer.valueOf(entries[5]);
			thePreBrewPercent       = Integer.valueOf(entries[6]);
			thePreBrewDelay         = Integer.valueOf(entries[7]);
			theBrewPulses = Integer.valueOf(entries[8]);
			theAfterDripTime = Integer.valueOf(entries[9]);
			theThermosID    = Integer.valueOf(entries[10]);
			theThermosDelay   = Integer.valueOf(entries[11]);
			theRecipeName      = entries[12].replaceAll("\"","");
		}
		else
		{
			theRecipeNumber    = Integer.valueOf(entries[0]);
			theTemp0          = Integer.valueOf(entries[1]);
			theTemp1       = Integer.valueOf(entries[2]);
			theTemp2        = Integer.valueOf(entries[3]);
			theCoffeeWaterRatio     = Integer.valueOf(entries[4]);
			theCoffeeAmount = Integer.valueOf(entries[5]);
			thePreBrewPercent       = Integer.valueOf(entries[6]);
			thePreBrewDelay         = Integer.valueOf(entries[7]);
			theBrewPulses = Integer.valueOf(entries[8]);
			theAfterDripTime = Integer.valueOf(entries[9]);
			theThermosID    = Integer.valueOf(entries[10]);
			theThermosDelay   = Integer.valueOf(entries[11]);
			theRecipeName      = entries[12].replaceAll("\"","");
		}
		if(theCoffeeWaterRatio > 0)
		{
			theWaterAmount		= theCoffeeAmount*1000/theCoffeeWaterRatio;
		}
		else
		{
			theWaterAmount      = 0;
		}
		if(theBrewPulses > 0)
		{
			theBrewPulseWaterAmount = (theWaterAmount-theWaterAmount*thePreBrewPercent/100)/theBrewPulses;
		}
		else
		{
			theBrewPulseWaterAmount = 0;
		}
		return this;
	}

	/**
	 * A line counts as a recipe if it starts with "tb4 " or splits into exactly 13 colon
	 * fields. Nothing is parsed or range-checked here.
	 */
	public static boolean isRecipe(String dataline)
	{
		if(dataline.startsWith("tb4 "))
		{
			return true;
		}
		// The name field is quoted but a colon inside it still splits, so such a line yields more
		// than 13 fields and is not recognised without the prefix.
		String[] words = dataline.split(":");
		if(words.length == 13)
		{
			return true;
		}
		return false;
	}

	/**
	 * Yields an empty string when validate fails, otherwise "tb4 " plus the command fields and a
	 * newline; recipe 3 goes out as "tb4 2:...".
	 */
	public String getCommand()
	{
		if(validate()) {
			String line = "tb4 " + getDataLineCommand();
			return line+"\n";
		}
		return "";
	}

	/**
	 * Checks each stored field against its limits, then recomputes the public per-pulse volume as
	 * a side effect and rejects it above maxWaterHat, skipping that for zero pulses. The name
	 * check runs last and fails regardless of the rest. Coffee amount is only checked through the
	 * water volume it produces. The defaults pass: ratio 60, water 1916, 287 per pulse.
	 */
	public boolean validate()
	{
		boolean retval = true;
		if( theCoffeeWaterRatio < minWaterCoffeRatio || 
				theCoffeeWaterRatio > maxWaterCoffeRatio ||
				theWaterAmount < minWaterVolume ||
				theWaterAmount > maxWaterVolume ||
				theTemp0 < minTemp ||
				theTemp0 > maxTemp ||
				theTemp1 < minTemp ||
				theTemp1 > maxTemp ||
				theTemp2 < minTemp ||
				theTemp2 > maxTemp ||
				theBrewPulses < minBrewPulses ||
				theBrewPulses > maxBrewPulses ||
				thePreBrewPercent < minPreBrewPrecent ||
				thePreBrewPercent > maxPreBrewPrecent ||
				thePreBrewDelay < minPreBrewTime ||
				thePreBrewDelay > maxPreBrewTime ||
				theAfterDripTime < minAfterDripTime ||
				theAfterDripTime > maxAfterDripTime ||
				theThermosID < minThermosID ||
				theThermosID > maxThermosID ||
				theThermosDelay < minThermosTime ||
				theThermosDelay > maxThermosTime )
		{
			retval = false;
		}
		if(theBrewPulses > 0)
		{
			theBrewPulseWaterAmount = (theWaterAmount-theWaterAmount*thePreBrewPercent/100)/theBrewPulses;
			if(theBrewPulseWaterAmount > maxWaterHat)
			{
				retval = false;
			}
		}
		if(checkRecipeName() == false)
		{
			return false;
		}
		return retval;
	}

	public int getRecipeNumber()
	{
		return theRecipeNumber;
	}
	public int getBrewPulseWaterAmount()
	{
		return theBrewPulseWaterAmount;
	}

	public String getRecipeLine()
	{
		StringBuffer buf=new StringBuffer();
		buf.append(getDataLine());
		return buf.toString();
	}

	/**
	 * Writes fields in the order both parsers read them, ratio before coffee, with the name in
	 * double quotes, so the result parses back through the String constructor or clone. Defaults
	 * for recipe 3 give 3:100:98:92:60:115:10:45:6:120:0:0:"Batch recipe 3".
	 */
	public String getDataLine()
	{
		StringBuffer buf=new StringBuffer();
		buf.append(theRecipeNumber);
		buf.append(":");
		buf.append(theTemp0);
		buf.append(":");
		buf.append(theTemp1 );
		buf.append(":");
		buf.append(theTemp2);
		buf.append(":");
		buf.append(theCoffeeWaterRatio);
		buf.append(":");
		buf.append(theCoffeeAmount);
		buf.append(":");
		buf.append(thePreBrewPercent);
		buf.append(":");
		buf.append(thePreBrewDelay);
		buf.append(":");
		buf.append(theBrewPulses);
		buf.append(":");
		buf.append(theAfterDripTime);
		buf.append(":");
		buf.append(theThermosID);
		buf.append(":");
		buf.append(theThermosDelay);
		buf.append(":\"");
		buf.append(theRecipeName);
		buf.append("\"");
		return buf.toString();
	}

	/**
	 * Same layout as getDataLine except the number is written one lower, so recipe 0 becomes -1;
	 * the "tb4 " branches of the parsers read that number back as written, without adding one.
	 */
	public String getDataLineCommand()
	{
		StringBuffer buf=new StringBuffer();
		buf.append(theRecipeNumber-1);
		buf.append(":");
		buf.append(theTemp0);
		buf.append(":");
		buf.append(theTemp1 );
		buf.append(":");
		buf.append(theTemp2);
		buf.append(":");
		buf.append(theCoffeeWaterRatio);
		buf.append(":");
		buf.append(theCoffeeAmount);
		buf.append(":");
		buf.append(thePreBrewPercent);
		buf.append(":");
		buf.append(thePreBrewDelay);
		buf.append(":");
		buf.append(theBrewPulses);
		buf.append(":");
		buf.append(theAfterDripTime);
		buf.append(":");
		buf.append(theThermosID);
		buf.append(":");
		buf.append(theThermosDelay);
		buf.append(":\"");
		buf.append(theRecipeName);
		buf.append("\"");
		return buf.toString();
	}

	/**
	 * No range check here, unlike the constructors.
	 */
	public void setRecipeNumber(int num)
	{
		theRecipeNumber = num;
	}

	public String getRecipeName()
	{
		return theRecipeName;
	}
	/**
	 * The trimmed name is stored before the regexpRecipeName check, so a rejected name stays in
	 * the object.
	 */
	public void setRecipeName(String name) throws Exception
	{
		name = name.trim();
		theRecipeName = name;
		if(!name.matches(regexpRecipeName))
		{
			throw new HipsterException("HipsterTB4Exception_Name_Wrong");
		}
	}
	public String toString()
	{
		return theRecipeName;
	}


	/**
	 * Like the other range setters, it stores first and throws afterwards, so a caught exception
	 * leaves the out-of-range value in place for validate and the check methods to report.
	 */
	public void 		setTemp0(int temp0) throws Exception
	{
		theTemp0 = temp0;
		if(temp0 < minTemp)
		{
			throw new HipsterException("HipsterTB4Exception_TempT0_Low");
		}
		if(temp0 > maxTemp)
		{
			throw new HipsterException("HipsterTB4Exception_TempT0_High");
		}

	}
	public int 			getTemp0()
	{
		return theTemp0;
	}
	public void 		setTemp1(int temp1) throws Exception
	{
		theTemp1 = temp1;
		if(temp1 < minTemp)
		{
			throw new HipsterException("HipsterTB4Exception_TempT1_Low");
		}
		if(temp1 > maxTemp)
		{
			throw new HipsterException("HipsterTB4Exception_TempT1_High");
		}

	}
	public int 			getTemp1()
	{
		return theTemp1;
	}
	public void 		setTemp2(int temp2) throws Exception
	{
		theTemp2 = temp2;
		if(temp2 < minTemp)
		{
			throw new HipsterException("HipsterTB4Exception_TempT2_Low");
		}
		if(temp2 > maxTemp)
		{
			throw new HipsterException("HipsterTB4Exception_TempT2_High");
		}

	}
	public int 			getTemp2()
	{
		return theTemp2;
	}

	/**
	 * Divides by the new ratio before storing anything, so 0 throws ArithmeticException and
	 * changes nothing. Otherwise ratio, water and per-pulse volume are all stored before the
	 * checks, which run ratio, water high, water low, then pulse volume.
	 */
	public void setCoffeeWaterRatio(int value) throws Exception
	{
		int waterNeeded = theCoffeeAmount*1000/value;
		theCoffeeWaterRatio = value;
		theWaterAmount = waterNeeded;
		if(theBrewPulses > 0)
		{
			theBrewPulseWaterAmount = (waterNeeded-waterNeeded*thePreBrewPercent/100)/theBrewPulses;
		}
		else
		{
			theBrewPulseWaterAmount = 0;
		}
		if(theCoffeeWaterRatio < minWaterCoffeRatio)
		{
			throw new HipsterException("HipsterTB4Exception_WaterRaito_Low");
		}
		if(theCoffeeWaterRatio > maxWaterCoffeRatio)
		{
			throw new HipsterException("HipsterTB4Exception_WaterRaito_High");
		}
		if(theWaterAmount > maxWaterVolume)
		{
			throw new HipsterException("HipsterTB4Exception_WaterAmount_High");
		}
		if(theWaterAmount < minWaterVolume)
		{
			throw new HipsterException("HipsterTB4Exception_WaterAmount_Low");
		}
		if(theBrewPulses > 0)
		{
			if(theBrewPulseWaterAmount > maxWaterHat)
			{
				throw new HipsterException("HipsterTB4Exception_WaterPulseVolume_High");
			}
		}
	}

	public int getCoffeeWaterRatio()
	{
		return theCoffeeWaterRatio;
	}

	/**
	 * Divides by the stored ratio, which must be nonzero. At ratio 60, 42 g gives 700, the
	 * minimum, and 41 g gives 683 and throws; 240 g gives 4000 and 241 g gives 4016 and throws.
	 * Coffee, water and per-pulse volume are stored before any check.
	 */
	public void setCoffeeAmount(int amount)  throws Exception
	{
		int waterNeeded = amount*1000/theCoffeeWaterRatio;
		theCoffeeAmount     = amount;
		theWaterAmount		= waterNeeded;
		if(theBrewPulses > 0)
		{
			theBrewPulseWaterAmount = (waterNeeded-waterNeeded*thePreBrewPercent/100)/theBrewPulses;
		}
		else
		{
			theBrewPulseWaterAmount = 0;
		}
		if(waterNeeded > maxWaterVolume)
		{
			throw new HipsterException("HipsterTB4Exception_WaterAmount_High");
		}
		if(waterNeeded < minWaterVolume)
		{
			throw new HipsterException("HipsterTB4Exception_WaterAmount_Low");
		}
		if(theBrewPulses > 0)
		{
			if(theBrewPulseWaterAmount > maxWaterHat)
			{
				throw new HipsterException("HipsterTB4Exception_WaterPulseVolume_High");
			}
		}
	}
	public int getCoffeeAmount()
	{
		return theCoffeeAmount;
	}

	/**
	 * Same test as checkWaterAmount.
	 */
	public boolean isWaterAmountValid()
	{
		if(theWaterAmount > maxWaterVolume || theWaterAmount < minWaterVolume)
		{
			return false;
		}
		return true;
	}

	/**
	 * Inverse of setCoffeeAmount: coffee = ratio*water/1000, truncated, so a round trip can lose a
	 * gram; 1916 at ratio 60 gives 114 g, not 115. The ratio itself is not checked here.
	 */
	public void setWaterAmount(int waterNeeded)  throws Exception
	{
		theCoffeeAmount     = theCoffeeWaterRatio*waterNeeded/1000;
		theWaterAmount		= waterNeeded;
		if(theBrewPulses > 0)
		{
			theBrewPulseWaterAmount = (waterNeeded-waterNeeded*thePreBrewPercent/100)/theBrewPulses;
		}
		else
		{
			theBrewPulseWaterAmount = 0;
		}
		if(waterNeeded > maxWaterVolume)
		{
			throw new HipsterException("HipsterTB4Exception_WaterAmount_High");
		}
		if(waterNeeded < minWaterVolume)
		{
			throw new HipsterException("HipsterTB4Exception_WaterAmount_Low");
		}
		if(theBrewPulses > 0)
		{
			if(theBrewPulseWaterAmount > maxWaterHat)
			{
				throw new HipsterException("HipsterTB4Exception_WaterPulseVolume_High");
			}
		}
	}
	/**
	 * Recomputes the per-pulse volume as a side effect before testing it; zero pulses set it to 0
	 * and count as valid.
	 */
	public boolean isBrewPulsesValid()
	{
		if(theBrewPulses > 0)
		{
			theBrewPulseWaterAmount = (theWaterAmount-theWaterAmount*thePreBrewPercent/100)/theBrewPulses;
			if(theBrewPulseWaterAmount > maxWaterHat)
			{
				return false;
			}
		}
		else
		{
			theBrewPulseWaterAmount = 0;
		}
		return true;
	}

	/**
	 * An amount of 115 becomes "115g".
	 */
	public String getCoffeAmount_string()
	{
		return String.format("%d", getCoffeeAmount())+"g";
	}
	public int getWaterAmount()
	{
		return theWaterAmount;
	}

	/**
	 * The range checks come before the pulse recomputation, so an out-of-range percent is stored
	 * but the old per-pulse volume stays. With water 1916 and 4 pulses, 10 gives (1916-191)/4 =
	 * 431 and passes, while 0 gives 479 and throws.
	 */
	public void setPreBrewPercent(int percent) throws Exception
	{
		thePreBrewPercent = percent;
		if(percent < minPreBrewPrecent)
		{
			throw new HipsterException("HipsterTB4Exception_PreBrewPercent_Min");
		}
		if(percent > maxPreBrewPrecent)
		{
			throw new HipsterException("HipsterTB4Exception_PreBrewPercent_High");
		}
		if(theBrewPulses > 0)
		{
			theBrewPulseWaterAmount = (theWaterAmount-theWaterAmount*thePreBrewPercent/100)/theBrewPulses;
			if(theBrewPulseWaterAmount > maxWaterHat)
			{
				throw new HipsterException("HipsterTB4Exception_WaterPulseVolume_High");
			}
		}
		else
		{
			theBrewPulseWaterAmount = 0;
		}
	}
	public int getPreBrewPercent()
	{
		return thePreBrewPercent;
	}

	public void setPreBrewDelay(int time) throws Exception
	{
		thePreBrewDelay = time;
		if(time < minPreBrewTime)
		{
			throw new HipsterException("HipsterTB4Exception_PreBrewDelay_Min");
		}
		if(time > maxPreBrewTime)
		{
			throw new HipsterException("HipsterTB4Exception_PreBrewDelay_High");
		}
	}
	public int getPreBrewDelay()
	{
		return thePreBrewDelay;
	}

	/**
	 * Zero pulses are allowed and set the per-pulse volume to 0 without the cap check. With water
	 * 1916 and pre-brew 10, 3 pulses give 575 and throw while 4 give 431.
	 */
	public void setBrewPulses(int pulses) throws Exception
	{
		theBrewPulses = pulses;
		if(pulses < minBrewPulses)
		{
			throw new HipsterException("HipsterTB4Exception_Pulses_Low");
		}
		if(pulses > maxBrewPulses)
		{
			throw new HipsterException("HipsterTB4Exception_Pulses_High");
		}
		if(theBrewPulses > 0)
		{
			theBrewPulseWaterAmount = (theWaterAmount-theWaterAmount*thePreBrewPercent/100)/theBrewPulses;
			if(theBrewPulseWaterAmount > maxWaterHat)
			{
				throw new HipsterException("HipsterTB4Exception_WaterPulseVolume_High");
			}
		}
		else
		{
			theBrewPulseWaterAmount = 0;
		}
	}
	public int getBrewPulses()
	{
		return theBrewPulses;
	}

	public void setAfterDripTime(int value) throws Exception
	{
		theAfterDripTime = value;
		if(value < minAfterDripTime)
		{
			throw new HipsterException("HipsterTB4Exception_AfterdripTime_Low");
		}
		if(value > maxAfterDripTime)
		{
			throw new HipsterException("HipsterTB4Exception_AfterdripTime_High");
		}
	}
	public int getAfterDripTime()
	{
		return theAfterDripTime;
	}

	public void setThermosID(int value) throws Exception
	{
		theThermosID = value;
		if(value < minThermosID)
		{
			throw new HipsterException("HipsterTB4Exception_ThermosID_Low");
		}
		if(value > maxThermosID)
		{
			throw new HipsterException("HipsterTB4Exception_ThermosID_High");
		}
	}
	public int getThermosID()
	{
		return theThermosID;
	}

	public void setThermosTime(int value) throws Exception
	{
		theThermosDelay = value;
		if(value < minThermosTime)
		{
			throw new HipsterException("HipsterTB4Exception_ThermosTime_Low");
		}
		if(value > maxThermosTime)
		{
			throw new HipsterException("HipsterTB4Exception_ThermosTime_High");
		}
	}
	/**
	 * Steps the coffee amount, not the water, by constCoffeeStep; at ratio 60, going from 115 to
	 * 116 g moves water from 1916 to 1933. Range errors are swallowed after setCoffeeAmount has
	 * stored the new values, so repeated calls can step past the limits; with a ratio of 0 the
	 * call changes nothing.
	 */
	public void increaseWater()  throws Exception {
		try {
			setCoffeeAmount(getCoffeeAmount() + constCoffeeStep);
		}catch (Exception e){

		}
	}
	/**
	 * Mirrors increaseWater, stepping coffee down with the same swallowed-error behaviour.
	 */
	public void decreaseWater()  throws Exception {
		try {
			setCoffeeAmount(getCoffeeAmount() - constCoffeeStep);
		}catch (Exception e){

		}
	}

	/**
	 * Same effect as increaseWater.
	 */
	public void increaseCoffee()  throws Exception {
		try {
			setCoffeeAmount(getCoffeeAmount() + constCoffeeStep);
		}catch (Exception e){

		}
	}
	public void decreaseCoffee()  throws Exception {
		try {
			setCoffeeAmount(getCoffeeAmount() - constCoffeeStep);
		}catch (Exception e){

		}
	}

	/**
	 * From ID 0 this stores -1, because setThermosID keeps the value before throwing and the
	 * exception is swallowed.
	 */
	public void decreaseThermosID()  throws Exception {
		try {
			setThermosID(getThermosID() - constThermosIDStep);
		}catch (Exception e){

		}
	}
	public void increaseThermosID()  throws Exception {
		try {
			setThermosID(getThermosID() + constThermosIDStep);
		}catch (Exception e){

		}
	}
	/**
	 * Steps by constThermosTimeStep. A swallowed range error still leaves the
	 * stepped value stored.
	 */
	public void increaseThermosTime()  throws Exception {
		try {
			setThermosTime(getThermosTime() + constThermosTimeStep);
		}catch (Exception e){

		}
	}
	public void decreaseThermosTime()  throws Exception {
		try {
			setThermosTime(getThermosTime() - constThermosTimeStep);
		}catch (Exception e){

		}
	}

	public boolean checkWaterAmount()
	{
		if(theWaterAmount > maxWaterVolume || theWaterAmount < minWaterVolume)
		{
			return false;
		}
		return true;
	}
	public boolean checkTemp0()
	{
		if(theTemp0 > maxTemp || theTemp0 < minTemp)
		{
			return false;
		}
		return true;
	}

	public boolean checkTemp1()
	{
		if(theTemp1 > maxTemp || theTemp1 < minTemp)
		{
			return false;
		}
		return true;
	}

	public boolean checkTemp2()
	{
		if(theTemp2 > maxTemp || theTemp2 < minTemp)
		{
			return false;
		}
		return true;
	}

	/**
	 * Unlike the setters and validate, this compares the coffee amount against minCoffee and
	 * maxCoffee.
	 */
	public boolean checkCoffeeAmount()
	{
		if(theCoffeeAmount > maxCoffee || theCoffeeAmount < minCoffee)
		{
			return  false;
		}
		return true;
	}

	public boolean checkBrewRatio()
	{
		if(theCoffeeWaterRatio > maxWaterCoffeRatio || theCoffeeWaterRatio < minWaterCoffeRatio)
		{
			return  false;
		}
		return true;
	}

	public boolean checkAfterDripTime()
	{
		if(theAfterDripTime > maxAfterDripTime || theAfterDripTime < minAfterDripTime)
		{
			return false;
		}
		return true;
	}

	public boolean checkPreBrewDelay()
	{
		if(thePreBrewDelay > maxPreBrewTime || thePreBrewDelay < minPreBrewTime)
		{
			return false;
		}
		return true;
	}

	public boolean checkPreBrewPercent()
	{
		if(thePreBrewPercent > maxPreBrewPrecent || thePreBrewPercent < minPreBrewPrecent)
		{
			return false;
		}
		return true;
	}

	/**
	 * Zero pulses pass at once. Otherwise it reads the stored per-pulse volume without recomputing
	 * it, so the result reflects the last setter, validate or isBrewPulsesValid call; a negative
	 * volume also fails.
	 */
	public boolean checkBrewPulses()
	{
		if(theBrewPulses == 0)
		{
			return true;
		}
		if(theBrewPulses > maxBrewPulses || theBrewPulses < minBrewPulses)
		{
			return false;
		}
		if(theBrewPulseWaterAmount > maxWaterHat || theBrewPulseWaterAmount < 0)
		{
			return false;
		}
		return true;
	}

	public boolean checkRecipeName()
	{
		if(theRecipeName.matches(regexpRecipeName))
		{
			return true;
		}
		return false;
	}

	public int getThermosTime()
	{
		return theThermosDelay;
	}

	/**
	 * Instance getters for the static limits, so callers can read the ranges through a recipe
	 * object.
	 */
	public int getMaxAfterDripTime()
	{
		return maxAfterDripTime;
	}
	public int getMaxBrewPulses() {return maxBrewPulses;}
	public int getMaxCoffee()
	{
		return maxCoffee;
	}
	public int getMaxPreBrewPercent()
	{
		return maxPreBrewPrecent;
	}
	public int getMaxPreBrewTime()
	{
		return maxPreBrewTime;
	}
	public int getMaxTemp() {return maxTemp;}
	public int getMaxThermosID() {return maxThermosID;}
	public int getMaxThermosTime() {return maxThermosTime;}
	public int getMaxWaterCoffeRatio() {return maxWaterCoffeRatio;}
	public int getMaxWaterVolume() {return maxWaterVolume;}

	public int getMinAfterDripTime()
	{
		return minAfterDripTime;
	}
	public int getMinBrewPulses() {return minBrewPulses;}
	public int getMinCoffee()
	{
		return minCoffee;
	}
	public int getMinPreBrewPercent()
	{
		return minPreBrewPrecent;
	}
	public int getMinPreBrewTime()
	{
		return minPreBrewTime;
	}
	public int getMinTemp() {return minTemp;}
	public int getMinThermosID() {return minThermosID;}
	public int getMinThermosTime() {return minThermosTime;}
	public int getMinWaterCoffeRatio() {return minWaterCoffeRatio;}
	public int getMinWaterVolume() {return minWaterVolume;}

	/**
	 * Returns the batch type constant inherited from HipsterRecipe.
	 */
	public int getRecipeType() {return brew_type_batch;}
}
