/*
 * Holds one pour-over brew recipe as numeric settings plus a name, keeps the derived quantities in
 * step with them, and converts the recipe to and from a colon-separated text line. Water amount is
 * derived from coffee amount and ratio (coffee × 1000 / ratio). Per-pulse water is derived from
 * water, pre-brew share and pulse count, so every setter that changes one of those inputs
 * recomputes the derived fields before range-checking. Setters store the value first and throw
 * HipsterException afterwards, so a rejected value stays in the object; the check methods and
 * validate report range problems without throwing. getDataLine, getCommand, the String constructor
 * and clone share one 11-field layout: number, temperature, ratio, coffee, pre-brew percent,
 * pre-brew delay, pulses, pulse delay, after-drip time, valve flow, quoted name.
 */
package com.valdezo.common.hipster;

public class Single_Recipe extends HipsterRecipe {
	public static final int	minRecipeNumber				= 0;	// 0ter Rezeptnummer

	public static final int	maxRecipeNumber				= 8;	// maximale Rezeptnummer

	public static final int	maxTemp						= 105;

	public static final int	minTemp						= 64;

	/**
	 * Pre-brew delay limits, enforced by setPreBrewDelay, checkPreBrewDelay and validate.
	 */
	public static final int	maxPreBrewTime				= 120;

	public static final int	minPreBrewTime				= 0;

	/**
	 * Share of the total water, in percent, used before the pulses; 10 of 300 g is 30 g.
	 */
	public static final int	maxPreBrewPrecent			= 20;

	public static final int	minPreBrewPrecent			= 0;

	// time after DRIP
	public static final int	maxAfterDripTime			= 255;

	public static final int	minAfterDripTime			= 0;

	/**
	 * Pulse count range; checkBrewPulses additionally accepts 0, which this range and validate
	 * reject.
	 */
	public static final int	maxBrewPulses				= 100;

	public static final int	minBrewPulses				= 1;

	/**
	 * Limits on theBrewPulseDelayMs; setBrewPulseDelay applies them after multiplying its float
	 * argument by ten.
	 */
	public static final int	minBrewPulseDelayMs			= 5;

	public static final int	maxBrewPulseDelayMs			= 200;

	/**
	 * Step sizes used by increaseWater, decreaseWater, increaseCoffee and decreaseCoffee.
	 */
	public static final float	constWaterStep				= 1.0f;			// g water step

	public static final float	constCoffeeStep				= 0.5f;			// g coffee step

	/**
	 * Compared with the water per pulse in validate and checkBrewPulses.
	 */
	public static final int	maxWaterHat					= 450; 			// max. Wassermenge pro Puls

	public static final int	minWaterVolume				= 100;			// min. Wasser Volumen

	public static final int	maxWaterVolume				= 800;			// max. Wasser Volumen

	/**
	 * Coffee limits feed only checkCoffeeAmount and its getters; setCoffeeAmount checks the
	 * resulting water instead.
	 */
	public static final int	minCoffee					= 5;			// min. Kaffee Menge

	public static final int	maxCoffee					= 52;			// max. Kaffee Menge

	/**
	 * Ratio is grams of coffee per 1000 g of water, since water = coffee × 1000 / ratio; with 18 g
	 * coffee, 45 to 75 spans 400 g down to 240 g.
	 */
	public static final int	minWaterCoffeRatio			= 45;			// min. Wasser-Filterkaffeeratio

	public static final int	maxWaterCoffeRatio			= 75;			// max. Wasser-Filterkaffeeratio

	public static final int	maxValveWaterFlow			= 40;			// max. Hautflow durch Wasserventil

	public static final int	minValveWaterFlow			= 10;			// min. Hautflow durch Wasserventil





	/**
	 * Written minus one by getDataLineCommand but unchanged by getDataLine.
	 */
	private int				theRecipeNumber;

	private String theRecipeName;

	// Wassertemperatur

	private int				theTemp0;

	// Kaffeemenge

	private float			theCoffeeAmount;

	//Water-Coffee Ratio

	private float			theCoffeeWaterRatio;

	// Wassermenge

	private float			theWaterAmount				= 0;

	// Vorbefeuchtungsprozentsatz

	private int				thePreBrewPercent;

	// Vorbefeuchtungsdauer

	private int				thePreBrewDelay;

	// PulsZahl

	private int				theBrewPulses;

	// Wasserpulsmenge

	public int theBrewPulseWaterAmount;

	// time after DRIP

	private int				theAfterDripTime;

	// Wasserventil Durchfluß

	private float			theValveWaterFlow;

	// Pulsdslay fürs Wasserventil

	private int				theBrewPulseDelayMs;

	// Rezeptdatenzeile

	private String	 theRecipeLine;


	// Standard-Konstruktor



	public  Single_Recipe(int RecipeNumber) throws Exception {
		this.setActive(true);

		// Only the number is range-checked (0 to 8); every other field gets a fixed default.
		if (RecipeNumber > maxRecipeNumber) {
			throw new HipsterException("HipsterSingleRecipeException_Recipenumber_High");

		} else if (RecipeNumber < minRecipeNumber) {
			throw new HipsterException("HipsterSingleRecipeException_Recipenumber_Low");
		}

		theRecipeName = "Single recipe " + RecipeNumber;

		theRecipeNumber = RecipeNumber;
		theTemp0 = 100;
		theCoffeeAmount = 18;
		theCoffeeWaterRatio = 60;
		// 18 × 1000 / 60 = 300 g of water.
		theWaterAmount = theCoffeeAmount * 1000 / theCoffeeWaterRatio;
		thePreBrewPercent = 10;
		thePreBrewDelay = 45;
		theBrewPulses = 45;
		// (300 - 300 * 10 / 100) / 45 = 6 g per pulse.
		theBrewPulseWaterAmount = (int) ((theWaterAmount - theWaterAmount * thePreBrewPercent / 100) / theBrewPulses);
		theAfterDripTime = 120;
		theValveWaterFlow = 23;
		theBrewPulseDelayMs = 75;
	}

	// Konstruktor für Import-Rezept
	public Single_Recipe(String RecipeString) throws Exception {
		this.setActive(true);
		// Fields are taken by position after splitting on ':', so a name containing ':' keeps only
		// its part before that colon. Fewer than 11 pieces makes the s[10] access throw
		// ArrayIndexOutOfBoundsException, and a malformed number throws NumberFormatException.
		// Nothing parsed here is range-checked.
		String s[] = RecipeString.split(":");
		theBrewPulses = 1;		//für Berechnung

		// Command form: s[0] is 'v60 ' followed by the number, so the number is the second
		// space-separated token; 'v60 3:...' yields 3, used as is.
		if (RecipeString.startsWith("v60 ")) {
			 String  rNo [] = s[0].split(" ");
			theRecipeNumber = Integer.valueOf(rNo[1]);
			theTemp0 = Integer.valueOf(s[1]);
			theCoffeeWaterRatio = Float.valueOf(s[2]);
			theCoffeeAmount = Float.valueOf(s[3]);
			thePreBrewPercent = Integer.valueOf(s[4]);
			thePreBrewDelay = Integer.valueOf(s[5]);
			theBrewPulses = Integer.valueOf(s[6]);
			theBrewPulseDelayMs = Integer.valueOf(s[7]);
			theAfterDripTime = Integer.valueOf(s[8]);
			theValveWaterFlow = Float.valueOf(s[9]);
			// Removes every double quote, so the quoted name written by getDataLine comes back
			// bare.
			theRecipeName = s[10].replaceAll("\\" + "\"", "");

		}


		else {

			theRecipeNumber = Integer.valueOf(s[0]);
			theTemp0 = Integer.valueOf(s[1]);
			theCoffeeWaterRatio = Float.valueOf(s[2]);
			theCoffeeAmount = Float.valueOf(s[3]);
			thePreBrewPercent = Integer.valueOf(s[4]);
			thePreBrewDelay = Integer.valueOf(s[5]);
			theBrewPulses = Integer.valueOf(s[6]);
			theBrewPulseDelayMs = Integer.valueOf(s[7]);
			theAfterDripTime = Integer.valueOf(s[8]);

			theValveWaterFlow = Float.valueOf(s[9]);
			theRecipeName = s[10].replaceAll("\\" + "\"", "");
		}
		// A ratio of zero or below leaves water at 0 instead of dividing by it.
		if (theCoffeeWaterRatio > 0) {
			theWaterAmount = theCoffeeAmount * 1000 / theCoffeeWaterRatio;
		} else {
			theWaterAmount = 0;
		}
		// A pulse count of 0, which checkBrewPulses allows, yields 0 g per pulse instead of a
		// division by zero.
		if (theBrewPulses > 0) {
			theBrewPulseWaterAmount = (int) ((theWaterAmount - theWaterAmount * thePreBrewPercent / 100) / theBrewPulses);
		} else {
			theBrewPulseWaterAmount = 0;
		}
	}

	public int getBrewPulseWaterAmount() {
		return theBrewPulseWaterAmount;
	}

	// Erzeugung eines Datensaetzes fuer das Kommando
	public String getDataLineCommand() {
		StringBuffer dataLine = new StringBuffer();

		// The number is written minus one, so recipe 1 appears as 0; the String constructor reads
		// it back without adding one.
		dataLine.append(theRecipeNumber - 1);
		dataLine.append(":");
		dataLine.append(theTemp0);
		dataLine.append(":");
		dataLine.append(theCoffeeWaterRatio);
		dataLine.append(":");
		dataLine.append(theCoffeeAmount);
		dataLine.append(":");
		dataLine.append(thePreBrewPercent);
		dataLine.append(":");
		dataLine.append(thePreBrewDelay);
		dataLine.append(":");
		dataLine.append(theBrewPulses);
		dataLine.append(":");
		dataLine.append(theBrewPulseDelayMs);
		dataLine.append(":");
		dataLine.append(theAfterDripTime);
		dataLine.append(":");
		dataLine.append(theValveWaterFlow);
		dataLine.append(":");
		dataLine.append("\"");
		dataLine.append(theRecipeName);
		dataLine.append("\"");

		String s = dataLine.toString();

		// Removes the ".0" of whole numbers, for example 60.0 becomes 60; the name is left as it is.
		return s.replaceAll("\\.0(?=:)","");
	}



	/**
	 * Returns getDataLine unchanged, without the number offset of the command line.
	 */
	public String getRecipeLine() {
		StringBuffer dataLine = new StringBuffer();
		dataLine.append(getDataLine());
		return dataLine.toString();
	}




	public String getRecipeName() {
		return theRecipeName;
	}

	public void setRecipeName(String name) throws Exception {
		// The trimmed name is stored before the pattern test, so a rejected name remains in place.
		theRecipeName = name.trim();
		if (!theRecipeName.matches(regexpRecipeName)) {
			throw new HipsterException("HipsterTB4Exception_Name_Wrong");
		}
	}


	//Temperaturen

	public void setTemp0(int temp0) throws Exception {
		// Assigned before the checks, so setTemp0(110) leaves 110 stored and throws the High
		// exception.
		theTemp0 = temp0;
		if (temp0 < minTemp) {
			throw new HipsterException("HipsterSingleRecipeException_TempT0_Low");
		}
		if (temp0 > maxTemp) {
			throw new HipsterException("HipsterSingleRecipeException_TempT0_High");
		}
	}

	public int getTemp0() {
		return theTemp0;
	}






	// Wasser-Kaffee Verhältnis

	public void setCoffeeWaterRatio(float CoffeeWaterReati) throws Exception {
		// Water is recomputed from the new ratio before any check; 18 g at 50 gives 360 g. A ratio
		// of 0 divides to Infinity rather than throwing, and the ratio check below then throws the
		// Low exception. The ratio checks run before the water checks.
		theWaterAmount = theCoffeeAmount * 1000 / CoffeeWaterReati;
		theCoffeeWaterRatio = CoffeeWaterReati;
		theBrewPulseWaterAmount = (int) ((theWaterAmount - theWaterAmount * thePreBrewPercent / 100) / theBrewPulses);
		if (theCoffeeWaterRatio < minWaterCoffeRatio) {
			throw new HipsterException("HipsterSingleRecipeException_WaterRaito_Low");
		}
		if (theCoffeeWaterRatio > maxWaterCoffeRatio) {
			throw new HipsterException("HipsterSingleRecipeException_WaterRaito_High");
		}
		if (theWaterAmount > maxWaterVolume) {
			throw new HipsterException("HipsterSingleRecipeException_WaterAmount_High");
		}
		if (theWaterAmount < minWaterVolume) {
			throw new HipsterException("HipsterSingleRecipeException_WaterAmount_Low");
		}
	}

	public float getCoffeeWaterRatio() {
		return theCoffeeWaterRatio;
	}



	// Kaffeemengenapassung

	public void setCoffeeAmount(float CoffeeAmount) throws Exception {
		// Water follows coffee at the current ratio; 20 g at 60 gives about 333.3 g. Only that
		// water is range-checked, not the coffee against minCoffee or maxCoffee.
		theWaterAmount = (1000 * CoffeeAmount / theCoffeeWaterRatio);
		theCoffeeAmount = CoffeeAmount;
		theBrewPulseWaterAmount = (int) ((theWaterAmount - theWaterAmount * thePreBrewPercent / 100) / theBrewPulses);
		if (theWaterAmount > maxWaterVolume) {
			throw new HipsterException("HipsterSingleRecipeException_WaterAmount_High");
		}
		if (theWaterAmount < minWaterVolume) {
			throw new HipsterException("HipsterSingleRecipeException_WaterAmount_Low");
		}
	}

	public float getCoffeeAmount() {
		return theCoffeeAmount;
	}

	// Wassermengenanpassung
	public void setWaterAmount(float WaterAmount) throws Exception {
		// Coffee is derived back from the water at the current ratio: 60 × 300 / 1000 = 18 g.
		theCoffeeAmount = theCoffeeWaterRatio * WaterAmount / 1000;
		theWaterAmount = WaterAmount;
		theBrewPulseWaterAmount = (int) ((theWaterAmount - theWaterAmount * thePreBrewPercent / 100) / theBrewPulses);
		if (theWaterAmount > maxWaterVolume) {
			throw new HipsterException("HipsterSingleRecipeException_WaterAmount_High");
		}
		if (theWaterAmount < minWaterVolume) {
			throw new HipsterException("HipsterSingleRecipeException_WaterAmount_Low");
		}
	}

	public float getWaterAmount() {
		return theWaterAmount;
	}



	// Preflow: Vorbefeuchtungsprozentsatz

	public void setPreBrewPercent(int PreBrewPercent) throws Exception {
		thePreBrewPercent = PreBrewPercent;
		// Recomputed from the new share; 300 g with 20 % and 45 pulses gives (300 − 60) / 45 =
		// 5.33, truncated to 5.
		theBrewPulseWaterAmount = (int) ((theWaterAmount - theWaterAmount * thePreBrewPercent / 100) / theBrewPulses);
		if (PreBrewPercent < minPreBrewPrecent) {
			throw new HipsterException("HipsterSingleRecipeException_PreBrewPercent_Min");
		}
		if (PreBrewPercent > maxPreBrewPrecent) {
			throw new HipsterException("HipsterSingleRecipeException_PreBrewPercent_High");
		}
	}

	public int getPreBrewPercent() {
		return thePreBrewPercent;
	}

	// PreflowTime: Vorbefeuchtungsdauer in Sekunden

	public void setPreBrewDelay(int PreBrewDelay) throws Exception {

		thePreBrewDelay = PreBrewDelay;
		if (PreBrewDelay < minPreBrewTime) {
			throw new HipsterException("HipsterSingleRecipeException_PreBrewDelay_Min");
		}
		if (PreBrewDelay > maxPreBrewTime) {
			throw new HipsterException("HipsterSingleRecipeException_PreBrewDelay_High");
		}
	}

	public int getPreBrewDelay() {
		return thePreBrewDelay;
	}

	// Anzahl der Wasserimpulse

	public void setBrewPulses(int pulses) throws Exception {
		theBrewPulses = pulses;
		// Float division, so 0 pulses does not throw here: 270 / 0 is Infinity, the int cast
		// yields Integer.MAX_VALUE, and then the Low check throws.
		theBrewPulseWaterAmount = (int) ((theWaterAmount - theWaterAmount * thePreBrewPercent / 100) / theBrewPulses);
		if (pulses < minBrewPulses) {
			throw new HipsterException("HipsterSingleRecipeException_Pulses_Low");
		}
		if (pulses > maxBrewPulses) {
			throw new HipsterException("HipsterSingleRecipeException_Pulses_High");
		}
	}

	public int getBrewPulses() {
		return theBrewPulses;
	}

	// Zeit in ms zwischen den einzelen Pulses
	public void setBrewPulseDelayMs (int PulseDelayMs ) throws Exception {
		theBrewPulseDelayMs = PulseDelayMs;
		if (PulseDelayMs < minBrewPulseDelayMs) {
			throw new HipsterException("HipsterSingleRecipeException_PulsesDelay_Low");
		}
		if (PulseDelayMs > maxBrewPulseDelayMs) {
			throw new HipsterException("HipsterSingleRecipeException_PulsesDelay_High");
		}
	}

	public void setBrewPulseDelay (float PulseDelay ) throws Exception {
		// The argument is a tenth of the stored value, so 7.5 becomes 75. intValue truncates, so
		// 7.59 also becomes 75. The limits are checked on the converted value.
		theBrewPulseDelayMs = new Float(PulseDelay * 10).intValue();
		if (theBrewPulseDelayMs < minBrewPulseDelayMs) {
			throw new HipsterException("HipsterSingleRecipeException_PulsesDelay_Low");
		}
		if (theBrewPulseDelayMs > maxBrewPulseDelayMs) {
			throw new HipsterException("HipsterSingleRecipeException_PulsesDelay_High");
		}
	}

	public int getBrewPulseDelayMs() {
		return theBrewPulseDelayMs;
	}

	public float getBrewPulseDelay() {
		// Inverse of setBrewPulseDelay: 75 gives 7.5.
		return theBrewPulseDelayMs / 10f;
	}

	// time after DRIP

	public void setAfterDripTime(int AfterDripTime) throws Exception {
		theAfterDripTime = AfterDripTime;
		if (AfterDripTime < minAfterDripTime) {
			throw new HipsterException("HipsterSingleRecipeException_AfterdripTime_Low");
		}
		if (AfterDripTime > maxAfterDripTime) {
			throw new HipsterException("HipsterSingleRecipeException_AfterdripTime_High");
		}
	}

	public int getAfterDripTime() {
		return theAfterDripTime;
	}



	// Werte fuer den Durchfluß des Waasserventils
	public void setValveWaterFlow(float WaterFlow) throws Exception {
		theValveWaterFlow = WaterFlow;
		if (WaterFlow > maxValveWaterFlow) {
			throw new HipsterException("HipsterSingleRecipeException_ValveFlow_High");
		}
		if (WaterFlow < minValveWaterFlow) {
			throw new HipsterException("HipsterSingleRecipeException_ValveFlow_Low");
		}
	}

	public float getValveWaterFlow() {
		return theValveWaterFlow;
	}

	// Mengenanpassungen um je einen Schritt; Fehler werden ignoriert

	public  void  increaseWater() throws Exception {
		try {
			// Setters assign before checking, so the step is kept even past the range; 800 g
			// becomes 801 g with coffee recomputed. The exception is dropped here.
			setWaterAmount(getWaterAmount() + constWaterStep);
		} catch (Exception e) {
		}
	}

	public void decreaseWater() throws Exception {
		try {
			setWaterAmount(getWaterAmount() - constWaterStep);
		} catch (Exception e) {
		}
	}

	/**
	 * Same pattern on coffee: the new amount and its water are kept even when the water check
	 * throws.
	 */
	public  void  increaseCoffee() throws Exception {
		try {
			setCoffeeAmount(getCoffeeAmount() + constCoffeeStep);
		} catch (Exception e) {
		}
	}

	public void  decreaseCoffee() throws Exception {
		try {
			setCoffeeAmount(getCoffeeAmount() - constCoffeeStep);
		} catch (Exception e) {
		}
	}

	public boolean checkWaterAmount() {
		return theWaterAmount <= maxWaterVolume && theWaterAmount >= minWaterVolume;
	}

	public boolean checkTemp0() {
		return theTemp0 <= maxTemp && theTemp0 >= minTemp;
	}

	public boolean checkCoffeeAmount() {
		return theCoffeeAmount <= maxCoffee && theCoffeeAmount >= minCoffee;
	}

	public boolean checkBrewRatio() {
		return theCoffeeWaterRatio <= maxWaterCoffeRatio && theCoffeeWaterRatio >= minWaterCoffeRatio;
	}

	public boolean checkAfterDripTime() {
		return theAfterDripTime <= maxAfterDripTime && theAfterDripTime >= minAfterDripTime;
	}

	public boolean checkPreBrewDelay() {
		return thePreBrewDelay <= maxPreBrewTime && thePreBrewDelay >= minPreBrewTime;
	}

	public boolean checkPreBrewPercent() {
		return thePreBrewPercent <= maxPreBrewPrecent && thePreBrewPercent >= minPreBrewPrecent;
	}

	public boolean checkBrewPulses() {
		// Zero pulses counts as valid here, while validate rejects it through minBrewPulses.
		if (theBrewPulses == 0) {return true;} //nibbleBrew
		if (theBrewPulses > maxBrewPulses || theBrewPulses < minBrewPulses) {return false;}
		// The same limit per pulse as validate, maxWaterHat.
		if (theBrewPulseWaterAmount > maxWaterHat || theBrewPulseWaterAmount < 0)
		{return false;}
		return true;
	}

	public boolean checkTimeBetweenPulses() {
		return theBrewPulseDelayMs <= maxBrewPulseDelayMs && theBrewPulseDelayMs >= minBrewPulseDelayMs;
	}

	public boolean checkHatFlow() {
		return theValveWaterFlow <= maxValveWaterFlow && theValveWaterFlow >= minValveWaterFlow;
	}

	// Gesamte Brühzeit in Sekunden, 999 bei Fehler

	public int calcBrewtime() {
		try {
			// With the defaults, pre-brew water is 10 % of 300 g = 30 g, and 30 / 23 ≈ 1.3. Adding
			// the 45 delay, 270 / 23 ≈ 11.7 for the pulse water, 75 × 44 / 10 = 330 (computed in
			// int arithmetic) and 120 after-drip gives 508.
			float waterPreBrew = (thePreBrewPercent * theWaterAmount / 100f);
			float brewTime = ((waterPreBrew) / (theValveWaterFlow))
					+ thePreBrewDelay
					+ ((((theWaterAmount - waterPreBrew) / theBrewPulses) / theValveWaterFlow) * theBrewPulses)
					+ ((theBrewPulseDelayMs * (theBrewPulses - 1) / 10))
					+ theAfterDripTime;
			// All divisions by flow or pulses are float divisions, so zero flow or zero pulses
			// give Infinity or NaN rather than an exception; intValue turns those into
			// Integer.MAX_VALUE or 0, not 999.
			return new Float(brewTime).intValue();
		}
		catch (Exception e) {
			return 999;
		}
	}

	public boolean checkRecipeName() {
		return theRecipeName.matches(regexpRecipeName);
	}

	@Override
	public int getRecipeNumber() {
		return theRecipeNumber;
	}



	@Override
	public String getCoffeAmount_string() {
		// %.2f follows the default locale, so 18 g reads '18.00g' or '18,00g' depending on it.
		return String.format("%.2f", getCoffeeAmount()) + "g";
	}



	public boolean validate(){
		boolean valid = true;

		// Every check runs regardless of earlier failures; coffee amount, pulse delay and valve
		// flow are not among them.
		if ((theCoffeeWaterRatio < this.getMinWaterCoffeRatio()) ||  (theCoffeeWaterRatio > this.getMaxWaterCoffeRatio())) {
			valid = false;
		} //WasserKaffeeVerhaeltnis
		if ((theWaterAmount < this.getMinWaterVolume()) ||  (theWaterAmount > this.getMaxWaterVolume())) {
			valid = false;
		}

		// Temperatur
		if ((theTemp0 < getMinTemp()) ||  (theTemp0 > getMaxTemp())) {
			valid = false;
		}

		if ((theBrewPulses < this.getMinBrewPulses()) ||  (theBrewPulses > this.getMaxBrewPulses())) {
			valid = false;
		}
		if (theBrewPulses > 0) {
			// Uses the unrounded per-pulse water, so 450.4 g fails here while checkBrewPulses,
			// reading the truncated int 450, passes.
			if ((theWaterAmount - theWaterAmount * thePreBrewPercent / 100) / theBrewPulses > maxWaterHat) {
				valid = false;
			}
		}
		// PreBrewPercent
		if ((thePreBrewPercent < this.getMinPreBrewPercent()) ||  (thePreBrewPercent > this.getMaxPreBrewPercent())) {
			valid = false;
		}
		// Prebrewdelay
		if ((thePreBrewDelay < this.getMinPreBrewTime()) ||  (thePreBrewDelay > this.getMaxPreBrewTime())) {
			valid = false;
		}

		// AfterDripTime
		if ((theAfterDripTime < this.getMinAfterDripTime()) ||  (theAfterDripTime > this.getMaxAfterDripTime())) {
			valid = false;
		}
		if(!checkRecipeName()) {
			valid = false;
		}
		return valid;

	}

	/**
	 * Instance views of the static limits; validate reads its bounds through them.
	 */
	public int getMaxPreBrewPercent() {
		return maxPreBrewPrecent;
	}

	public int getMinPreBrewPercent() {
		return minPreBrewPrecent;
	}

	public int getMaxAfterDripTime() {
		return maxAfterDripTime;
	}

	public int getMinAfterDripTime() {
		return minAfterDripTime;
	}

	public int getMaxPreBrewTime() {
		return maxPreBrewTime;
	}

	public int getMinPreBrewTime() {
		return minPreBrewTime;
	}

	public int getMinWaterCoffeRatio() {
		return minWaterCoffeRatio;
	}

	public int getMaxWaterCoffeRatio() {
		return maxWaterCoffeRatio;
	}

	public int getMinWaterVolume() {
		return minWaterVolume;
	}

	public int getMaxWaterVolume() {
		return maxWaterVolume;
	}

	public int getMaxTemp() {
		return maxTemp;
	}

	public int getMinTemp() {
		return minTemp;
	}

	public int getMaxBrewPulses() {
		return maxBrewPulses;
	}

	public int getMinBrewPulses() {
		return minBrewPulses;
	}

	public int getMaxCoffee() {
		return maxCoffee;
	}

	public int getMinCoffee() {
		return minCoffee;
	}

	public int getMaxBrewPulseDelayMs() {
		return maxBrewPulseDelayMs;
	}

	public int getMinBrewPulseDelayMs() {
		return minBrewPulseDelayMs;
	}

	public int getMinValveWaterFlow() {
		return minValveWaterFlow;
	}

	public int getMaxValveWaterFlow() {
		return maxValveWaterFlow;
	}

	public String toString(){
		return theRecipeName;
	}

	/**
	 * Accepts the command form by its prefix alone, or any text that splits into exactly 11 ':'
	 * pieces; a name holding one colon makes 12 pieces and is not recognized.
	 */
	public static boolean isRecipe(String data){
		return (data.startsWith("v60 ") || (data.split(":").length == 11));
	}

	public int getRecipeType() {
		return brew_type_single;
	}

	public String getCommand(){
		// Prefix 'v60 ' plus the offset data line and a newline; the prefix is what the String
		// constructor, clone and isRecipe recognize.
		return "v60 " + this.getDataLineCommand() + "\n";
	}

	/**
	 * Parses exactly like the String constructor but into this object, which is then returned; no
	 * new instance is made, so the receiver's previous settings are overwritten.
	 */
	public HipsterRecipe clone(String RecipeString) {

		this.setActive(true);
		String s[] = RecipeString.split(":");
		theBrewPulses = 1;		//für Berechnung

		if (RecipeString.startsWith("v60 ")) {
			 String  rNo [] = s[0].split(" ");
			theRecipeNumber = Integer.valueOf(rNo[1]);
			theTemp0 = Integer.valueOf(s[1]);
			theCoffeeWaterRatio = Float.valueOf(s[2]);
			theCoffeeAmount = Float.valueOf(s[3]);
			thePreBrewPercent = Integer.valueOf(s[4]);
			thePreBrewDelay = Integer.valueOf(s[5]);
			theBrewPulses = Integer.valueOf(s[6]);
			theBrewPulseDelayMs = Integer.valueOf(s[7]);
			theAfterDripTime = Integer.valueOf(s[8]);
			theValveWaterFlow = Float.valueOf(s[9]);
			theRecipeName = s[10].replaceAll("\\" + "\"", "");

		}


		else {

			theRecipeNumber = Integer.valueOf(s[0]);
			theTemp0 = Integer.valueOf(s[1]);
			theCoffeeWaterRatio = Float.valueOf(s[2]);
			theCoffeeAmount = Float.valueOf(s[3]);
			thePreBrewPercent = Integer.valueOf(s[4]);
			thePreBrewDelay = Integer.valueOf(s[5]);
			theBrewPulses = Integer.valueOf(s[6]);
			theBrewPulseDelayMs = Integer.valueOf(s[7]);
			theAfterDripTime = Integer.valueOf(s[8]);

			theValveWaterFlow = Float.valueOf(s[9]);
			theRecipeName = s[10].replaceAll("\\" + "\"", "");
		}
		if (theCoffeeWaterRatio > 0) {
			theWaterAmount = theCoffeeAmount * 1000 / theCoffeeWaterRatio;
		} else {
			theWaterAmount = 0;
		}
		if (theBrewPulses > 0) {
			theBrewPulseWaterAmount = (int) ((theWaterAmount - theWaterAmount * thePreBrewPercent / 100) / theBrewPulses);
		} else {
			theBrewPulseWaterAmount = 0;
		}
		return this;
	}

	@Override
	public void setRecipeNumber(int number) {
		// Sets the number without the 0 to 8 check that the int constructor applies.
		theRecipeNumber = number;
	}



	/**
	 * Writes the 11-field line read by the String constructor's plain branch. Floats print with a
	 * decimal part, such as 60.0.
	 */
	public String getDataLine(){
		StringBuffer dataLine = new StringBuffer();
		dataLine.append (theRecipeNumber ).append(":");
		dataLine.append (theTemp0 ).append(":");
		dataLine.append (theCoffeeWaterRatio ).append(":");
		dataLine.append (theCoffeeAmount ).append(":");
		dataLine.append (thePreBrewPercent ).append(":");
		dataLine.append (thePreBrewDelay ).append(":");
		dataLine.append (theBrewPulses ).append(":");
		dataLine.append (theBrewPulseDelayMs ).append(":");
		dataLine.append (theAfterDripTime ).append(":");
		dataLine.append (theValveWaterFlow ).append(":");
		dataLine.append ("\"").append(theRecipeName).append("\"");
		String s = dataLine.toString();

		// Strips '.0' only where a colon follows, so 18.0 becomes 18 while 18.5 stays.
		return s.replaceAll("\\.0(?=:)","");
	}


}
