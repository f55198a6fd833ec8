/*
 * Drives the Blending panel and the three Fortification calculators in US units through their
 * input fields and mode combos, checking solved values, unit labels, red error states and
 * messages. Each factory builds a panel, selects unit index 0, loads defaults and runs reset once.
 * Each test asserts right after further edits, relying on the panels recalculating as fields
 * change.
 */
package sysavex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/**
 * The Blending tab and the three Fortification calculators, set up as SysaVex does (US units)
 * and driven through their fields and mode boxes.
 */
class BlendingFortificationTest {

   static BlendCalculatorPanel blend() {
      BlendCalculatorPanel b = new BlendCalculatorPanel();
      b.setUnits(0);
      b.clearValues();
      b.reset();
      return b;
   }

   /**
    * The VolumeRow fields receive each liquid's property and the ValueRow fields its volume, the
    * order the asserts below read them in.
    */
   static void liquids(BlendCalculatorPanel b, String p1, String v1, String p2, String v2) {
      b.liquid1VolumeRow.inputField.setText(p1);
      b.liquid1ValueRow.inputField.setText(v1);
      b.liquid2VolumeRow.inputField.setText(p2);
      b.liquid2ValueRow.inputField.setText(v2);
   }

   static FortificationCalculator postFermentation() {
      FortificationCalculator f = new FortificationCalculator();
      f.setUnits(0, 0);
      f.resetDefaults();
      f.reset();
      // Types 40 % fortifier, an 18 % target, 100 gal and 12 % wine, leaving the sugar rows at
      // their defaults.
      f.fortifierAlcoholRow.inputField.setText("40");
      f.targetAlcoholRow.inputField.setText("18");
      f.wineVolumeRow.inputField.setText("100");
      f.wineAlcoholRow.inputField.setText("12");
      return f;
   }

   static FortificationPointCalculator fortificationPoint() {
      FortificationPointCalculator g = new FortificationPointCalculator();
      g.setRowSelection(0, 0);
      g.resetDefaults();
      g.reset();
      return g;
   }

   static HackbarthCalculator hackbarth(String alcohol, String sugar) {
      HackbarthCalculator h = new HackbarthCalculator();
      h.setUnits(0, 0);
      h.resetDefaults();
      h.reset();
      h.alcoholRow.inputField.setText(alcohol);
      h.sugarRow.inputField.setText(sugar);
      return h;
   }

   @Test
   void blendShowsTheVolumeWeightedProperty() {
      // 10 gal at property 10 and 30 gal at 20 blend to (10 x 10 + 20 x 30) / 40 = 17.5 over 40
      // gal.
      BlendCalculatorPanel b = blend();
      liquids(b, "10", "10", "20", "30");
      assertEquals("17.5", b.blendVolumeRow.inputField.getText());
      assertEquals("40", b.blendValueRow.inputField.getText());
      assertEquals("gallons (US)", b.blendValueRow.combo.getSelectedItem());
   }

   @Test
   void blendSolvesLiquidTwoAndRejectsABlendOutsideTheLiquids() {
      BlendCalculatorPanel b = blend();
      // Index 1 solves the volume of liquid 2: 10 x 10 + 20 v = 12 (10 + v) gives v = 2.5 and a
      // blend of 12.5, while a blend property of 25 lies outside 10 to 20 and has no solution.
      b.solveCombo.setSelectedIndex(1);
      b.liquid1VolumeRow.inputField.setText("10");
      b.liquid1ValueRow.inputField.setText("10");
      b.liquid2VolumeRow.inputField.setText("20");
      b.blendVolumeRow.inputField.setText("12");
      assertEquals("2.5", b.liquid2ValueRow.inputField.getText());
      assertEquals("12.5", b.blendValueRow.inputField.getText());
      b.blendVolumeRow.inputField.setText("25");
      assertEquals(" Blend property must be between liquid 1 and 2 properties.",
            b.messageLabel.getText());
      assertEquals("0", b.liquid2ValueRow.inputField.getText());
      assertEquals(Color.RED, b.liquid2ValueRow.inputField.getForeground());
   }

   @Test
   void advancedBlendMixesPhAndGravityOnTheirOwnScales() {
      BlendCalculatorPanel b = blend();
      b.advancedButton.doClick();
      // Index 1 mixes pH: the mean of 10^-3 and 10^-5 is 5.05 x 10^-4, whose negative log is
      // 3.2967, not the plain mean of 4.
      b.propertyCombo.setSelectedIndex(1);
      liquids(b, "3", "10", "5", "10");
      assertEquals("3.2967", b.blendVolumeRow.inputField.getText());
      // Index 2 mixes Brix, giving 17.199 rather than 17 and a volume of 19.998 rather than 20,
      // and a Brix of 200 is reported as an out-of-range SG.
      b.propertyCombo.setSelectedIndex(2);
      assertEquals("\u00B0Brix", b.propertyLabel.getText());
      liquids(b, "24", "10", "10", "10");
      assertEquals("17.199", b.blendVolumeRow.inputField.getText());
      assertEquals("19.998", b.blendValueRow.inputField.getText());
      b.liquid1VolumeRow.inputField.setText("200");
      assertEquals(" The Liquid 1 SG is out of range.", b.messageLabel.getText());
      assertEquals(Color.RED, b.blendVolumeRow.inputField.getForeground());
   }

   @Test
   void postFermentationGivesFortifierAndSugarForTheTargets() {
      FortificationCalculator f = postFermentation();
      // Adding sugar dilutes the alcohol, so more fortifier is needed than the 27.199 of the
      // sugar-free case.
      f.targetSugarRow.inputField.setText("5");
      f.wineSugarRow.inputField.setText("0");
      assertEquals("30.568", f.fortifierRequiredRow.inputField.getText());
      assertEquals("55.877", f.sugarRequiredRow.inputField.getText());
      assertEquals("pounds", f.sugarRequiredRow.combo.getSelectedItem());
      assertEquals("134.6", f.resultingVolumeRow.inputField.getText());
      assertEquals("0.9967", f.resultRow.inputField.getText());
   }

   @Test
   void postFermentationNeedsNoSugarWithoutErrorAndFlagsBadInput() {
      FortificationCalculator f = postFermentation();
      // 27.199 gal is a little under the 100 x 6 / 22 = 27.27 a plain volume balance gives; an
      // impossible 140 % fortifier then shows 0 in red.
      assertEquals("27.199", f.fortifierRequiredRow.inputField.getText());
      assertEquals("0", f.sugarRequiredRow.inputField.getText());
      assertEquals(" ", f.statusLabel.getText());
      f.fortifierAlcoholRow.inputField.setText("140");
      assertEquals(" The fortifier alcohol content is out of range.", f.statusLabel.getText());
      assertEquals("0", f.fortifierRequiredRow.inputField.getText());
      assertEquals(Color.RED, f.fortifierRequiredRow.inputField.getForeground());
   }

   @Test
   void fortificationPointSolvesTheWineSgOnAWineVolumeBasis() {
      // The wine SG at which to fortify is solved from the must SG and the targets, and an initial
      // SG of 3 is then rejected.
      FortificationPointCalculator g = fortificationPoint();
      g.fortifierAlcoholRow.inputField.setText("40");
      g.wineVolumeRow.inputField.setText("100");
      g.mustSgRow.inputField.setText("1.090");
      g.targetAlcoholRow.inputField.setText("18");
      g.targetSugarRow.inputField.setText("5");
      assertEquals("1.0119", g.wineSgRow.inputField.getText());
      assertEquals("10.4", g.wineAlcoholRow.inputField.getText());
      assertEquals("34.385", g.requiredFortifierRow.inputField.getText());
      assertEquals("134.29", g.targetVolumeRow.inputField.getText());
      g.mustSgRow.inputField.setText("3");
      assertEquals(" The initial must SG is out of range.", g.statusLabel.getText());
      assertEquals(Color.RED, g.requiredFortifierRow.inputField.getForeground());
   }

   @Test
   void fortificationPointShowsTheSgOfTheSugarReachedWithoutSweetener() {
      // Both basis choices are run: index 0 takes the wine volume as given, index 1 the target
      // volume.
      for (int basis = 0; basis < 2; basis++) {
         FortificationPointCalculator g = fortificationPoint();
         g.basisCombo.setSelectedIndex(basis);
         g.fortifierAlcoholRow.inputField.setText("40");
         (basis == 0 ? g.wineVolumeRow : g.targetVolumeRow).inputField.setText("100");
         g.mustSgRow.inputField.setText("1.090");
         g.targetAlcoholRow.inputField.setText("18");
         g.targetSugarRow.inputField.setText("2");
         // A wine this sweet needs no sweetener, so the sugar reached is solved instead.
         g.wineSgRow.inputField.setText("1.040");
         assertEquals("8.391", g.targetSugarRow.inputField.getText());
         // The SG of 18 % alcohol with 8.391 % sugar, as the Hackbarth calculator gives it.
         assertEquals("1.0101", g.resultingSgRow.inputField.getText());
      }
   }

   @Test
   void fortificationPointHoneyUnitNamesMatchTheirConversions() {
      FortificationPointCalculator g = fortificationPoint();
      // Source index 1 shows the honey row; changing its unit re-displays the same amount in the
      // chosen unit.
      g.sourceCombo.setSelectedIndex(1);
      g.honeySourceRow.combo.setSelectedItem("g/L sugar");
      assertEquals("1129.3", g.honeySourceRow.inputField.getText());
      g.honeySourceRow.combo.setSelectedItem("pounds/cubic feet");
      assertEquals("88.127", g.honeySourceRow.inputField.getText());
   }

   @Test
   void hackbarthGivesTheSgOfAlcoholAndSugar() {
      // More sugar raises the SG: 5 % sugar gives 1.0036 and none gives 0.9841.
      assertEquals("1.0036", hackbarth("12", "5").sgRow.inputField.getText());
      assertEquals("0.9841", hackbarth("12", "0").sgRow.inputField.getText());
   }

   @Test
   void hackbarthFlagsAnAlcoholOutOfRange() {
      // On out-of-range alcohol the SG shows 1 rather than 0, still in red.
      HackbarthCalculator h = hackbarth("120", "5");
      assertEquals(" The alcohol content is out of range.", h.messageLabel.getText());
      assertEquals("1", h.sgRow.inputField.getText());
      assertEquals(Color.RED, h.sgRow.inputField.getForeground());
   }
}
