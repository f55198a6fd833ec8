package sysavex;

public class ConcentrationUnitList extends UnitList {
	/**
	 * These indices must match the order of the add() calls below.
	 */
	public int milligramIndex=0;
	public int gramPerHectoliterIndex=1;
	public int gramPerLiterIndex=2;
	public int gramPerDeciliterIndex=3;
	final CalculatorFrame owner6;

	public ConcentrationUnitList(CalculatorFrame a) {
		super(a);
		this.owner6 = a;
		// Setup for ppm = mg/L
		add(new Unit(a, "mg/L (ppm)", 1000000.0));
		add(new Unit(a, "g/hL", 100000.0));
		add(new Unit(a, "g/L (ppt)", 1000.0));
		// Setup for conversion to percent (w/w assuming one g/mL).
		add(new Unit(a, "g/dL (percent)", 100.0));
		add(new Unit(a, "g/mL", 1.0));
		add(new Unit(a, "kg/L", 1.0));
		// Additional Units of measure.
		add(new Unit(a, "g/gallon (US)", 3785.411784));
		add(new Unit(a, "oz/gallon (US)", 133.526471232309));
		add(new Unit(a, "lb/gallon (US)", 8.34540445201933));
		add(new Unit(a, "lb/1000 gallon (US)", 8345.40445201933));
	}
}
