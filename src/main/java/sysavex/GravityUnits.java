/*
 * Converts density and sugar-gravity readings in sixteen units to and from a specific-gravity base
 * value, with the index matching the order of the constructor's add calls. toBase maps a reading
 * to the base, clamps it to the owner's wavelengthFactor..refractiveRatio range and sets checked
 * when the result fell outside it. fromBase sets selected when the incoming base is out of that
 * range, clamps it, then maps it to the chosen unit. Several cases call conversion helpers on the
 * owning CalculatorFrame, so both methods depend on that frame's range and factor fields.
 */
package sysavex;

public class GravityUnits extends UnitList {
    /**
     * These are named positions into the list: tenIndex is the kg/m³ entry and fifteenIndex is the
     * potential alcohol entry.
     */
    public int zeroIndex = 0;
    public int oneIndex = 1;
    public int tenIndex = 10;
    public int fifteenIndex = 15;
    
    public GravityUnits(CalculatorFrame parent)
    {
        super(parent);
        add(new Unit(parent, "specific gravity", "SG", 1));       //index 0
        add(new Unit(parent, "\u00B0Brix", "\u00B0Brix", 1));     //index 1
        add(new Unit(parent, "\u00B0Oechsle (old)", "\u00B0Oe (old)", 1));        //index 2
        add(new Unit(parent, "\u00B0Oechsle (new)", "\u00B0Oe (new)", 1));   //index 3
        add(new Unit(parent, "\u00B0Baum\u00E9", "\u00B0Baum\u00E9", 1));    //index 4
        add(new Unit(parent, "\u00B0KMW (Babo)", "\u00B0KMW", 1));           //index 5
        add(new Unit(parent, "\u00B0Twaddell", "\u00B0Twaddell", 1));        //index 6
        add(new Unit(parent, "grams/milliliter", "g/mL", 1));                         //index 7
        add(new Unit(parent, "grams/liter", "g/L", 1));                               //index 8
        add(new Unit(parent, "kilograms/liter", "kg/L", 1));                          //index 9
        add(new Unit(parent, "kilograms/cubic meter", "kg/m\u00B3", 1));              //index 10
        add(new Unit(parent, "pounds/gallon (US)", "lb/gal (US)", 1));                //index 11
        add(new Unit(parent, "pounds/gallon (Imperial)", "lb/gal (UK)", 1));          //index 12
        add(new Unit(parent, "pounds/cubic feet", "lb/ft\u00B3", 1));                 //index 13
        add(new Unit(parent, "g/L sugar", "g/L sugar", 1));                           //index 14
        add(new Unit(parent, "potential alcohol (% by vol.)", "PA %vol/vol", 1));     //index 15
    }

    @Override
    public double toBase(double d, int i) {
        double temp = 0.0;
        checked = false;

        //Reverse Gravity Calculation
        switch (i) {
            case 1 -> {
                // Brix above 110 is capped before the owner's correction is applied; there is no
                // lower cap.
                double t = Math.min(d, 110);
                temp = owner.correctionFactor(t);
            }
            // Oechsle (old) 80 gives 80/1000 + 1 = 1.08, and fromBase reverses it with 1000·(d −
            // 1).
            case 2 -> temp = (d / 1000) + 1;
            case 3 -> temp = owner.correctionFactor(owner.specificGravityPoly(owner.gravityFromPlato(d)));
            // Capping at 144 keeps the divisor at least 1; 10 Baumé gives 145/135 ≈ 1.0741.
            case 4 -> temp = 145 / (145 - Math.min(d, 144));
            // This is quadratic in KMW: 16.33 gives (5.87 + 74.14)/1000 + 1 ≈ 1.080.
            case 5 -> temp = (0.022 * Math.pow(d, 2) + 4.54 * d )/1000 + 1;
            case 6 -> temp = d/200 + 1;
            // Density units divide by a per-unit factor and by baseAmount, which fromBase
            // multiplies back in; g/L and kg/m³ divide by 1000 first.
            case 7 -> temp = ((d / 1) / baseAmount);
            case 8 -> temp = ((d / 1000) / baseAmount);
            case 9 -> temp = ((d / 1) / baseAmount);
            case 10 -> temp = ((d / 1000) / baseAmount);
            case 11 -> temp = ((d / 8.34540445201933) / baseAmount);
            case 12 -> temp = ((d / 10.0224172642057) / baseAmount);
            case 13 -> temp = ((d / 62.4279605761446) / baseAmount);
            case 14 -> {  //g/L sugar
                // Sugar outside 0..1600 sets checked before it is clamped, even if the final
                // gravity lands in range.
                if(d < 0.0 || d > 1600.0)
                    checked = true;
                double t = Math.max(0, Math.min(d, 1600));
                // toBrix assumes waterDensityFactor, so the value is first brought to that scale
                // from baseAmount, which fromBase multiplies by.
                temp = owner.correctionFactor(owner.toBrix(t * owner.waterDensityFactor / baseAmount));
            }
            case 15 -> {  //potential alcohol
                double t = Math.max(0, Math.min(100, d));
                // Input is clamped to 0..100 first; 10 gives 1115.2625/1037.5 ≈ 1.0750.
                temp = (1000 + 11.52625 * t) / (1000 + 3.75 * t);
            }
            case 0 -> temp = d;
            // Any other index leaves temp at 0.0 before the range check.
            default -> {}
        }
        // The flag tests the exact limits, but the clamp below allows 0.00001 beyond each, so a
        // value just past a limit is flagged yet kept.
        if((temp < owner.wavelengthFactor) || (temp > owner.refractiveRatio))
            checked = true;

        temp = Math.max(owner.wavelengthFactor - 0.00001, Math.min(temp, owner.refractiveRatio + 0.00001));
        return temp; //return base value
    }

    @Override
    public double fromBase(double d, int i) {
        double temp = 0.0;
        selected = false;
        
        // This mirrors toBase: an out-of-range base sets selected and is then clamped with the
        // same 0.00001 margin.
        if((d < owner.wavelengthFactor) || (d > owner.refractiveRatio))
            selected = true;
        d = Math.max(owner.wavelengthFactor - 0.00001, Math.min(d, owner.refractiveRatio + 0.00001));

        //Gravity Calculation from the base value
        switch (i)
        {
            case 1 -> temp = owner.inverseCorrection(d);
            case 2 -> temp = 1000 * (d - 1);
            case 3 -> {
                temp = owner.degreesPlatoFromGravity(owner.inverseGravity(owner.inverseCorrection(d)));
            }
            case 4 -> temp = 145 - 145 / d;
            case 5 -> {
                // This inverts the KMW quadratic: 20.6116 is 4.54², 0.088 is 4·0.022 and 0.044 is
                // 2·0.022; base 1.08 gives √27.6516 ≈ 5.2585, so (5.2585 − 4.54)/0.044 ≈ 16.33.
                double v = 20.6116 + 0.088 * (( d - 1) * 1000);
                double t = (-4.54 + Math.sqrt(v)) / 0.044;
                temp = t;
            }
            case 6 -> temp = 200 * (d - 1);
            // Each density case multiplies by the same factor that toBase divided by, so a round
            // trip returns the input.
            case 7 -> temp = ((1 * d) * baseAmount);
            case 8 -> temp = ((1000 * d) * baseAmount);
            case 9 -> temp = (d * baseAmount);
            case 10 -> temp = ((1000 * d) * baseAmount);
            case 11 -> temp = ((d * 8.34540445201933) *  baseAmount);
            case 12 -> temp = ((d * 10.0224172642057) * baseAmount);
            case 13 -> temp = ((d * 62.4279605761446) * baseAmount);
            case 14 -> { //g/L sugar
                temp = (d * owner.inverseCorrection(d)) * 10 *  baseAmount;
            }
            case 15 -> temp = Math.max(0, Math.min(100, 1000 * (d - 1) / (7.75 - 3.75 * (d - 1.007))));
            // With no default branch, any other index returns 0.0.
            case 0 -> temp = d;
        }
        return temp;  //return unit based value
    }
}
