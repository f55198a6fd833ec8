/*
 * Builds each Alcohol-tab calculator in US units at 20 C through a factory helper, then types
 * readings into its input fields and checks the text, colour and message each panel shows. Every
 * assertion reads straight after setText, so each test also relies on a field edit setting off the
 * panel's own recalculation. The factories call the setup methods in the order given and finish
 * with reset, so each panel starts from a computed state.
 */
package sysavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/**
 * The Alcohol tab's panels, set up as SysaVex.init does for US units at the default 20 C (68 F),
 * then driven through their input fields.
 */
class AlcoholCalculatorsTest {

   /**
    * Unit index 0 picks the US selections, and resetDefaults fills the inputs before the first
    * reset.
    */
   static PotentialAlcoholCalculator potential() {
      PotentialAlcoholCalculator p = new PotentialAlcoholCalculator();
      p.setUnits(0, 0);
      p.resetDefaults();
      p.reset();
      return p;
   }

   static OimlPanel oiml() {
      OimlPanel p = new OimlPanel();
      p.setUnitIndices(0);
      p.resetInputs();
      // baseTemperature is assigned directly, ahead of switchToAlcoholMode and reset, so the
      // panel's first result is worked out at 20 C.
      p.baseTemperature = 20;
      p.switchToAlcoholMode();
      p.reset();
      return p;
   }

   static HydrometerRefractometerPanel refractometer() {
      HydrometerRefractometerPanel p = new HydrometerRefractometerPanel();
      p.setUnitIndices(0, 0);
      p.resetInputs();
      // Both the base and the reference temperature are set to 20 C before updateDerivedValues and
      // reset run.
      p.baseTemperature = 20;
      p.referenceTemperature = 20;
      p.updateDerivedValues();
      p.reset();
      return p;
   }

   static HydrometerSgDropCalculator sgDrop() {
      HydrometerSgDropCalculator p = new HydrometerSgDropCalculator();
      p.setUnits(0, 0);
      p.resetDefaults();
      p.baseTemperature = 20;
      p.referenceTemperature = 20;
      p.refreshReferenceValues();
      p.reset();
      return p;
   }

   static DryMatterCalculator dryMatter() {
      DryMatterCalculator p = new DryMatterCalculator();
      p.setUnits(0, 0);
      p.resetInputs();
      p.baseTemperature = 20;
      p.referenceTemperature = 20;
      p.updateTemperatures();
      p.reset();
      return p;
   }

   static BoilingPanel boiling() {
      BoilingPanel p = new BoilingPanel();
      p.setUnits(0, 0);
      p.resetDefaults();
      p.baseTemperature = 20;
      p.referenceTemperature = 20;
      p.updateTemperatures();
      p.reset();
      return p;
   }

   /**
    * Reads the displayed text, so the expected strings also pin each panel's rounding, such as one
    * decimal for potential alcohol and two for OIML density.
    */
   static String text(ItemSelector row) {
      return row.inputField.getText();
   }

   @Test
   void potentialAlcoholOfSg1090ByEachMethodAndTheirAverage() {
      PotentialAlcoholCalculator p = potential();
      p.initialSgRow.inputField.setText("1.090");
      assertEquals("12.4", text(p.dubrunfautRow));
      assertEquals("12.3", text(p.margalitRow));
      assertEquals("11.2", text(p.pambianchiRow));
      assertEquals("13.0", text(p.brixResultRow));
      assertEquals("12.1", text(p.averageRow));
      // Confirms the average row was actually added to the panel, not just computed.
      assertNotNull(p.averageRow.inputField.getParent());
   }

   @Test
   void mustBelowOneShowsTheRedMessageAndClearsTheAverage() {
      PotentialAlcoholCalculator p = potential();
      // 1.090 is entered first so the test sees the red 0.0 replace a valid average rather than a
      // fresh panel's state.
      p.initialSgRow.inputField.setText("1.090");
      p.initialSgRow.inputField.setText("0.990");
      assertEquals(" The must SG must be greater than 1.0.", p.messageLabel.getText());
      assertEquals("0.0", text(p.averageRow));
      assertEquals(Color.RED, p.averageRow.inputField.getForeground());
   }

   @Test
   void oimlConvertsAlcoholToDensityAndBack() {
      OimlPanel p = oiml();
      // 68 F is the 20 C base temperature shown in the US unit index.
      assertEquals("68", text(p.temperatureInput));
      p.alcoholInput.inputField.setText("12");
      assertEquals("982.35", text(p.densityInput));
      // Entering a density solves the alcohol back, so either field can serve as the input.
      p.densityInput.inputField.setText("990");
      assertEquals("5.79", text(p.alcoholInput));
   }

   @Test
   void oimlDensityAboveWaterIsRejected() {
      OimlPanel p = oiml();
      // Water at 20 C is about 998 kg/m3 and alcohol only lowers the density, so 1010 fits no
      // strength and alcohol drops to 0 in red.
      p.densityInput.inputField.setText("1010");
      assertEquals(" The density is out of range.", p.messageLabel.getText());
      assertEquals(Color.RED, p.alcoholInput.inputField.getForeground());
      assertEquals("0", text(p.alcoholInput));
   }

   @Test
   void refractometerAndHydrometerGiveRogersonAlcohol() {
      HydrometerRefractometerPanel p = refractometer();
      p.refractometerInput.inputField.setText("10");
      p.hydrometerInput.inputField.setText("1.000");
      assertEquals("14.7", text(p.rogersonAlcoholInput));
      // The BER rows are checked here only for being placed in the panel; their values are
      // asserted in the out-of-range case below.
      assertNotNull(p.berAlcoholInput.inputField.getParent());
      assertNotNull(p.berSolidsInput.inputField.getParent());
   }

   @Test
   void hydrometerOutOfRangeClearsEveryMethodIncludingBer() {
      HydrometerRefractometerPanel p = refractometer();
      p.refractometerInput.inputField.setText("10");
      p.hydrometerInput.inputField.setText("2");
      assertEquals(" The hydrometer reading is out of range.", p.messageLabel.getText());
      assertEquals("0.0", text(p.rogersonAlcoholInput));
      assertEquals("0.0", text(p.berAlcoholInput));
      assertEquals("0.0", text(p.berSolidsInput));
   }

   @Test
   void sgDropGivesBerryAlcoholAndTrueBrix() {
      HydrometerSgDropCalculator p = sgDrop();
      p.initialHydrometerSg.inputField.setText("1.090");
      p.finalHydrometerSg.inputField.setText("0.995");
      assertEquals("13.0", text(p.alcoholBerryRow));
      assertEquals("3.1", text(p.trueBrixRow));
   }

   @Test
   void sgDropRejectsAFinalAboveTheInitialAndOutOfRangeReadings() {
      HydrometerSgDropCalculator p = sgDrop();
      p.initialHydrometerSg.inputField.setText("1.000");
      p.finalHydrometerSg.inputField.setText("1.010");
      assertEquals(" Final gravity must be less than initial gravity.", p.messageLabel.getText());
      assertEquals(Color.RED, p.alcoholBerryRow.inputField.getForeground());
      // 1.6 is both above the initial gravity and out of range, and the range message is the one
      // shown.
      p.finalHydrometerSg.inputField.setText("1.6");
      assertEquals(" The final hydrometer reading is out of range.", p.messageLabel.getText());
   }

   @Test
   void dryMatterGivesOivTrueBrix() {
      DryMatterCalculator p = dryMatter();
      p.alcoholRow.inputField.setText("12");
      p.hydrometerRow.inputField.setText("0.995");
      assertEquals("2.8", text(p.oivRow));
   }

   @Test
   void dryMatterTrueBrixInGramsPerLiterUsesTheCorrectedSg() {
      DryMatterCalculator p = dryMatter();
      p.alcoholRow.inputField.setText("12");
      p.hydrometerRow.inputField.setText("0.995");
      // Switching the result unit re-displays the result without re-entering any input.
      p.oivRow.combo.setSelectedIndex(p.weightUnits.oneIndex);
      // About 2.83 % w/w of a wine at SG 0.995 is 28.1 g/L; at SG 1 it would show 28.2.
      assertEquals("28.1", text(p.oivRow));
   }

   @Test
   void dryMatterRejectsAlcoholOver100() {
      DryMatterCalculator p = dryMatter();
      p.alcoholRow.inputField.setText("120");
      assertEquals(" The alchol content is out of range.", p.statusLabel.getText());
      assertEquals(Color.RED, p.oivRow.inputField.getForeground());
   }

   @Test
   void boilingGivesAlcoholAndTrueBrixFromBothReadings() {
      BoilingPanel p = boiling();
      // The before-boiling temperature starts at 68 F, matching the 20 C reference, so the first
      // check needs no temperature correction.
      assertEquals("68", text(p.beforeSgTemp));
      p.beforeHydrometerSg.inputField.setText("0.995");
      p.afterHydrometerSg.inputField.setText("1.0109");
      assertEquals("12.0", text(p.alcoholRow));
      assertEquals("2.8", text(p.trueBrixRow));
      assertEquals(" ", p.messageLabel.getText());
   }

   @Test
   void boilingCorrectsAColdReadingDownward() {
      BoilingPanel p = boiling();
      p.beforeHydrometerSg.inputField.setText("0.995");
      p.afterHydrometerSg.inputField.setText("1.0109");
      // 59 F is 15 C, below the reference, so the reading is lowered to about 0.9939 and the
      // alcohol rises from 12.0 to 13.0.
      p.beforeSgTemp.inputField.setText("59");
      assertEquals(0.9939, Double.parseDouble(text(p.beforeCorrectedSg)), 0.0002);
      assertEquals("13.0", text(p.alcoholRow));
   }

   @Test
   void boilingShowsTheRedMessageForBadInput() {
      BoilingPanel p = boiling();
      p.beforeHydrometerSg.inputField.setText("0.995");
      p.afterHydrometerSg.inputField.setText("0.990");
      assertEquals(" The SG after boiling must be above the SG before boiling.", p.messageLabel.getText());
      assertEquals("0.0", text(p.alcoholRow));
      assertEquals(Color.RED, p.alcoholRow.inputField.getForeground());
      p.afterHydrometerSg.inputField.setText("1.6");
      assertEquals(" The hydrometer reading after boiling is out of range.", p.messageLabel.getText());
      // Each bad entry replaces the message; 1.0109 is restored first so that only the temperature
      // is wrong, and 120 F, about 49 C, is past the 40 C limit.
      p.afterHydrometerSg.inputField.setText("1.0109");
      p.beforeSgTemp.inputField.setText("120");
      assertEquals(" Temperatures must range between 0 and 40 C.", p.messageLabel.getText());
      assertEquals(Color.RED, p.beforeCorrectedSg.inputField.getForeground());
   }
}
