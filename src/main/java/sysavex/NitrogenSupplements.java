/*
 * Lists sixteen nitrogen supplements as Unit entries, each labelled with its nitrogen percentage
 * after an en space and carrying that percentage as a decimal factor, so 21% becomes 0.21. The
 * index of an entry is its position in the constructor's add order.
 */
package sysavex;

public class NitrogenSupplements extends UnitList {
    /**
     * Index 3 is the entry with a 4.3% label and factor 0.043.
     */
    public int defaultSelection = 3;
    
    public NitrogenSupplements(CalculatorFrame parent)
    {
        super(parent);
        // Several entries share a factor (0.21, 0.15, 0.10), so a factor alone does not identify
        // an entry.
        add(new Unit(parent, "DAP\u2002(21% N)", 0.21));              //index 0
        add(new Unit(parent, "Ciderferm\u2002(12% N)", 0.12));        //index 1
        add(new Unit(parent, "Fermaid K\u2002(10% N)", 0.10));        //index 2
        add(new Unit(parent, "Fermaid O\u2002(4.3% N)", 0.043));      //index 3
        add(new Unit(parent, "Maxaferm\u2002(8.5% N)", 0.085));       //index 4
        add(new Unit(parent, "Natuferm\u2002(2.5% N)", 0.025));       //index 5
        add(new Unit(parent, "Nutristart\u2002(15% N)", 0.15));       //index 6
        add(new Unit(parent, "Nutristart Arom\u2002(14% N)", 0.14));  //index 7
        add(new Unit(parent, "Nutristart Org\u2002(10% N)", 0.10));   //index 8
        add(new Unit(parent, "Nutrivin\u2002(15% N)", 0.15));         //index 9
        add(new Unit(parent, "Nutrivin Super\u2002(13% N)", 0.13));   //index 10
        add(new Unit(parent, "Phosphate Titres\u2002(21% N)", 0.21)); //index 11
        add(new Unit(parent, "Super Ferment\u2002(6.53% N)", 0.0653));//index 12
        add(new Unit(parent, "Superferm\u2002(8% N)", 0.08));         //index 13
        add(new Unit(parent, "Superfood\u2002(9.17% N)", 0.0917));    //index 14
        add(new Unit(parent, "Thiazote\u2002(21% N)", 0.21));         //index 15
    }
}
