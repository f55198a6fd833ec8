/*
 * Builds a Swing amelioration calculator that takes a must's acidity, specific gravity and volume
 * and works out the water, sweetener and acid to add and the resulting volume, or the starting
 * must needed for a wanted volume. The constructor fills two GridBag panels, and each of the three
 * combos gets a CalculatorActionListener that calls updateVolumeLayout and then reset.
 * updateVolumeLayout copies the combo selections into index fields and re-places rows; reset reads
 * the ItemSelector values, validates them, solves the balances and writes the outputs back,
 * colouring them red on bad input. One gridConstraints object carries cell positions between the
 * constructor and the layout methods.
 */
package sysavex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Index fields mirror the combo selections, and the double fields hold the inputs and results of
 * the latest reset run, so reset recomputes everything from the rows each time it runs.
 */
public class AmeliorationCalculator extends CalculatorFrame {
    JPanel tablePanel;
    JPanel ingredientPanel;
    GridBagLayout ingredientLayout = new GridBagLayout();
    GridBagLayout tableLayout = new GridBagLayout();
    /**
     * Shared by the constructor and both layout methods; each add sets gridx and gridy afresh, and
     * gridwidth is set back to 1 after the status row so later adds take one cell.
     */
    GridBagConstraints gridConstraints = new GridBagConstraints();
    /**
     * Serves as the caption of table row 5 and picks which volume is entered: index 0 enters the
     * initial volume and solves for the resulting one, index 1 the reverse.
     */
    JComboBox volumeCombo = new JComboBox();
    JLabel acidTypeLabel = new JLabel(" Acid Type ");
    JLabel sweetenerLabel = new JLabel(" Sweetener ");
    JLabel atLabel = new JLabel("@");
    JLabel sweetenerSpacer1 = new JLabel(" ");
    JLabel sweetenerSpacer2 = new JLabel(" ");
    JLabel sweetenerSpacer3 = new JLabel(" ");
    JLabel initialAcidityLabel = new JLabel(" Initial Acidity ");
    JLabel targetAcidityLabel = new JLabel(" Target Acidity ");
    JLabel mustRequiredLabel = new JLabel(" Must Required ");
    JLabel resultingVolumeLabel = new JLabel(" Resulting Volume ");
    JLabel initialSgLabel = new JLabel(" Initial SG ");
    JLabel targetSgLabel = new JLabel(" Target SG ");
    JLabel waterRequiredLabel = new JLabel(" Water Required ");
    JLabel sugarRequiredLabel = new JLabel(" Sugar Required ");
    /**
     * Text follows the acid type chosen; see updateAcidLabel.
     */
    JLabel tartaricRequiredLabel = new JLabel(" Tartaric Acid Required ");
    /**
     * Text follows the sweetener chosen and is set in updateSweetenerLayout.
     */
    JLabel sweetenerRequiredLabel = new JLabel(" Sugar Required ");
    /**
     * Holds a single space when the inputs pass, or the latest validation message in red.
     */
    JLabel statusLabel = new JLabel(" ");
    /**
     * Sweetener SG inputs: row A is shown for honey and row B for concentrate, and reset reads
     * them into honeySg and concentrateSg.
     */
    ItemSelector sweetenerRowA = new ItemSelector(this, gravityUnits, 0);
    ItemSelector sweetenerRowB = new ItemSelector(this, gravityUnits, 0);
    ItemSelector initialAcidityRow = new ItemSelector(this, acidUnits, 0);
    ItemSelector targetAcidityRow = new ItemSelector(this, acidUnits, 0);
    /**
     * Which of these two volume rows is editable depends on volumeBasisIndex; the other receives
     * the solved value.
     */
    ItemSelector initialVolumeRow = new ItemSelector(this, volumeUnits, 0);
    ItemSelector targetVolumeRow = new ItemSelector(this, volumeUnits, 0);
    ItemSelector initialSgRow = new ItemSelector(this, gravityUnits, 0);
    ItemSelector targetSgRow = new ItemSelector(this, gravityUnits, 0);
    /**
     * Output rows, made read-only in the constructor and filled by reset.
     */
    ItemSelector waterRow = new ItemSelector(this, volumeUnits, 0);
    ItemSelector sugarRow = new ItemSelector(this, massUnits, 0);
    ItemSelector acidRow = new ItemSelector(this, massUnits, 0);
    ItemSelector concentrateRow = new ItemSelector(this, volumeUnits, 0);
    JComboBox acidTypeCombo = new JComboBox();
    JComboBox sweetenerCombo = new JComboBox();
    /**
     * Input pair of the sweetener SG row now shown; updateSweetenerLayout removes the old pair
     * from ingredientPanel before repointing these.
     */
    Component sweetenerField;
    Component sweetenerUnitField;
    /**
     * Output pair placed in the sweetener-required table row: the sugar row for sugar and honey,
     * the concentrate row for concentrate.
     */
    Component sugarField;
    Component sugarUnitField;
    /**
     * Copies of the combo selections, refreshed by updateAcidLabel, updateSweetenerLayout and
     * updateVolumeLayout; reset reads only these, never the combos.
     */
    int acidTypeIndex = 0;
    int sweetenerIndex = 0;
    int volumeBasisIndex = 0;
    /**
     * Working values for one reset run, read from the rows or computed there.
     */
    double initialAcidity = 0.0;
    double targetAcidity = 0.0;
    double initialVolume = 0.0;
    double targetVolume = 0.0;
    double initialSg = 1.0;
    double targetSg = 1.0;
    double waterVolume = 0.0;
    double concentrateVolume = 0.0;
    double sugarWeight = 0.0;
    double acidRequired = 0.0;
    /**
     * Points forms of the SGs from inverseCorrection; the mass balances in reset work with these
     * while the rows hold SG.
     */
    double initialSgPoints = 0.0;
    double targetSgPoints = 0.0;
    /**
     * Volume needed by the sugar balance (candidate) and by the acid balance (acid volume), one
     * pair per volume basis; reset zeroes all four before solving.
     */
    double targetVolumeCandidate = 0.0;
    double initialVolumeCandidate = 0.0;
    double targetAcidVolume = 0.0;
    double initialAcidVolume = 0.0;
    /**
     * Index-aligned with the acid names in the acid combo; entry 0 is the reference the acid
     * amount is scaled to.
     */
    double[] acidMolarMasses = { 150.09, 134.09, 192.12, 152.00 };
    double[] acidValences = { 2.00, 2.00, 3.00, 2.20 };
    /**
     * Start values only; resetValues and each reset run overwrite the SG and points fields.
     */
    double sweetenerSg = refractiveRatio;
    double honeySg = 1.414210406;
    double concentrateSg = 1.288731005;
    double sweetenerPoints = 100.00;
    /**
     * Set by reset when any input check fails; the outputs are then zeroed and shown in red.
     */
    boolean inputInvalid = false;

/**
 * Builds ingredientPanel (acid type, sweetener and its SG row) and tablePanel (value and unit
 * columns for inputs and outputs), and sets the combo selections only after both panels are
 * filled.
 */
public AmeliorationCalculator() {
    super(" Amelioration Calculator ");
    this.ingredientPanel = new JPanel();
    this.ingredientPanel.setLayout(this.ingredientLayout);
    String[] acidNames = { "Tartaric Acid", "Malic Acid", "Citric Acid", "Acid Blend" };
    this.acidTypeCombo = new JComboBox(acidNames);
    this.acidTypeCombo.setSelectedIndex( 0 );
    this.acidTypeCombo.addActionListener( new CalculatorActionListener( this ) );
    this.acidTypeCombo.setPreferredSize( new Dimension( 100, 20 ) );
    this.acidTypeCombo.setFocusable( false );
    String[] sweetenerNames = { "Sugar", "Honey", "Concentrate" };
    this.sweetenerCombo = new JComboBox(sweetenerNames);
    this.sweetenerCombo.addActionListener( new CalculatorActionListener( this ) );
    this.sweetenerCombo.setPreferredSize( new Dimension( 100, 20 ) );
    this.sweetenerCombo.setFocusable( false );
    this.atLabel.setPreferredSize( new Dimension( 15, 20 ) );
    this.atLabel.setHorizontalAlignment(JLabel.RIGHT);
    this.sweetenerSpacer1.setPreferredSize( new Dimension( 15, 20 ) );
    this.sweetenerRowA.inputField.setPreferredSize( new Dimension( 60, 20 ) );
    this.sweetenerRowB.inputField.setPreferredSize( new Dimension( 60, 20 ) );
    this.sweetenerSpacer2.setPreferredSize( new Dimension( 60, 20 ) );
    // Both sweetener SG rows start on the gravityUnits oneIndex entry and drop combo item 15, so
    // they offer one entry fewer than the other gravity rows.
    this.sweetenerRowA.combo.setSelectedIndex( this.gravityUnits.oneIndex );
    this.sweetenerRowA.combo.setPreferredSize( new Dimension( 170, 20 ) );
    this.sweetenerRowA.combo.removeItemAt( 15 );
    this.sweetenerRowB.combo.setSelectedIndex( this.gravityUnits.oneIndex );
    this.sweetenerRowB.combo.setPreferredSize( new Dimension( 170, 20 ) );
    this.sweetenerRowB.combo.removeItemAt( 15 );
    this.sweetenerSpacer3.setPreferredSize( new Dimension( 170, 20 ) );
    // Row A is the pair tracked at start; updateSweetenerLayout repoints this pair when honey or
    // concentrate is picked.
    this.sweetenerField = this.sweetenerRowA.inputField;
    this.sweetenerUnitField = this.sweetenerRowA.combo;
    String[] volumeNames = { "Initial Volume", "Target Volume" };
    this.volumeCombo = new JComboBox(volumeNames);
    this.volumeCombo.addActionListener( new CalculatorActionListener( this ) );
    this.volumeCombo.setPreferredSize( new Dimension( 140, 20 ) );
    this.volumeCombo.setFocusable( false );
    this.tablePanel = new JPanel();
    this.tablePanel.setLayout(this.ingredientLayout);
    JLabel cornerLabel = new JLabel( " " );
    JLabel valueHeaderLabel = new JLabel( " Value " );
    JLabel unitsHeaderLabel = new JLabel( " Units " );
    cornerLabel.setHorizontalAlignment(JLabel.CENTER);
    valueHeaderLabel.setHorizontalAlignment(JLabel.CENTER);
    unitsHeaderLabel.setHorizontalAlignment(JLabel.CENTER);
    this.statusLabel.setForeground(Color.RED);
    // The sugar output is the pair placed in table row 7 at start.
    this.sugarField = this.sugarRow.inputField;
    this.sugarUnitField = this.sugarRow.combo;
    cornerLabel.setPreferredSize( new Dimension( 140, 20 ) );
    // Value and unit columns share fixed widths across rows so the table columns line up.
    Dimension valueFieldSize = new Dimension( 75, 20 );
    this.initialAcidityRow.inputField.setPreferredSize( valueFieldSize );
    this.targetAcidityRow.inputField.setPreferredSize( valueFieldSize );
    this.initialSgRow.inputField.setPreferredSize( valueFieldSize );
    this.targetSgRow.inputField.setPreferredSize( valueFieldSize );
    this.initialVolumeRow.inputField.setPreferredSize( valueFieldSize );
    this.targetVolumeRow.inputField.setPreferredSize( valueFieldSize );
    this.waterRow.inputField.setPreferredSize( valueFieldSize );
    this.sugarRow.inputField.setPreferredSize( valueFieldSize );
    this.concentrateRow.inputField.setPreferredSize( valueFieldSize );
    this.acidRow.inputField.setPreferredSize( valueFieldSize );
    Dimension unitFieldSize = new Dimension( 180, 20 );
    this.initialAcidityRow.combo.setPreferredSize( unitFieldSize );
    this.targetAcidityRow.combo.setPreferredSize( unitFieldSize );
    this.initialSgRow.combo.setPreferredSize( unitFieldSize );
    this.targetSgRow.combo.setPreferredSize( unitFieldSize );
    this.initialVolumeRow.combo.setPreferredSize( unitFieldSize );
    this.targetVolumeRow.combo.setPreferredSize( unitFieldSize );
    this.waterRow.combo.setPreferredSize( unitFieldSize );
    this.sugarRow.combo.setPreferredSize( unitFieldSize );
    this.concentrateRow.combo.setPreferredSize( unitFieldSize );
    this.acidRow.combo.setPreferredSize( unitFieldSize );
    // Each row gets three unit indices, one per unit system, as the volume rows show (US gallons,
    // UK gallons, liters) and the mass rows (pounds, pounds, kilograms); setUnits later passes a
    // unitIndex to restoreSelection on these rows.
    this.sweetenerRowA.setIndices( this.gravityUnits.oneIndex, this.gravityUnits.oneIndex, this.gravityUnits.oneIndex );
    this.sweetenerRowB.setIndices( this.gravityUnits.oneIndex, this.gravityUnits.oneIndex, this.gravityUnits.oneIndex );
    this.initialAcidityRow.setIndices( this.acidUnits.gramIndex, this.acidUnits.gramIndex, this.acidUnits.gramIndex );
    this.targetAcidityRow.setIndices( this.acidUnits.gramIndex, this.acidUnits.gramIndex, this.acidUnits.gramIndex );
    this.initialSgRow.setIndices( this.gravityUnits.zeroIndex, this.gravityUnits.zeroIndex, this.gravityUnits.zeroIndex );
    this.targetSgRow.setIndices( this.gravityUnits.zeroIndex, this.gravityUnits.zeroIndex, this.gravityUnits.zeroIndex );
    this.initialVolumeRow.setIndices( this.volumeUnits.usGallonsIndex, this.volumeUnits.ukGallonsIndex, this.volumeUnits.litersIndex );
    this.targetVolumeRow.setIndices( this.volumeUnits.usGallonsIndex, this.volumeUnits.ukGallonsIndex, this.volumeUnits.litersIndex );
    this.waterRow.setIndices( this.volumeUnits.usGallonsIndex, this.volumeUnits.ukGallonsIndex, this.volumeUnits.litersIndex );
    this.sugarRow.setIndices( this.massUnits.poundsIndex, this.massUnits.poundsIndex, this.massUnits.kilogramsIndex );
    this.concentrateRow.setIndices( this.volumeUnits.usGallonsIndex, this.volumeUnits.ukGallonsIndex, this.volumeUnits.litersIndex );
    this.acidRow.setIndices( this.massUnits.ouncesIndex, this.massUnits.ouncesIndex, this.massUnits.gramsIndex );
    // Computed rows are read-only; updateVolumeLayout later swaps editability between the initial
    // and target volume rows.
    this.targetVolumeRow.inputField.setEditingEnabled( false );
    this.waterRow.inputField.setEditingEnabled( false );
    this.sugarRow.inputField.setEditingEnabled( false );
    this.concentrateRow.inputField.setEditingEnabled( false );
    this.acidRow.inputField.setEditingEnabled( false );
    // Cells stretch both ways with a 2-pixel gap on every side.
    gridConstraints.fill = GridBagConstraints.BOTH;
    gridConstraints.weightx = 0.5D;
    gridConstraints.insets = new Insets( 2, 2, 2, 2 );
    gridConstraints.ipady = 0;
    gridConstraints.gridy = 0;
    gridConstraints.gridx = 0;
    this.ingredientPanel.add( this.acidTypeLabel, this.gridConstraints );
    gridConstraints.gridx = 1;
    this.ingredientPanel.add( this.acidTypeCombo, this.gridConstraints );
    gridConstraints.gridy = 1;
    gridConstraints.gridx = 0;
    this.ingredientPanel.add( this.sweetenerLabel, this.gridConstraints );
    gridConstraints.gridx = 1;
    this.ingredientPanel.add( this.sweetenerCombo, this.gridConstraints );
    gridConstraints.gridx = 2;
    this.ingredientPanel.add( this.sweetenerSpacer1, this.gridConstraints );
    gridConstraints.gridx = 3;
    this.ingredientPanel.add( this.sweetenerSpacer2, this.gridConstraints );
    gridConstraints.gridx = 4;
    this.ingredientPanel.add( this.sweetenerSpacer3, this.gridConstraints );
    // The table starts its own grid at row 0: a header row, then one input or output row per line
    // down to row 9.
    gridConstraints.gridy = 0;
    gridConstraints.gridx = 0;
    this.tablePanel.add( cornerLabel, this.gridConstraints );
    gridConstraints.gridx = 1;
    this.tablePanel.add( valueHeaderLabel, this.gridConstraints );
    gridConstraints.gridx = 2;
    this.tablePanel.add( unitsHeaderLabel, this.gridConstraints );
    gridConstraints.gridy = 1;
    gridConstraints.gridx = 0;
    this.tablePanel.add( this.targetAcidityLabel, this.gridConstraints );
    gridConstraints.gridx = 1;
    this.tablePanel.add( this.targetAcidityRow.inputField, this.gridConstraints );
    gridConstraints.gridx = 2;
    this.tablePanel.add( this.targetAcidityRow.combo, this.gridConstraints );
    gridConstraints.gridy = 2;
    gridConstraints.gridx = 0;
    this.tablePanel.add( this.initialAcidityLabel, this.gridConstraints );
    gridConstraints.gridx = 1;
    this.tablePanel.add( this.initialAcidityRow.inputField, this.gridConstraints );
    gridConstraints.gridx = 2;
    this.tablePanel.add( this.initialAcidityRow.combo, this.gridConstraints );
    gridConstraints.gridy = 3;
    gridConstraints.gridx = 0;
    this.tablePanel.add( this.targetSgLabel, this.gridConstraints );
    gridConstraints.gridx = 1;
    this.tablePanel.add( this.targetSgRow.inputField, this.gridConstraints );
    gridConstraints.gridx = 2;
    this.tablePanel.add( this.targetSgRow.combo, this.gridConstraints );
    gridConstraints.gridy = 4;
    gridConstraints.gridx = 0;
    this.tablePanel.add( this.initialSgLabel, this.gridConstraints );
    gridConstraints.gridx = 1;
    this.tablePanel.add( this.initialSgRow.inputField, this.gridConstraints );
    gridConstraints.gridx = 2;
    this.tablePanel.add( this.initialSgRow.combo, this.gridConstraints );
    gridConstraints.gridy = 5;
    gridConstraints.gridx = 0;
    // The volume combo stands in for a label in row 5, so the row's caption is itself the basis
    // selector.
    this.tablePanel.add( this.volumeCombo, this.gridConstraints );
    gridConstraints.gridx = 1;
    this.tablePanel.add( this.initialVolumeRow.inputField, this.gridConstraints );
    gridConstraints.gridx = 2;
    this.tablePanel.add( this.initialVolumeRow.combo, this.gridConstraints );
    gridConstraints.gridy = 6;
    gridConstraints.gridx = 0;
    this.tablePanel.add( this.waterRequiredLabel, this.gridConstraints );
    gridConstraints.gridx = 1;
    this.tablePanel.add( this.waterRow.inputField, this.gridConstraints );
    gridConstraints.gridx = 2;
    this.tablePanel.add( this.waterRow.combo, this.gridConstraints );
    gridConstraints.gridy = 7;
    gridConstraints.gridx = 0;
    this.tablePanel.add( this.sweetenerRequiredLabel, this.gridConstraints );
    gridConstraints.gridx = 1;
    this.tablePanel.add( this.sugarField, this.gridConstraints );
    gridConstraints.gridx = 2;
    this.tablePanel.add( this.sugarUnitField, this.gridConstraints );
    gridConstraints.gridy = 8;
    gridConstraints.gridx = 0;
    this.tablePanel.add( this.tartaricRequiredLabel, this.gridConstraints );
    gridConstraints.gridx = 1;
    this.tablePanel.add( this.acidRow.inputField, this.gridConstraints );
    gridConstraints.gridx = 2;
    this.tablePanel.add( this.acidRow.combo, this.gridConstraints );
    gridConstraints.gridy = 9;
    gridConstraints.gridx = 0;
    this.tablePanel.add( this.resultingVolumeLabel, this.gridConstraints );
    gridConstraints.gridx = 1;
    this.tablePanel.add( this.targetVolumeRow.inputField, this.gridConstraints );
    gridConstraints.gridx = 2;
    this.tablePanel.add( this.targetVolumeRow.combo, this.gridConstraints );
    // Status spans all three columns; gridwidth goes back to 1 so later adds by the layout methods
    // occupy one cell each.
    gridConstraints.gridy = 10;
    gridConstraints.gridx = 0;
    gridConstraints.gridwidth = 3;
    this.tablePanel.add( this.statusLabel, this.gridConstraints );
    gridConstraints.gridwidth = 1;
    this.add(this.ingredientPanel);
    this.add(this.tablePanel);
    // Selections set here come after every component is placed, so any listener call they trigger
    // finds the panels complete.
    this.acidTypeCombo.setSelectedIndex( 0 );
    this.volumeCombo.setSelectedIndex( 0 );
    this.sweetenerCombo.setSelectedIndex( 0 );
}
    /**
     * Points the SG and acidity rows at the given unit indices, then hands unitIndex to
     * restoreSelection on every input and output row; the two sweetener SG rows are left as they
     * are.
     */
    public void setUnits(int unitIndex, int sgIndex, int acidityIndex) {
        this.initialSgRow.setIndices( sgIndex, sgIndex, sgIndex );
        this.targetSgRow.setIndices( sgIndex, sgIndex, sgIndex );
        this.initialAcidityRow.setIndices( acidityIndex, acidityIndex, acidityIndex );
        this.targetAcidityRow.setIndices( acidityIndex, acidityIndex, acidityIndex );
        this.initialAcidityRow.restoreSelection( unitIndex );
        this.targetAcidityRow.restoreSelection( unitIndex );
        this.initialSgRow.restoreSelection( unitIndex );
        this.targetSgRow.restoreSelection( unitIndex );
        this.initialVolumeRow.restoreSelection( unitIndex );
        this.targetVolumeRow.restoreSelection( unitIndex );
        this.waterRow.restoreSelection( unitIndex );
        this.sugarRow.restoreSelection( unitIndex );
        this.concentrateRow.restoreSelection( unitIndex );
        this.acidRow.restoreSelection( unitIndex );
    }
    /**
     * Restores defaults: sweetener SG from correctionFactor at 100 points for sugar, 80 for honey
     * and 60 for concentrate, acidity 0, SG 1.00 and every volume and output 0. Only the row
     * values carry into the next reset, which rereads honeySg and concentrateSg from rows A and B.
     */
    public void resetValues() {
        this.sweetenerSg = correctionFactor( 100.00 );
        this.honeySg = correctionFactor( 80.00 );
        this.concentrateSg = correctionFactor( 60.00 );
        this.sweetenerRowA.setValue( correctionFactor( 80.00 ) );
        this.sweetenerRowB.setValue( correctionFactor( 60.00 ) );
        this.initialAcidityRow.setValue( 0.00 );
        this.targetAcidityRow.setValue( 0.00 );
        this.initialSgRow.setValue( 1.00 );
        this.targetSgRow.setValue( 1.00 );
        this.initialVolumeRow.setValue( 0.00 );
        this.targetVolumeRow.setValue( 0.00 );
        this.waterRow.setValue( 0.00 );
        this.sugarRow.setValue( 0.00 );
        this.concentrateRow.setValue( 0.00 );
        this.acidRow.setValue( 0.00 );
    }
    /**
     * Recomputes every output from the current rows in three stages: read and clamp inputs and
     * pick the sweetener SG, validate, then solve the volume and mass balances for the chosen
     * basis and write the results back to the rows.
     */
    @Override
    public void reset() {
        // reset takes honeySg and concentrateSg from the SG rows, so the values stored in these
        // fields matter only until the first run.
        this.honeySg = this.sweetenerRowA.value;
        this.concentrateSg = this.sweetenerRowB.value;
        this.initialAcidity = this.initialAcidityRow.value;
        this.targetAcidity = this.targetAcidityRow.value;
        this.initialSg = this.initialSgRow.value;
        this.targetSg = this.targetSgRow.value;
        // Negative volumes are clamped to 0.
        this.initialVolume = Math.max( this.initialVolumeRow.value, 0.00 );
        this.targetVolume = Math.max( this.targetVolumeRow.value, 0.00 );
        // Index 0 is sugar at a fixed 100 points via correctionFactor; 1 and 2 take the honey or
        // concentrate SG from their rows.
        switch ( this.sweetenerIndex ) {
            case 0:
                this.sweetenerSg = correctionFactor( 100.00 );
                break;
            case 1:
                this.sweetenerSg = this.honeySg;
                break;
            case 2:
                this.sweetenerSg = this.concentrateSg;
                this.sugarWeight = this.concentrateVolume * this.concentrateSg * this.waterDensityFactor;
                this.sugarRow.setValue( this.sugarWeight );
                break;
        }
        // Converting the three SGs to points here lets the balances below work in points.
        this.sweetenerPoints = inverseCorrection( this.sweetenerSg );
        this.initialSgPoints = inverseCorrection( this.initialSg );
        this.targetSgPoints = inverseCorrection( this.targetSg );
        // Clears the previous run's error flag, red text and message before validating.
        this.inputInvalid = false;
        Color color = UIManager.getColor( "FormattedTextField.foreground" );
        this.targetVolumeRow.inputField.setForeground( color );
        this.initialVolumeRow.inputField.setForeground( color );
        this.waterRow.inputField.setForeground( color );
        this.sugarRow.inputField.setForeground( color );
        this.concentrateRow.inputField.setForeground( color );
        this.acidRow.inputField.setForeground( color );
        this.statusLabel.setText( " " );
        // The accepted sweetener SG is above 1 and at most refractiveRatio. This check stands
        // alone, so a later failing check in the chain below replaces its message; inputInvalid
        // stays true either way and the status shows the last message set.
        if ( ( this.sweetenerSg <= 1.000000000 ) || ( this.sweetenerSg > this.refractiveRatio ) ) {
            this.inputInvalid = true;
            this.statusLabel.setText( " The sweetener SG is out of range." );
        }
        // These checks run in order and stop at the first failure: each acidity must lie in 0 to
        // 100, each SG strictly between wavelengthFactor and refractiveRatio, and a target SG at
        // or below 1.0 is refused when the initial SG is above 1.0.
        if ( ( this.targetAcidity < 0.0 ) || ( this.targetAcidity > 100.0 ) ) {
            this.inputInvalid = true;
            this.statusLabel.setText( " The target acidity is out of range." );
        } else if ( ( this.initialAcidity < 0.0 ) || ( this.initialAcidity > 100.0 ) ) {
            this.inputInvalid = true;
            this.statusLabel.setText( " The initial acidity is out of range." );
        } else if ( ( this.targetSg >= this.refractiveRatio ) || ( this.targetSg <= this.wavelengthFactor ) ) {
            this.inputInvalid = true;
            this.statusLabel.setText( " The target SG is out of range." );
        } else if ( ( this.initialSg >= this.refractiveRatio ) || ( this.initialSg <= this.wavelengthFactor ) ) {
            this.inputInvalid = true;
            this.statusLabel.setText( " The initial SG is out of range." );
        } else if ( ( this.targetSg <= 1.000000000 ) && ( this.initialSg > 1.000000000 ) ) {
            this.inputInvalid = true;
            this.statusLabel.setText( " The target SG must be greater than 1.0." );
        }
        // Candidates and acid volumes restart at zero on every run, so a branch that assigns
        // nothing yields 0 rather than an earlier result.
        this.initialVolumeCandidate = 0.00;
        this.targetVolumeCandidate = 0.00;
        this.initialAcidVolume = 0.00;
        this.targetAcidVolume = 0.00;
        // Basis 0 solves for the resulting volume from the initial volume; basis 1 solves for the
        // initial must needed to reach the target volume. Once the pair of volumes is known, both
        // use the same sugar, water and acid formulas.
        switch ( this.volumeBasisIndex ) {
            case 0:
                // On bad input every computed output is zeroed and coloured red; the zeros are
                // still written to the rows after the switch.
                if ( this.inputInvalid == true ) {
                    this.targetVolume = 0.00;
                    this.waterVolume = 0.00;
                    this.sugarWeight = 0.00;
                    this.concentrateVolume = 0.00;
                    this.acidRequired = 0.00;
                    this.targetVolumeRow.inputField.setForeground( Color.RED );
                    this.waterRow.inputField.setForeground( Color.RED );
                    this.sugarRow.inputField.setForeground( Color.RED );
                    this.concentrateRow.inputField.setForeground( Color.RED );
                    this.acidRow.inputField.setForeground( Color.RED );
                } else {
                    // When points rise, the resulting volume is chosen so that volume × SG ×
                    // (sweetener points − points) is the same before and after. Example: 10 at SG
                    // 1.10 and 20 points, target SG 1.10 at 28 points, sweetener 100: 10×1.10×80 ÷
                    // (1.10×72) ≈ 11.11.
                    if ( this.targetSgPoints >= this.initialSgPoints ) {
                        this.initialVolumeCandidate = ( this.initialVolume * this.initialSg * ( this.sweetenerPoints - this.initialSgPoints ) ) / ( this.targetSg * ( this.sweetenerPoints - this.targetSgPoints ) );
                    } else if ( this.targetSgPoints > 0.00000000 ) {
                        this.initialVolumeCandidate = ( this.initialVolume * this.initialSg * this.initialSgPoints ) / ( this.targetSg * this.targetSgPoints );
                    }
                    // Lowering acidity dilutes, so volume × acidity is held: 10 at 9 down to a
                    // target of 6 gives 15. A target of 0 leaves 0, and a target at or above the
                    // initial needs no extra volume.
                    if ( this.targetAcidity < this.initialAcidity ) {
                        if ( this.targetAcidity > 0.00000000 ) {
                            this.initialAcidVolume = ( this.initialVolume * this.initialAcidity ) / this.targetAcidity;
                        }
                    } else {
                        this.initialAcidVolume = this.initialVolume;
                    }
                    // The larger need wins. With the examples, max(15, 11.11) is 15; the acid
                    // formula then gives 0 because 15×6 equals 10×9.
                    this.targetVolume = Math.max( this.initialAcidVolume, this.initialVolumeCandidate );
                    // Sweetener mass from a points balance: (final mass × target points − initial
                    // mass × initial points) ÷ sweetener points, with volume × SG ×
                    // waterDensityFactor taken as mass. With the examples and a factor of 1:
                    // (16.5×28 − 11×20) ÷ 100 = 2.42.
                    this.sugarWeight = ( ( ( ( ( this.targetVolume * this.targetSg * this.waterDensityFactor ) * this.targetSgPoints ) - ( ( this.initialVolume * this.initialSg * this.waterDensityFactor ) * this.initialSgPoints ) ) ) / this.sweetenerPoints );
                    // Concentrate volume is that mass spread at the concentrate SG, computed
                    // whichever sweetener is shown.
                    this.concentrateVolume = ( ( this.sugarWeight / this.concentrateSg ) / this.waterDensityFactor );
                    // The rest of the mass gain is water, shown in waterRow.
                    this.waterVolume = ( ( ( ( this.targetVolume * this.targetSg * this.waterDensityFactor ) - ( ( this.initialVolume * this.initialSg * this.waterDensityFactor ) ) ) - this.sugarWeight ) / this.waterDensityFactor );
                    // Acid amount is scaled relative to tartaric acid by valence per molar mass
                    this.acidRequired = 1.0E-3 * ((this.targetVolume * this.targetAcidity) - ((this.initialVolume * this.initialAcidity))) * (this.acidValences[0] / this.acidMolarMasses[0]) / (this.acidValences[this.acidTypeIndex] / this.acidMolarMasses[this.acidTypeIndex]);
                }
                // Only the solved volume is written here; the other outputs are written after the
                // switch for both bases.
                this.targetVolumeRow.setValue( this.targetVolume );
                break;
            // Mirror of basis 0: the same two balances are solved for the initial volume instead.
            case 1:
                if ( this.inputInvalid == true ) {
                    this.initialVolume = 0.00;
                    this.waterVolume = 0.00;
                    this.sugarWeight = 0.00;
                    this.concentrateVolume = 0.00;
                    this.acidRequired = 0.00;
                    this.initialVolumeRow.inputField.setForeground( Color.RED );
                    this.waterRow.inputField.setForeground( Color.RED );
                    this.sugarRow.inputField.setForeground( Color.RED );
                    this.concentrateRow.inputField.setForeground( Color.RED );
                    this.acidRow.inputField.setForeground( Color.RED );
                }
                else {
                    if ( this.targetSgPoints >= this.initialSgPoints ) {
                        // Same held quantity as basis 0, inverted: target volume × target SG ×
                        // (sweetener − target points) ÷ (initial SG × (sweetener − initial
                        // points)).
                        this.targetVolumeCandidate = ( this.targetVolume * this.targetSg * ( this.sweetenerPoints - this.targetSgPoints ) ) / ( this.initialSg * ( this.sweetenerPoints - this.initialSgPoints ) );
                    } else if ( this.targetSgPoints > 0.00000000 ) {
                        // Water-only case; a target of 0 points or below leaves the candidate at
                        // 0, which the min below then picks, so the initial volume becomes 0.
                        this.targetVolumeCandidate = ( this.targetVolume * this.targetSg * this.targetSgPoints ) / ( this.initialSg * this.initialSgPoints );
                    }
                    // The acid dilution run backward: 15 at a target of 6 from an initial 9 needs
                    // 10 of must; a target of 0 again leaves 0.
                    if ( this.targetAcidity < this.initialAcidity ) {
                        if ( this.targetAcidity > 0.00000000 ) {
                            this.targetAcidVolume = ( this.targetVolume * this.targetAcidity ) / this.initialAcidity;
                        }
                    } else {
                        this.targetAcidVolume = this.targetVolume;
                    }
                    // The smaller starting volume wins, the mirror of the max in basis 0.
                    this.initialVolume = Math.min( this.targetAcidVolume, this.targetVolumeCandidate );
                    // From here on the formulas match basis 0, using the solved initial volume.
                    this.sugarWeight = ( ( ( ( ( this.targetVolume * this.targetSg * this.waterDensityFactor ) * this.targetSgPoints ) - ( ( this.initialVolume * this.initialSg * this.waterDensityFactor ) * this.initialSgPoints ) ) ) / this.sweetenerPoints );
                    this.concentrateVolume = ( ( this.sugarWeight / this.concentrateSg ) / this.waterDensityFactor );
                    this.waterVolume = ( ( ( ( this.targetVolume * this.targetSg * this.waterDensityFactor ) - ( ( this.initialVolume * this.initialSg * this.waterDensityFactor ) ) ) - this.sugarWeight ) / this.waterDensityFactor );
                    // The acid mass is 1.0E-3 × (target volume × acidity − initial volume ×
                    // acidity), scaled by (valence ÷ molar mass) of entry 0 over that of the
                    // chosen acid: the second entry gives 134.09 ÷ 150.09 ≈ 0.893, the third
                    // 384.24 ÷ 450.27 ≈ 0.853.
                    this.acidRequired = 1.0E-3 * ((this.targetVolume * this.targetAcidity) - ((this.initialVolume * this.initialAcidity))) * (this.acidValences[0] / this.acidMolarMasses[0]) / (this.acidValences[this.acidTypeIndex] / this.acidMolarMasses[this.acidTypeIndex]);
                }
                // Writes the solved initial volume back into its row, which is read-only on this
                // basis.
                this.initialVolumeRow.setValue( this.initialVolume );
                break;
        }
        // Both bases end here: results, or zeros after a failed check, go to the output rows.
        this.waterRow.setValue( this.waterVolume );
        this.sugarRow.setValue( this.sugarWeight );
        this.concentrateRow.setValue( this.concentrateVolume );
        this.acidRow.setValue( this.acidRequired );
    }
    /**
     * Copies the acid combo index into acidTypeIndex, which reset uses to pick the valence and
     * molar mass, and renames the acid output row to match.
     */
    public void updateAcidLabel() {
        this.acidTypeIndex = this.acidTypeCombo.getSelectedIndex();
        switch ( this.acidTypeIndex ) {
            case 0:
                this.tartaricRequiredLabel.setText( " Tartaric Acid Required " );
                break;
            case 1:
                this.tartaricRequiredLabel.setText( " Malic Acid Required " );
                break;
            case 2:
                this.tartaricRequiredLabel.setText( " Citric Acid Required " );
                break;
            case 3:
                this.tartaricRequiredLabel.setText( " Acid Blend Required " );
                break;
        }
    }
    /**
     * Syncs sweetenerIndex and rebuilds columns 2 to 4 of ingredientPanel row 1: spacers for
     * sugar, or an @ label with the honey (row A) or concentrate (row B) SG input. It also
     * repoints sugarField and sugarUnitField, which the caller then places in the table.
     */
    public void updateSweetenerLayout() {
        this.sweetenerIndex = this.sweetenerCombo.getSelectedIndex();
        // Removal uses the old references before they are repointed; removing a component that is
        // not a child does nothing, so absent spacers or a missing @ label cause no harm.
        this.ingredientPanel.remove( this.sweetenerSpacer1 );
        this.ingredientPanel.remove( this.sweetenerSpacer2 );
        this.ingredientPanel.remove( this.sweetenerSpacer3 );
        this.ingredientPanel.remove( this.atLabel );
        this.ingredientPanel.remove( this.sweetenerField );
        this.ingredientPanel.remove( this.sweetenerUnitField );
        switch ( this.sweetenerIndex ) {
            case 0:
                // Sugar takes no SG input; the spacers keep the row as wide as in the other cases.
                this.gridConstraints.gridy = 1;
                this.gridConstraints.gridx = 2;
                this.ingredientPanel.add( this.sweetenerSpacer1, this.gridConstraints );
                this.gridConstraints.gridx = 3;
                this.ingredientPanel.add( this.sweetenerSpacer2, this.gridConstraints );
                this.gridConstraints.gridx = 4;
                this.ingredientPanel.add( this.sweetenerSpacer3, this.gridConstraints );
                this.sweetenerRequiredLabel.setText( " Sugar Required " );
                this.sugarField = this.sugarRow.inputField;
                this.sugarUnitField = this.sugarRow.combo;
                break;
            case 1:
                this.sweetenerField = this.sweetenerRowA.inputField;
                this.sweetenerUnitField = this.sweetenerRowA.combo;
                this.gridConstraints.gridy = 1;
                this.gridConstraints.gridx = 2;
                this.ingredientPanel.add( this.atLabel, this.gridConstraints );
                this.gridConstraints.gridx = 3;
                this.ingredientPanel.add( this.sweetenerField, this.gridConstraints );
                this.gridConstraints.gridx = 4;
                this.ingredientPanel.add( this.sweetenerUnitField, this.gridConstraints );
                this.sweetenerRequiredLabel.setText( " Honey Required " );
                // Honey is still reported as a mass, so the sugar row is reused under a honey
                // label.
                this.sugarField = this.sugarRow.inputField;
                this.sugarUnitField = this.sugarRow.combo;
                break;
            case 2:
                this.sweetenerField = this.sweetenerRowB.inputField;
                this.sweetenerUnitField = this.sweetenerRowB.combo;
                this.gridConstraints.gridy = 1;
                this.gridConstraints.gridx = 2;
                this.ingredientPanel.add( this.atLabel, this.gridConstraints );
                this.gridConstraints.gridx = 3;
                this.ingredientPanel.add( this.sweetenerField, this.gridConstraints );
                this.gridConstraints.gridx = 4;
                this.ingredientPanel.add( this.sweetenerUnitField, this.gridConstraints );
                this.sweetenerRequiredLabel.setText( " Concentrate Required " );
                // Concentrate is reported as a volume from the concentrate row.
                this.sugarField = this.concentrateRow.inputField;
                this.sugarUnitField = this.concentrateRow.combo;
                break;
        }
    }
    /**
     * Full relayout run on every combo action: syncs all three index fields, rebuilds table rows 5
     * to 9 for the chosen basis and refreshes both panels.
     */
    public void updateVolumeLayout() {
        this.volumeBasisIndex = this.volumeCombo.getSelectedIndex();
        // Everything movable comes out first, using the current sugarField pair;
        // updateSweetenerLayout below may repoint that pair, so calling it before these removals
        // would leave the old output row in the table.
        this.tablePanel.remove( this.mustRequiredLabel );
        this.tablePanel.remove( this.initialVolumeRow.inputField );
        this.tablePanel.remove( this.initialVolumeRow.combo );
        this.tablePanel.remove( this.resultingVolumeLabel );
        this.tablePanel.remove( this.targetVolumeRow.inputField );
        this.tablePanel.remove( this.targetVolumeRow.combo );
        this.tablePanel.remove( this.waterRequiredLabel );
        this.tablePanel.remove( this.waterRow.inputField );
        this.tablePanel.remove( this.waterRow.combo );
        this.tablePanel.remove( this.tartaricRequiredLabel );
        this.tablePanel.remove( this.acidRow.inputField );
        this.tablePanel.remove( this.acidRow.combo );
        this.tablePanel.remove(this.sweetenerRequiredLabel);
        this.tablePanel.remove(this.sugarField);
        this.tablePanel.remove(this.sugarUnitField);
        this.updateAcidLabel();
        this.updateSweetenerLayout();
        // Basis 0: the initial volume is editable in row 5, the outputs fill rows 6 to 8 and the
        // resulting volume sits in row 9.
        switch ( this.volumeBasisIndex ) {
            case 0:
                this.targetVolumeRow.inputField.setEditingEnabled( false );
                this.initialVolumeRow.inputField.setEditingEnabled( true );
                this.gridConstraints.gridy = 5;
                this.gridConstraints.gridx = 1;
                this.tablePanel.add( this.initialVolumeRow.inputField, this.gridConstraints );
                this.gridConstraints.gridx = 2;
                this.tablePanel.add( this.initialVolumeRow.combo, this.gridConstraints );
                this.gridConstraints.gridy = 6;
                this.gridConstraints.gridx = 0;
                this.tablePanel.add(this.waterRequiredLabel, this.gridConstraints );
                this.gridConstraints.gridx = 1;
                this.tablePanel.add( this.waterRow.inputField, this.gridConstraints );
                this.gridConstraints.gridx = 2;
                this.tablePanel.add( this.waterRow.combo, this.gridConstraints );
                this.gridConstraints.gridy = 7;
                this.gridConstraints.gridx = 0;
                this.tablePanel.add(this.sweetenerRequiredLabel, this.gridConstraints );
                this.gridConstraints.gridx = 1;
                this.tablePanel.add(this.sugarField, this.gridConstraints );
                this.gridConstraints.gridx = 2;
                this.tablePanel.add(this.sugarUnitField, this.gridConstraints );
                this.gridConstraints.gridy = 8;
                this.gridConstraints.gridx = 0;
                this.tablePanel.add(this.tartaricRequiredLabel, this.gridConstraints );
                this.gridConstraints.gridx = 1;
                this.tablePanel.add( this.acidRow.inputField, this.gridConstraints );
                this.gridConstraints.gridx = 2;
                this.tablePanel.add( this.acidRow.combo, this.gridConstraints );
                this.gridConstraints.gridy = 9;
                this.gridConstraints.gridx = 0;
                this.tablePanel.add( this.resultingVolumeLabel, this.gridConstraints );
                this.gridConstraints.gridx = 1;
                this.tablePanel.add( this.targetVolumeRow.inputField, this.gridConstraints );
                this.gridConstraints.gridx = 2;
                this.tablePanel.add( this.targetVolumeRow.combo, this.gridConstraints );
                break;
            // Basis 1: the target volume is editable in row 5, the must required is in row 6 and
            // water, sweetener and acid fill rows 7 to 9; the resulting-volume label is not shown.
            case 1:
                this.targetVolumeRow.inputField.setEditingEnabled( true );
                this.initialVolumeRow.inputField.setEditingEnabled( false );
                this.gridConstraints.gridy = 5;
                this.gridConstraints.gridx = 1;
                this.tablePanel.add( this.targetVolumeRow.inputField, this.gridConstraints );
                this.gridConstraints.gridx = 2;
                this.tablePanel.add( this.targetVolumeRow.combo, this.gridConstraints );
                this.gridConstraints.gridy = 6;
                this.gridConstraints.gridx = 0;
                this.tablePanel.add( this.mustRequiredLabel, this.gridConstraints );
                this.gridConstraints.gridx = 1;
                this.tablePanel.add( this.initialVolumeRow.inputField, this.gridConstraints );
                this.gridConstraints.gridx = 2;
                this.tablePanel.add( this.initialVolumeRow.combo, this.gridConstraints );
                this.gridConstraints.gridy = 7;
                this.gridConstraints.gridx = 0;
                this.tablePanel.add(this.waterRequiredLabel, this.gridConstraints );
                this.gridConstraints.gridx = 1;
                this.tablePanel.add( this.waterRow.inputField, this.gridConstraints );
                this.gridConstraints.gridx = 2;
                this.tablePanel.add( this.waterRow.combo, this.gridConstraints );
                this.gridConstraints.gridy = 8;
                this.gridConstraints.gridx = 0;
                this.tablePanel.add(this.sweetenerRequiredLabel, this.gridConstraints );
                this.gridConstraints.gridx = 1;
                this.tablePanel.add(this.sugarField, this.gridConstraints );
                this.gridConstraints.gridx = 2;
                this.tablePanel.add(this.sugarUnitField, this.gridConstraints );
                this.gridConstraints.gridy = 9;
                this.gridConstraints.gridx = 0;
                this.tablePanel.add(this.tartaricRequiredLabel, this.gridConstraints );
                this.gridConstraints.gridx = 1;
                this.tablePanel.add( this.acidRow.inputField, this.gridConstraints );
                this.gridConstraints.gridx = 2;
                this.tablePanel.add( this.acidRow.combo, this.gridConstraints );
                break;
        }
        // updateComponentTreeUI updates, revalidates and repaints each panel's tree, so the
        // changed rows appear.
        SwingUtilities.updateComponentTreeUI(this.ingredientPanel);
        SwingUtilities.updateComponentTreeUI(this.tablePanel);
    }
}
