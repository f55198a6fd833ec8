/*
 * Converts refractometer readings in seven scales to and from a refractive-index base, with the
 * index matching the order of the constructor's add calls. Index 0 passes the base through
 * unchanged, the sugar scales go through the owner's conversion helpers, and Zeiss units use a
 * local quadratic. Both directions compute limits by passing the owner's wavelengthFactor and
 * refractiveRatio through inverseCorrection and inverseGravity, clamp to them, and set checked or
 * selected when clamping was needed.
 */
package sysavex;

public class SugarScale extends UnitList {
    //coefficients of the quadratic mapping Zeiss units to refractive index
    private final double aWord = -0.00000020446;
    private final double bWord = 0.00039347;
    private final double cWord = 1.327338;

    public int zeroIndex = 0;
    public int oneIndex = 1;
    /**
     * sixIndex is the Zeiss entry, the last of the seven.
     */
    public int sixIndex = 6;
    
    public SugarScale(CalculatorFrame parent)
    {
        super(parent);
        add(new Unit(parent, "refractive index", 1));                 //index 0
        add(new Unit(parent, "\u00B0Brix", 1));                       //index 1
        add(new Unit(parent, "\u00B0Oechsle (old)", 1));              //index 2
        add(new Unit(parent, "\u00B0Oechsle (new)", 1));              //index 3
        add(new Unit(parent, "\u00B0Baum\u00E9", 1));
        add(new Unit(parent, "\u00B0KMW (Babo)", 1));
        add(new Unit(parent, "Zeiss units", 1));
    }

    @Override
    public double toBase(double f, int i) {
        double temp = 0.0;
        checked = false;

        switch (i) {
            case 1 -> {
                // Brix is capped at 110 and both Oechsle cases at 600 before conversion; none of
                // them has a lower cap.
                f = Math.min(110, f);
                temp = owner.inverseGravity(f);
            }
            case 2 -> {
                f = Math.min(600, f);
                temp = owner.inverseGravity(owner.inverseCorrection(f / 1000 + 1));
            }
            case 3 -> {
                f = Math.min(600, f);
                temp = owner.gravityFromPlato(f);
            }
            case 4 -> {
                f = Math.min(f, 144);
                temp = owner.inverseGravity(owner.inverseCorrection(145 / (145 - f)));
            }
            case 5 -> temp = owner.inverseGravity(owner.inverseCorrection((0.022 * Math.pow(f, 2) + 4.54 * f) / 1000 + 1));
            case 6 -> {
                // Zeiss readings outside -5..105 are flagged but still evaluated after clamping to
                // the wider range -25..125; for f = 0 the quadratic yields cWord, 1.327338.
                if(f < -5 || f > 105)
                    checked = true;
                f = Math.max(-25, Math.min(125, f));
                temp = aWord * Math.pow(f, 2) + bWord * f + cWord;
            }
            case 0 -> temp = f;
            default -> {}
        }

        // The limits are recomputed from the owner's current fields on every call.
        double lowerLimit = owner.inverseGravity(owner.inverseCorrection(owner.wavelengthFactor));
        double upperLimit = owner.inverseGravity(owner.inverseCorrection(owner.refractiveRatio));
        if((temp < lowerLimit) || (temp > upperLimit))
            checked = true;
        temp = Math.max(lowerLimit, Math.min(temp, upperLimit));
        return temp;
    }
    
    @Override
    public double fromBase(double d, int i) {
        double temp = 0.0;
        double lowerLimit;
        double upperLimit;
        selected = false;
        
        lowerLimit = owner.inverseGravity(owner.inverseCorrection(owner.wavelengthFactor));
        upperLimit = owner.inverseGravity(owner.inverseCorrection(owner.refractiveRatio));
        if((d < lowerLimit) || (d > upperLimit))
            selected = true;
        d = Math.max(lowerLimit, Math.min(d, upperLimit));

        switch (i) {
            case 1 -> temp = owner.specificGravityPoly(d);
            case 2 -> temp = 1000 * (owner.correctionFactor(owner.specificGravityPoly(d)) -1);
            case 3 -> {
                temp = owner.degreesPlatoFromGravity(d);
            }
            case 4 -> temp = 145 - 145 / owner.correctionFactor(owner.specificGravityPoly(d));
            case 5 -> {
                double v = 20.6116 + 0.088 * ((owner.correctionFactor(owner.specificGravityPoly(d)) -1) * 1000);
                double t = (-4.54 + Math.sqrt(v)) / 0.044;
                temp = t;
            }
            case 6 -> {
                // The base is held to 1.31..1.40 before the quadratic is solved for Zeiss units.
                d = Math.max(1.31, Math.min(1.40, d));
                // This root of aWord·t² + bWord·t + (cWord − d) = 0 gives t = 0 when d equals
                // cWord, so it is the branch that inverts toBase case 6.
                double t = (-bWord + Math.sqrt(Math.pow(bWord,2) - 4 * aWord * (cWord - d))) / (2 * aWord);
                if((t < -5.0000001) || (t > 105.0000001))
                    selected = true;
                t = Math.max(-25, Math.min(125, t));
                temp = t;
                // Rounding noise near zero is snapped to exactly 0, so a base of 1.327338 reads
                // back as 0 rather than a tiny signed value.
                if(Math.abs(temp) < 0.0000001)
                    temp = 0;
            }
            case 0 -> temp = d;
            // Any index outside 0..6 returns 0.0.
            default -> {}
        }
        return temp;
    }

    
}
