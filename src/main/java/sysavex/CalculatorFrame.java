package sysavex;

import static java.lang.Math.min;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.Document;

/**
 * Base panel for the views of the fermentation calculator.
 *
 * It holds the number formats used for display, the unit lists and
 * the conversions between sugar, density, alcohol and temperature
 * values that the views share. Entry fields are read into the
 * standard units of a view with readInput() and written back in the
 * selected units with writeOutput().
 */
public class CalculatorFrame extends JPanel {

	// Decimal formats for output.
	DecimalFormat integerFormat = new DecimalFormat("#####0;-#####0");
	/**
	 * The "#" places drop trailing zeros, so 2.50 shows as "2.5". The explicit negative pattern
	 * keeps a plain leading minus.
	 */
	DecimalFormat oneDecimalFormat = new DecimalFormat("#####0.#;-#####0.#");
	DecimalFormat twoDecimalFormat = new DecimalFormat("#####0.##;-#####0.##");
	DecimalFormat threeDecimalFormat = new DecimalFormat("#####0.###;-#####0.###");
	DecimalFormat fourDecimalFormat = new DecimalFormat("#####0.####;-#####0.####");
	DecimalFormat fiveDecimalFormat = new DecimalFormat("#####0.#####;-#####0.#####");
	/**
	 * Two to four mantissa decimals and at least two exponent digits. For example, 1.23456E-5
	 * shows as "1.2346E-05".
	 */
	DecimalFormat scientificFormat = new DecimalFormat("0.00##E00;-0.00##E00");
	/**
	 * Parsing and the DecimalFormat patterns both use the default locale's symbols, so the entry
	 * and the displayed text share a decimal separator.
	 */
	NumberFormat numberParser = NumberFormat.getInstance();
	JComboBox unitBox;
	// Document object for updates
	Document document;


	/**
	 * Terms of the quadratic solved in solveTemperatureAdjusted(), with b = t - 20. The A pair
	 * builds the x^2 coefficient, the B pair adds to 1 for the x coefficient, and the C pair minus
	 * the value forms the constant.
	 */
	double quadraticTermA = 1.4525e-07;       // Adjustment parameter x^2
	double quadraticTermB = -2.5256e-05;      // Adjustment parameter [B+]x^2
    double quadraticTermC = 0.0012495;        // Adjustment parameter [C+]x^2
    double linearTermA = -6.6927e-06;         // Adjustment parameter x.
    double linearTermB = 0.00096012;          // Adjustment parameter [B+]x.
    double linearTermC = 0.044174;            // Adjustment parameter [C+]x.

	/**
	 * Fundamental Constants
	 */
	double wavelengthFactor = 0.77193;
	double refractiveRatio = 1.55454384;
	double baseTemperature = 20.0;
	double referenceTemperature = 20.0;
	double waterDensityFactor = 0.99820123; // S.G. of water at 20 deg Celsius.
	
	/**
	 * This is the list of the standard items.
	 */
	BlankUnitList blankUnits = new BlankUnitList(this);
	/**
	 * These lists, and blankUnits above, are created during field initialisation, before the
	 * coefficient arrays below are assigned. No conversion method may run from their constructors.
	 */
	VolumeUnits volumeUnits = new VolumeUnits(this);
	MassUnits massUnits = new MassUnits(this);
	TemperatureUnits temperatureUnits = new TemperatureUnits(this);
	AcidUnitList acidUnits = new AcidUnitList(this);
	GravityUnits gravityUnits = new GravityUnits(this);
	AlcoholUnitList alcoholUnits = new AlcoholUnitList(this);
	ConcentrationUnitList concentrationUnits = new ConcentrationUnitList(this);
	DensityUnitList densityUnits = new DensityUnitList(this);
	SugarScale refractometerUnits = new SugarScale(this);
	MassConcentrationUnits weightUnits = new MassConcentrationUnits(this);
	FermentationAdditives additiveUnits = new FermentationAdditives(this);
	StrainList strainUnits = new StrainList(this);
	NitrogenSupplements nutrientUnits = new NitrogenSupplements(this);

	int defaultUnitIndex = 0; //Index to first item in each list.
	boolean autoUpdate = true;
	
	/*
	 * Coefficients of the polynomial used by correctionFactor().
	 */
	private final double[] alphaCoefficients = {
			0.3875135555, 0.09702881653, 0.388335748, -1.782845295, 5.591472292,
			-11.00667976, 13.62230734, -10.33082001, 4.387787019, -0.799555873
	};
	
	/**
	 * Twelve terms in powers 0..11 of d/100. At d = 0 and 20 C every other term of
	 * densityOfSolution() vanishes, so densityOfSolution(0, 20) is 998.20123, which is 1000 times
	 * waterDensityFactor.
	 */
	private final double[] densityCoefficients = {
	     998.20123, -192.9769495, 389.1238958, -1668.103923, 13522.15441,
	     -88292.78388, 306287.4042, -613838.1234, 747017.2998, -547846.1354,
         223446.0334, -39032.85426
	};

	/**
	 * Six terms in powers 1..6 of (t - 20), so they add nothing at 20 C.
	 */
	private final double[] viscosityCoefficients = {
		-0.20618513, -0.0052682542, 3.6130013e-5, -3.8957702e-7,
        7.1693540e-9, -9.9739231e-11
	};	

	/**
	 * Row i multiplies (t - 20)^(i+1) and column j multiplies (d/100)^(j+1). Rows are padded with
	 * zeros to the 11 columns the loops read.
	 */
	private final double[][] interactionCoefficients = {
		{
            0.1693443461530087, -10.46914743455169, 71.96353469546523, -704.7478054272792, 3924.090430035045,
            -12101.64659068747, 22486.46550400788, -26055.62982188164, 18523.73922069467, -7420.201433430137,
            1285.617841998974},
        {
            -0.01193013005057010, 0.2517399633803461, -2.170575700536993, 13.53034988843029, -50.29988758547014,
            109.6355666577570, -142.2753946421155, 108.0435942856230, -44.14153236817392, 7.442971530188783,
            0},
        {
            -0.0006802995733503803, 0.01876837790289664, -0.2002561813734156, 1.022992966719220, -2.895696483903638,
            4.810060584300675, -4.672147440794683, 2.458043105903461, -0.5411227621436812, 0,
            0},
        {
             4.075376675622027e-6, -8.76305857347111e-6, 6.515031360099368e-6, -1.515784836987210e-6, 0,
              0, 0, 0, 0, 0,
            0},
        {
            -2.788074354782409e-8, 1.345612883493354e-8, 0, 0, 0,
            0, 0, 0, 0, 0,
            0}
	};

	/**
	 * Powers 0..4 of (v - 1.333). specificGravityPoly(1.333) is 0.0087.
	 */
	private final double[] gravityCoefficients = {
		0.0087, 699.82353, -1801.9215,
		4696.422, -6427.26
	};

	///
	/// Constructor
	///
	
	/**
	 * Class Constructor;
	 * @param title The title which appears at the top of the calculator e.g., Gravity.
	 */
	public CalculatorFrame(String title) {
		// The outer empty border gives a 15 pixel top margin. The inner one adds 5 pixels between
		// the title and the content.
		setBorder(
			new CompoundBorder(
				BorderFactory.createEmptyBorder(15, 7, 7, 7),
				new CompoundBorder(
					BorderFactory.createTitledBorder(
							BorderFactory.createEtchedBorder(), title,
							TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION),
					BorderFactory.createEmptyBorder(5, 0, 0, 0))));
	}

	/**
	 * Resets the view. Does nothing here; views may override it.
	 */
	public void reset() {
	}
	
	/**
	 * Updates the view. Does nothing here; views may override it.
	 */
	public void update() {
	}
	
	/**
	 * Refreshes the display. Does nothing here; views may override it.
	 */
	public void refreshView() {
	}

	///
	/// Actions
	///

	/**
	 * Reads the entry field of an item and converts it to the
	 * standard units for that view. Text that cannot be parsed is read as zero.
	 * @param item The value and list box of the field of interest (e.g., gravity units and specific gravity).
	 */
	public void readInput(ItemSelector item) {
		// value holds the zero reading before parsing, so an exception other than ParseException
		// still leaves a defined value. NumberFormat.parse reads only a leading number: "12abc"
		// reads as 12, and empty text reads as zero.
		item.value = item.items.toBase(0, item.combo.getSelectedIndex());
		try {
			item.value = item.items.toBase(numberParser.parse(item.inputField.getText()).doubleValue(),
			        item.combo.getSelectedIndex());
		} catch (ParseException ex) {
			item.value = item.items.toBase(0, item.combo.getSelectedIndex());
		}
	}

	/**
	 * Converts the internal standard units to the view dependent units and
	 * writes the formatted result into the entry field.
	 * @param item The value and list box of the field of interest (e.g., gravity units and specific gravity).
	 */
	public void writeOutput(ItemSelector item) {
		//We need to remove the Document listener when we do this, so it does not trigger an infinite update loop.
		item.inputField.getDocument().removeDocumentListener(item.docListener);
		// item.index selects the format as described in formatValue().
		item.inputField.setText(formatValue(item.items.fromBase(item.value, item.combo.getSelectedIndex()), item.index));
		item.inputField.getDocument().addDocumentListener(item.docListener);
	}

	/**
	 * Converts a value to a string. A max of 90 or more gives exactly max - 90
	 * decimal places, a positive max selects one of the fixed formats, and
	 * otherwise the precision is chosen from the size of the value.
	 * @param val The value to be displayed.
	 * @param max The number of decimal places.
	 * @return A formatted entry field value.
	 */
	public String formatValue(double val, int max) {
		String s;
		if (max >= 90) {
			// new char[n] is all '\0', so this builds n zeros. For example, max = 93 gives
			// "#####0.000", and 3.14159 shows as "3.142".
			String d = new String(new char[(max - 90)]).replace("\0", "0");
			DecimalFormat GeneralDecimalFormat = new DecimalFormat("#####0." + d + ";-#####0." + d);
			s = GeneralDecimalFormat.format(val);
		} else if (max > 0) {
            // Values of max above 5 here fall back to four places in formatWithPrecision().
            s = formatWithPrecision(val, max);
		} else {
			// Later tests override earlier ones, so their order matters. 0.05 gets five places,
			// 5E-5 goes scientific, 12345.6 shows "12346", and 1234567 is scientific again.
			s = formatWithPrecision(val,4);
			if (Math.abs(val) < .1) s = formatWithPrecision(val, 5);
			if (Math.abs(val) < 1E-4 && Math.abs(val) != 0) s = scientificFormat.format(val);
			// Only max == 0 reaches this, so a negative max keeps tiny values in scientific form.
			// With max == 0 anything below 1E-6, including 0, shows as "0".
			if (Math.abs(val) < 1E-6 && max >= 0) {
				val = 0;
				s = formatWithPrecision(val, 1);
			}
			if (Math.abs(val) >= 10.0) s = formatWithPrecision(val,3);
			if (Math.abs(val) >= 100.0) s = formatWithPrecision(val,2);
			if (Math.abs(val) >= 1000.0) s = formatWithPrecision(val,1);
			if (Math.abs(val) >= 9999.9) s = formatWithPrecision(val,0);
			if (Math.abs(val) >= 999999.9) s = scientificFormat.format(val);
		}
		// NaN and infinities show as "0.0" whatever max is.
		if (Double.isNaN(val) || Double.isInfinite(val)) s = "0.0";
		return s;
	}
	/**
	 * Formats the number for a particular precision.
	 * @param v The value to be displayed.
	 * @param n The number of decimal places
	 * @return A formatted number as string to be displayed.
	 */
	public String formatWithPrecision(double v, int n) {
		String s; 
		switch(n) {
			case 0:
				s = integerFormat.format(v);
				break;
			case 1:
				s = oneDecimalFormat.format(v);
				break;
			case 2:
				s = twoDecimalFormat.format(v);
				break;
			case 3:
				s = threeDecimalFormat.format(v);
				break;
			case 4:
				s = fourDecimalFormat.format(v);
				break;
			case 5:
				s = fiveDecimalFormat.format(v);
				break;
			// n outside 0..5 uses four places.
			default:
				s = fourDecimalFormat.format(v);
		}
		return s;
	}

	/**
	 * Populates a units combo box from an array list of Unit objects.
	 * @param b The combo box to be filled.
	 * @param a The corresponding unit array.
	 */
	public void populateUnits(JComboBox b, ArrayList a) {
		// a must hold only Unit objects. An empty list makes setSelectedIndex(0) throw
		// IllegalArgumentException.
		int size = a.size();
		for (int i = 0; i < size; i++) {			
			b.addItem(((Unit) a.get(i)).unitName);
		}
		b.setSelectedIndex(0);
		// At most five rows show before the popup scrolls.
		b.setMaximumRowCount(5);
	}

	/**
	 * Converts from the Plato scale into density/specific gravity.
	 * @param d The percent w/w weight of dry sugar
	 * @return The density in g/cm&#179;
	 */
	public double correctionFactor(double d) {
		double alphaSum=0;
		double returnVal=0;
		// For negative d the curve continues as a straight line with the slope at zero,
		// alphaCoefficients[0] / 100. For example, d = -1 gives about 0.996125. Both branches give
		// 1 at d = 0.
		if (d >= 0) {
			for (int i=0; i<10; i++) {
				alphaSum += alphaCoefficients[i] * Math.pow(d / 100.0, i + 1);
			}
			returnVal = 1.0 + alphaSum;
		} else {
			returnVal = derivativeFactor(0) * d + 1.0;
		}
		return returnVal;
	}
	/**
	 * Inverse of correctionFactor(). Solved by Newton iteration for values
	 * of at least 1 and linearly below 1.
	 * @param v The specific gravity in g/cm&#179;
	 * @return The percent w/w weight of dry sugar
	 */
	public double inverseCorrection(double v) {
		//Start from a linear approximation
		double d = (259.0 - 259.0 / v);
		double dd = 0.0;
		// Example start: v = 1.04 gives 259 - 249.04 = 9.96. Below 1 the linear branch of
		// correctionFactor() is inverted exactly instead of iterating.
		if (v >= 1.0) {
		  for(int i=0; i<20; i++) {
				dd = (correctionFactor(d) - v)/derivativeFactor(d);
				// Stops when the step no longer changes d by 1E-10 in floating point. After 20
				// steps the last estimate is returned as is.
				if (Math.abs((d - dd) - d) < 1E-10) break;
				d = d - dd;
			}
		} else {
			d = (v-1)/derivativeFactor(0);
		}
		return d;
	}
	/**
	 * Derivative of correctionFactor() with respect to its argument.
	 */
	public double derivativeFactor(double v) {
		double returnVal = 0;
		for (int i = 0; i<10; i++) {
			// Term by term derivative of alphaCoefficients[i] * (v/100)^(i+1).
			returnVal += (double)(i + 1) * alphaCoefficients[i] * Math.pow(v, i) / Math.pow(100.0, i + 1);
		}
		return returnVal;
	}
	
	/**
	 * Solves correctionFactor(d) * d * 10 * waterDensityFactor = v for the
	 * percent w/w sugar d. Since this is an inversion problem, it is
	 * calculated iteratively; the result is kept between -1 and 101.
	 * @param v The value to be inverted.
	 * @return the percent w/w sugar in the solution.
	 */
	public double toBrix(double v) {
		//Start from a linear fit
		double d = (v / 10.0 / waterDensityFactor) / (1 + v / 2000.0);
		// Example start: v = 100 gives 100 / 10 / 0.99820123 / 1.05, about 9.541. Each Newton step
		// is clamped to -1..101, and after 20 steps the last estimate is returned.
		double dd = 0.0;
		for (int i=0; i<20; i++) {
			dd = (correctionFactor(d) * d * 10 * waterDensityFactor-v) / derivativeOfCorrection(d);
			double next = Math.min(101.0, Math.max(-1.0, d - dd));
			if (Math.abs(next - d) < 1E-10) break;
			d = next;
		}	
		return d;
	}
	
	/**
	 * The derivative of correctionFactor(v) * v * 10 * waterDensityFactor with respect to v.
	 * @param v The percent w/w sugar in the solution.
	 * @return The derivative.
	 */
	public double derivativeOfCorrection(double v) {
		double returnVal = 0;
		for (int i = 0; i < 10; i++) {
			// The derivative of v * (1 + Σ alphaCoefficients[i] (v/100)^(i+1)) is 1 + Σ (i+2)
			// alphaCoefficients[i] (v/100)^(i+1), then scaled by 10 * waterDensityFactor.
			returnVal += (double)(i + 2) * alphaCoefficients[i] * pow(v / 100.0, i + 1);
		}
		returnVal = (1 + returnVal) * 10 * waterDensityFactor;
		return returnVal;
	}
	/**
	 * The density of a water and ethanol solution
	 * @param d The percent w/w alcohol
	 * @param t The temperature in [C]
	 * @return The density.
	 */
	public double densityOfSolution(double d, double t) {
		double density=0.0;
		int i;
		i=0;
		// A polynomial in d/100 and t - 20; neither d nor t is clamped.
		for (i=0; i<12; i++) density += densityCoefficients[i] * Math.pow(d / 100.,i);
		for (i=0; i<6; i++) density += viscosityCoefficients[i] * Math.pow(t - 20.0,i + 1);
		for (i=0; i<5; i++) {
			for (int j=0; j<11; j++) {
				density += interactionCoefficients[i][j] * Math.pow(d / 100., 1 + j) * Math.pow(t - 20.0,1 + i);
			}
		}
		return density;
	}
	/**
	 * Solves for the weight fraction of alcohol based on the density.
	 * @param s The density.
	 * @param t The temperature in [C].
	 * @return The percent w/w alcohol, not below zero.
	 */
	public double solveAbwFromDensity(double s, double t) {
		// The start is 0 for any s of 1000 or more and 100 for s of 771.93 or less, linear
		// between.
		double d = 100. * Math.min(Math.max((1000. - s) / 228.07000000000005, 0.), 1.);
		double dd;
		for (int i=0; i<20; i++) {
			dd = (densityOfSolution(d, t) - s) / derivativeOfDensity(d,t);
			if (Math.abs((d - dd) - d) < 1E-10) break;
			d = d - dd;
		}
		return Math.max(d, 0.0);		
	}
	/**
	 * Converts alcohol percent w/w to percent v/v, using the specific gravity a when a is positive.
	 * @param s The alcohol percent w/w.
	 * @param a The specific gravity; ignored if not positive.
	 * @return The alcohol percent v/v, not below zero.
	 */
	public double abvFromAbw(double s, double a) {
		double result = s * densityOfSolution(s, 20.0) / densityOfSolution(100, 20.0);
		// With a > 0 the densityOfSolution(s, 20) terms cancel, leaving s * a * ρ(0) / ρ(100) at
		// 20 C. abwFromAbv() inverts exactly this form.
		if (a > 0) result = result * a * densityOfSolution(0, 20.0) / densityOfSolution(s, 20.0);
		return Math.max(result, 0.0);
	}
	/**
	 * Inverse of abvFromAbw(), solved by Newton iteration.
	 * @param a The alcohol percent v/v.
	 * @param sg The specific gravity; ignored if not positive.
	 * @return The alcohol percent w/w, not below zero.
	 */
	public double abwFromAbv(double a, double sg) {
		// Start from a linear approximation
		double s = a * 0.7907;
		double ds = 0.0;
		for (int i=0; i<20; i++) {
			ds = (s * densityOfSolution(s, 20.0) / densityOfSolution(100.0, 20.0) - a) / derivativeOfSolute(s);
			if (Math.abs((s - ds) - s) < 1E-10) break;
	  		s = s - ds;
		}			
		// After the loop s * densityOfSolution(s, 20) equals a * densityOfSolution(100, 20). So
		// with sg > 0 this yields a * ρ(100) / (ρ(0) * sg) at 20 C, which undoes the a > 0
		// branch of abvFromAbw().
		if (sg > 0) s = s * densityOfSolution(s, 20.0) / densityOfSolution(0, 20.0) / sg;
		return Math.max(s, 0.0);
	}
	/**
	 * Relative density of a mixture from two of its parts given as percent w/w.
	 * Both inputs are limited to 0..100.
	 * @param a The first part in percent w/w.
	 * @param w The second part in percent w/w.
	 * @return The relative density of the mixture.
	 */
	public double mixedAlcoholRatio(double a, double w) {
		double v, s, e, a0, s0, f, wc;
		// Both parts are clamped to 0..100 before use.
		v = Math.min(100.0, Math.max(0.0, a));
		wc = Math.min(100.0, Math.max(0.0, w));
		// The first part limits the second to 66.72 - 0.962 * v, not below 0; e.g. v = 40 caps s
		// at 28.24. If either part is zero, s is wc unchanged.
		s = Math.max(Math.min(wc, 66.72-0.962*v), 0);
		if (wc == 0 || v == 0) s = wc;
		// Every term carries factors of both s and v, so f is zero when either part is zero.
		f = -0.01020733575*s*pow(v, 0.5) + 0.0006223951696*pow(s, 2)*pow(v, 0.5) - 3.463023825e-6*pow(s, 3)*pow(v, 0.5) + 0.007234029153*s*v -
		0.000449685149*s*pow(v, 2) + 9.045618812e-6*s*pow(v, 3) - 5.427265684e-8*s*pow(v, 4) -
		0.0001719663278*pow(s, 2)*v + 2.3027607e-9*pow(s, 3)*pow(v, 3);
		// 1E-12 keeps the denominators nonzero when a part is 100.
		s0 = wc*100.0/ (100.0 - v + 1E-12) + f;
		a0 = v * 100.0 / (100.0 - wc + 1E-12) + f;
		e = (100.0 - s0) / (100.0 / unadjustedCorrection(s0) - s0 / unadjustedCorrection(100.0))
				* ((100.0 - a0) / (100.0 / ratioAt20(a0) - a0 / ratioAt20(100.0)));
		// With both parts zero this returns 1, because correctionFactor(0) and ratioAt20(0) are
		// both 1.
		return 100.0 / (wc / unadjustedCorrection(100.0) + v / ratioAt20(100.0) + (100.0 - wc - v) / e);
	}
	/**
	 * Density ratio at 20 C of the solution solved from the given value,
	 * limited to 0.79066134..1.
	 * @param v The value passed to abwFromAbv().
	 * @return The density ratio.
	 */
	public double alcoholDensityRatio(double v) {
		// The result is clamped to 0.79066134..1.
		return Math.max(0.79066134, Math.min(1.0, densityOfSolution(abwFromAbv(v, 0.0), 20.0) / densityOfSolution(0.0, 20.0)));
	}
	/**
	 * Converts the specific gravity of a water and ethanol solution into alcohol percent v/v.
	 * @param v The specific gravity.
	 * @return The alcohol percent v/v, not below zero.
	 */
	public double abvFromSg(double v) {
		// Multiplying by densityOfSolution(0, 20) turns the relative value into the density scale
		// of densityOfSolution(). Passing 0 skips the extra factor of abvFromAbw().
		return Math.max(abvFromAbw(solveAbwFromDensity(v * densityOfSolution(0, 20.0), 20.0),0), 0.0);
	}
	/**
	 * Solves mixedAlcoholRatio(abwFromAbv(a, b), d) = b for d.
	 * @param a The alcohol percent v/v.
	 * @param b The target specific gravity.
	 * @return The percent w/w sugar, limited to 0..100.
	 */
	public double solveBrixFromAbv(double a, double b) {
	    double v, d, dd, ddd, dddd;
	    v = abwFromAbv(a, b);
	    d = Math.max(inverseCorrection(b), 0);
	    dd = 0;
	    for (int i = 0;i < 20;i ++) {
	        // Slope from a central difference
	        ddd = (mixedAlcoholRatio(v, Math.max(0.01,Math.min(d + 0.01, 100))) - mixedAlcoholRatio(v, Math.max(0,Math.min(d - 0.01, 99.99)))) / (Math.max(0.01, Math.min(d + 0.01, 100)) - Math.max(0, Math.min(d - 0.01, 99.99)));
	        dddd = Math.max(0, d - (mixedAlcoholRatio(v, d) - b) / ddd);
	        dd = dddd - d;
	        if (Math.abs(dd) < 1E-10) break;
	        // d is capped at 100 - v so the two parts do not exceed 100.
	        d = Math.min(dddd, 100.0-v);
	        // A zero slope or a non-finite intermediate result gives 0.
	        if (Double.isNaN(d) || Double.isInfinite(d)) return 0.0;
	        // d is negative only when v exceeds 100; the result is then 0.
	        if (d < 0) return Math.max(0,Math.min(d, 100.0));
	    }
	    return Math.max(0, Math.min(d, 100.0));
	}

	///
	///  Private methods
	///



	/**
	 * The derivative of density with respect to the percent w/w sugar.
	 * @param a The percent w/w sugar.
	 * @param t The temperature in [C].
 	 * @return The derivative of density with respect to the percent w/w sugar.
	 */
	private double derivativeOfDensity(double a, double t) {
		double returnVal = 0;
		int i;
		for (i=1; i<12; i++) {
			returnVal += (double) i * densityCoefficients[i] * Math.pow(a / 100.0,i - 1);
		}
		for (i=0; i<5; i++) {
			for (int j=0; j<11; j++) {
				returnVal += (j + 1) * interactionCoefficients[i][j] * Math.pow(a / 100.0, j) * Math.pow(t - 20.0,i + 1);
			}
		}
		// Divides by 100 because the polynomial is in a/100. The viscosity terms do not depend on
		// a and are left out.
		return returnVal / 100.0;
	}
	/**
	 * The derivative used by Newton's method in abwFromAbv().
	 * @param a The percent w/w sugar.
 	 * @return The derivative.
	 */
	private double derivativeOfSolute(double a) {
		double returnVal = 0;
		for (int i=0; i<12; i++) {
			// d/ds of s * Σ c_i (s/100)^i is Σ (i+1) c_i (s/100)^i. The temperature terms of
			// densityOfSolution() are zero at 20 C and are left out.
			returnVal += (double) (i + 1) * densityCoefficients[i] * pow(a/100., i) / densityOfSolution(100.0, 20.0);
		}
		return returnVal;
	}

	/**
	 * Evaluates the fitted 4th order polynomial in (v - 1.333). Below 1.334
	 * a straight line through zero at 1.333 is used instead.
	 * @param v The input value.
	 * @return The polynomial value.
	 */
	public double specificGravityPoly(double v) {
		double returnVal = 0;
		for (int i=0; i<5; i++) {
			returnVal += gravityCoefficients[i] * pow(v - 1.333, i);
		}
		// 0.706726298494818 is the polynomial's value at 1.334, so the line through zero at 1.333
		// meets it there. Example: v = 1.3335 gives about 0.35336.
		if (v < 1.3340) returnVal = 0.706726298494818 * (v - 1.333) / 0.001;
		return returnVal;
	}
	
	/**
	 * Inverse of specificGravityPoly().
	 * @param v The polynomial value.
	 * @return The input value.
	 */
	public double inverseGravity(double v) {
		double p = 1.34;
		double dp = 0;
		for(int i = 0; i<20; i++) {
			dp = (specificGravityPoly(p) - v) / derivativeOfGravity(p);
			if (Math.abs((p - dp) - p) < 1E-10) break;
			p = p - dp;
		}
		// Below the polynomial value at 1.334 the straight line of specificGravityPoly() is
		// inverted directly, replacing the Newton result. For example, v = 0.35336 gives about
		// 1.3335.
		if (v < specificGravityPoly(1.334)) p = (1.333 + 0.001 * v / specificGravityPoly(1.334));
		return p;
	}
	
	/**
	 * Derivative of specificGravityPoly() above 1.334.
	 * @param a The input value.
	 * @return The derivative of the 4th order polynomial.
	 */
	private double derivativeOfGravity(double a) {
		double returnVal = 0;
		for (int i=1; i<5; i++) {
			returnVal += (double) i * gravityCoefficients[i] * pow(a - 1.333, i - 1);
		}
		return returnVal;
	}

	/**
	 * Piecewise linear conversion: a line between 1.346925720465901 and
	 * 1.3772377347217928, with separate straight segments below and above.
	 * @param a The input value
	 * @return The converted value
	 */
	public double degreesPlatoFromGravity(double a) {
		double d=0;
		double ind = 1.346925720465901;
		double invind = 1.3772377347217928;
		// The middle line gives 40 at ind and 120 at invind, so the three segments join. The top
		// segment reaches (refractiveRatio - 1) * 1000 = 554.54384 at inverseGravity(100).
		d = 2639.21755*a - 3514.83;
		double corv = 1000.0 * (correctionFactor(specificGravityPoly(a))-1);
		if (a < ind) d = 40.0 * (a - 1.333) / (ind - 1.333);
		if (a > invind) d = 120.0 + ((refractiveRatio - 1.0) * 1000.0 - 120.0) * (a - invind) / (inverseGravity(100.0) - invind);
		return d;
	}

	/**
	 * Inverse of degreesPlatoFromGravity(). Inputs above 600 are treated as 600.
	 * @param a The converted value
	 * @return The input value.
	 */
	public double gravityFromPlato(double a) {
		double d=0;
		double invind = 1.3772377347217928;
		a = min(600, a);
		d = (a + 3514.83)/2639.22;
		// 0.013925720465901126 is ind - 1.333 from degreesPlatoFromGravity(), so this segment
		// exactly inverts the lower one there.
		if (a < 40) d = 1.333 + 0.013925720465901126 * a / 40.0;
		if (a > 120) d = invind + (inverseGravity(100.0) - invind) * (a - 120.0) / ((refractiveRatio - 1.0) * 1000.0 - 120.0);
		return d;
	}
	/**
	 * This function adjusts the entry value for a temperature correction.
	 * The correction is zero at 20 C; otherwise a quadratic equation is solved.
	 * @param a The value to be adjusted.
	 * @param b The temperature in degrees Celsius.
	 * @return the adjusted value.
	 */
	public double solveTemperatureAdjusted(double a,double b) {
		double returnVal=0.0;
		// At exactly 20 C the value passes through unchanged. This also avoids dividing by aa,
		// which is zero when b - 20 is zero.
		if (b==20.0) returnVal = a;
		else {
			b = b - 20.0;
			double aa = quadraticTermA * pow(b,2.0)+linearTermA * b;
			double bb = 1.0 + quadraticTermB * pow(b,2.0) + linearTermB * b;
			double cc = quadraticTermC * pow(b,2) + linearTermC * b - a;
			// Takes the +sqrt root of aa*x^2 + bb*x + cc = 0.
			returnVal = (-bb+sqrt(pow(bb,2.0)-4.0 * aa * cc)) / (2.0 * aa);
		}
		return returnVal;
	}
	/**
	 * Adjusts the mass for temperature and concentration effects.
	 * @param v The mass
	 * @param temperatureA The first temperature in [C]
	 * @param temperatureB The second temperature in [C]
	 * @param temperatureC The third temperature in [C]
	 * @param c The percent w/w used for the density ratio
	 * @param d The value passed to solveTemperatureAdjusted()
	 * @return The adjusted mass
	 */
	public double adjustedMass(double v,double temperatureA,double temperatureB,double temperatureC,double c,double d) {
		// These factors must stay identical to those in inverseAdjustedMass(), which divides by
		// the same product this multiplies by.
		double adjustmentFactorX = densityOfSolution(0,temperatureC) / densityOfSolution(0,temperatureA);
		double adjustmentFactorX1 = correctionFactor(solveTemperatureAdjusted(d,temperatureC)) / correctionFactor(solveTemperatureAdjusted(d,temperatureA));
		double adjustmentFactorX2 = correctionFactor(solveTemperatureAdjusted(0,temperatureC)) / correctionFactor(solveTemperatureAdjusted(0,temperatureA));
		double adjustmentFactorX3 = adjustmentFactorX1 / adjustmentFactorX2 * adjustmentFactorX;
		double AdjustmentFactorY = densityOfSolution(c,temperatureC) / densityOfSolution(c,temperatureA) * adjustmentFactorX3 / adjustmentFactorX;
		double AdjustmentFactorZ = correctionFactor(solveTemperatureAdjusted(0,temperatureB)) / correctionFactor(solveTemperatureAdjusted(0,temperatureA));
		AdjustmentFactorZ = AdjustmentFactorZ / (densityOfSolution(0,temperatureB) / densityOfSolution(0,temperatureA));
		return v * densityOfSolution(0,temperatureB) / densityOfSolution(0,temperatureC) * (AdjustmentFactorY * AdjustmentFactorZ);
	
	}
	/**
	 * Inverse of adjustedMass().
	 * @param v The adjusted mass
	 * @param temperatureA The first temperature in [C]
	 * @param temperatureB The second temperature in [C]
	 * @param temperatureC The third temperature in [C]
	 * @param c The percent w/w used for the density ratio
	 * @param d The value passed to solveTemperatureAdjusted()
	 * @return The mass
	 */
	public double inverseAdjustedMass(double v,double temperatureA,double temperatureB,double temperatureC,double c,double d) {
		// Mirrors adjustedMass() term by term; a change to either must be made to both.
		double adjustmentFactorX = densityOfSolution(0,temperatureC) / densityOfSolution(0,temperatureA);
		double adjustmentFactorX1 = correctionFactor(solveTemperatureAdjusted(d,temperatureC)) / correctionFactor(solveTemperatureAdjusted(d,temperatureA));
		double adjustmentFactorX2 = correctionFactor(solveTemperatureAdjusted(0,temperatureC)) / correctionFactor(solveTemperatureAdjusted(0,temperatureA));
		double adjustmentFactorX3 = adjustmentFactorX1 / adjustmentFactorX2 * adjustmentFactorX;
		double AdjustmentFactorY = densityOfSolution(c,temperatureC) / densityOfSolution(c,temperatureA) * adjustmentFactorX3 / adjustmentFactorX;
		double AdjustmentFactorZ = correctionFactor(solveTemperatureAdjusted(0,temperatureB)) / correctionFactor(solveTemperatureAdjusted(0,temperatureA));
		AdjustmentFactorZ = AdjustmentFactorZ / (densityOfSolution(0,temperatureB) / densityOfSolution(0,temperatureA));
		return v / densityOfSolution(0,temperatureB) * densityOfSolution(0,temperatureC) / (AdjustmentFactorY * AdjustmentFactorZ);
	}

	/**
	 * Corrects a value between two temperatures, limited to 0..100.
	 * @param a The value to be corrected
	 * @param c The factor passed to abwFromAbv()
	 * @param b The first temperature in [C]
	 * @param e The second temperature in [C]
	 * @return The corrected value
	 */
	public double correctedAlcohol(double a,double c,double b,double e) {
		double d = abwFromAbv(a, c);
		// The result is clamped to 0..100.
		return Math.min(100.0, Math.max(a * (densityOfSolution(100.0,b) / densityOfSolution(d,b) / (densityOfSolution(100.0,e) / densityOfSolution(d,e))), 0.0));
	}
	
	/**
	 * Linearly interpolates between two data points
	 * @param a value to interpolate
 	 * @param xdata The x value data entries assuming that they are in increasing order
	 * @param ydata The y value data entries
	 * @return The interpolated value for a
	 */
	public double interpolate(double a, double[] xdata, double[] ydata) {
		int i = 0;
		int arraysize = xdata.length-1;
		// Picks the first segment whose right end is at least a, and extrapolates from the first
		// or last segment outside the table. xdata needs at least two entries, and ydata at least
		// as many.
		for (int j = 0; j<arraysize; j++) {
			i = j;
			if (a <= xdata[j+1]) break;
		}
		// Example: xdata {0, 10, 20}, ydata {0, 100, 400} and a = 15 give 100 + 5 * 300 / 10 =
		// 250.
		return ydata[i] + (a - xdata[i]) * (ydata[i + 1] - ydata[i]) / (xdata[i + 1] - xdata[i]);
	}

	/**
	 * Density at 20 C relative to the value at 0, so ratioAt20(0) is 1.
	 */
	public double ratioAt20(double a) {
		return densityOfSolution(a, 20.0) / densityOfSolution(0, 20.0);
	}
	
	/**
	 * Same as correctionFactor(); mixedAlcoholRatio() goes through it.
	 */
	public double unadjustedCorrection(double a) {
		return correctionFactor(a);
	}
	
	/**
	 * Iterates the values of two items until the result settles, updating
	 * the item values where their selected units require it.
	 * @param a The alcohol item
	 * @param b The second item
	 * @return The settled result.
	 */
	public double solveIterative(ItemSelector a, ItemSelector b) {
		// a.value and b.value are changed in place when their selected units call for it, so
		// callers see the rescaled values. The initial values are kept for those rescalings.
		double initialA = a.value;
		double initialAa = initialA;
		double initialB = b.value;
		double initialC = a.items.scale;
		// The ratio starts from a.items.scale.
		double finalA = initialC;
		double finalAa = finalA;
		double iifunc = abwFromAbv(a.value,finalA);
		double iitemp = 0.0;
		double iitemp2 = 0.0;
		for (int i=0; i<20; i++) {
			double sugar = abwFromAbv(a.value,finalA);
			finalA = mixedAlcoholRatio(sugar,b.value);
			iitemp = abvFromAbw(sugar,finalA);
			iitemp2 = finalA;
			// Only the by-weight unit rescales a, and only when sugar > 0.
			if (a.combo.getSelectedIndex() == alcoholUnits.weightIndex && sugar > 0)
				a.value = initialA/initialC/iifunc*iitemp2*sugar;
			// b is rescaled only when its unit is weightUnits.oneIndex.
			if (b.combo.getSelectedIndex() == weightUnits.oneIndex)
				b.value = initialB*initialC/iitemp2;
			// Stops once the ratio changes by less than 1E-10, or after 20 passes.
			if (Math.abs(iitemp2 - finalAa) < 1E-10) break;
			// After the first steps, use a secant step
			if (i > 1) finalA = iitemp2 - (iitemp  - a.value)/(iitemp - initialAa) * (iitemp2 - finalAa);
			finalAa = iitemp2;
			initialAa = iitemp;
		} 
		return finalA;
	}
}
