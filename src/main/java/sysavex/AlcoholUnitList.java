package sysavex;

public class AlcoholUnitList extends UnitList {
	/**
	 * These indices and the case numbers in toBase() and fromBase() follow the order of the add()
	 * calls.
	 */
	public int volumeIndex=0;
	public int weightIndex=1;
	final CalculatorFrame owner4;

	public AlcoholUnitList(CalculatorFrame a) {
		super(a);
		this.owner4 = a;
		add(new Unit(a, "% alcohol by volume", 1.0));
		add(new Unit(a, "% alcohol by weight", 1.0));
		add(new Unit(a, "proof (US)", 1.0));
		add(new Unit(a, "proof (British)", 1.0));
	}

	@Override
	public double toBase(double a, int b) {
		double c = 0;
		checked = false;
		switch (b) {
			case 0: // % alcohol by volume
				c = a;
				break;

			case 1: // % alcohol by weight
				c = owner4.abvFromAbw(a, scale);
				break;

			case 2: // US Proof
				c = a / 2;
				break;

			case 3: // UK Proof
				// Example: 100 UK proof gives 57.15 percent.
				c = a * 0.5715;
				break;

		}
		// checked marks results outside 0..100, which are still clamped to -0.00001..100.00001.
		if (c < 0 || c > 100.00001) checked = true;
		return Math.max(-0.00001, Math.min(c, 100.00001));
	}

	@Override
	public double fromBase(double a, int b) {
		double c = 0;
		selected = false;
		if (a < 0 || a > 100.00001) selected = true;
		double d = Math.max(0, Math.min(a, 100.00001));
		// Convert from base units
		switch (b) {
			case 0: // % alcohol by volume
				c = d;
				break;

			case 1: // % alcohol by weight
				// Inverts the abvFromAbw() call that toBase() uses for this unit.
				c = owner4.abwFromAbv(d, scale);
				break;

			case 2: // US Proof
				c = 2.0 * d;
				break;

			case 3: // UK Proof
				c = d / 0.5715;
				break;
		}
		return c;
	}
}
