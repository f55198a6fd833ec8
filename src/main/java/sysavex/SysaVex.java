/*
 * Builds a winemaking calculator as a Swing applet that main can also run inside a ClosingFrame,
 * with a menu bar and a top row of eight tabs, several of which hold their own nested tab set of
 * calculator panels. init builds the menus and panels, loads saved settings from a key=value text
 * file in the user's settings directory and clamps each one to its range. It then pushes them out
 * through applyCalculationUnits, initPanels, applyTemperatures, applyLookAndFeel, applyAutoSelect
 * and recalculatePanels, in that order. The unit, temperature, theme and auto-select fields are
 * the shared state: each menu listener is handed this instance, and writeSettings saves those
 * fields back in the layout readSetting parses. main must set standalone before init runs, because
 * init reads it to decide whether to add the Exit item.
 */
package sysavex;

import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatLightLaf;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.DefaultEditorKit;

/**
 * Holds every calculator panel in its own field so the apply and reset methods can reach each one
 * by name; a new panel needs a line in init and in each of applyCalculationUnits, initPanels,
 * recalculatePanels and applyAutoSelect.
 */
public class SysaVex extends JApplet {
   /**
    * Assigned in main; applyLookAndFeel refreshes it only when standalone is true.
    */
   static Frame frame;

   /**
    * Top-level tab row; the order in which init adds tabs gives positions 0 to 7, and these must
    * match the indices given to each TabSelectListener.
    */
   JTabbedPane mainTabs = new JTabbedPane();

   /**
    * Nested tab sets, each placed in the center of one CalculatorFrame by init; conversions,
    * sulfites and blending have no nested set and sit directly in mainTabs.
    */
   JTabbedPane sugarTabs;
   JTabbedPane acidTabs;
   JTabbedPane alcoholTabs;
   JTabbedPane fortificationTabs;
   JTabbedPane miscTabs;

   // Panels
      UnitConverterPanel conversionsPanel;
      CalculatorFrame sugarPanel;
         ChaptalizationCalculator chaptalizationPanel;
         DilutionCalculator highBrixPanel;
      CalculatorFrame acidPanel;
         /**
          * Listed among the acid calculators but holds the settings controls; init sets its
          * autoSelectBox and applyLookAndFeel sets its themeCombo from the loaded values.
          */
         SettingsPanel generalPanel;
         AcidTitrationCalculator titrationPanel;
         AcidCalculator acidificationPanel;
         AmeliorationCalculator ameliorationPanel;
         NaohStandardizationCalculator naohPanel;
         /**
          * Created with the acid calculators but added straight to mainTabs as the Sulfites tab,
          * not to acidTabs.
          */
         SulfiteCalculator sulfitesPanel;
      CalculatorFrame alcoholPanel;
         HydrometerSgDropCalculator hydrometerDropPanel;
         HydrometerRefractometerPanel hydrometerRefractometerPanel;
         BoilingPanel boilingPanel;
   		PotentialAlcoholCalculator potentialAlcoholPanel;
   		OimlPanel oimlPanel;
         DryMatterCalculator dryMatterPanel;
      BlendCalculatorPanel blendingPanel;
      CalculatorFrame fortificationPanel;
         FortificationCalculator postFermentationPanel;
         FortificationPointCalculator fortificationPointPanel;
         HackbarthCalculator hackbarthPanel;
      CalculatorFrame miscellaneousPanel;
         StockSolutionCalculator stockSolutionsPanel;
         InverseStockCalc inverseStockPanel;
         MiscAdditionsCalc miscAdditionsPanel;
         YanCalculator yanPanel;
         DryConverter dryMeasuresPanel;
      /**
       * One radio item per top tab, in tab order; init puts them in a single ButtonGroup so
       * selecting one clears the rest.
       */
      JRadioButtonMenuItem[] calculationMenuItems;
      JPanel licensePanel;

   /**
    * Saved unit choices; after loading, init clamps unitSystem to 0..2, sgUnitSystem to 0..13 and
    * acidUnitSystem to 0..12, and applyCalculationUnits passes them to the panels.
    */
   int unitSystem = 0;
   int sgUnitSystem = 0;
   int acidUnitSystem = 0;
   /**
    * Theme choice read by applyLookAndFeel: 0 is the light FlatLaf theme and 1 the dark one; init
    * clamps it to that range.
    */
   int lookAndFeelIndex = 0;
   int unusedCounter = 0;
   int reservedSetting = 0;

   boolean standalone = false;            // True when started from main
   /**
    * Derived from autoSelectAll in init, true for 0 and false for 1; writeSettings stores the int,
    * while applyAutoSelect and the settings checkbox use this boolean.
    */
   boolean selectAllOnFocus = true;
   int autoSelectAll = 0;           // 0 = select all on focus, 1 = off
   /**
    * Base and reference temperatures that applyTemperatures pushes into the temperature-aware
    * panels; init clamps each to 0..100 and falls back to 20 when its key is missing.
    */
   double defaultTemp = 20;
   double defaultCalTemp = 20;

   /**Main method*/
   public static void main(String[] args) {
      // standalone is set before init runs so the File menu gets its Exit item and
      // applyLookAndFeel also refreshes the frame.
      SysaVex sysaVex1 = new SysaVex();
      sysaVex1.standalone = true;

      frame = new ClosingFrame();
      frame.setTitle("SysaVex");
      // getResource resolves relative to the sysavex package, so the icon must sit beside this
      // class.
      ImageIcon img = new ImageIcon(SysaVex.class.getResource("sysavex_ico_32.png"));
      frame.setIconImage(img.getImage());
      frame.add(sysaVex1, BorderLayout.CENTER);
      frame.setResizable(false);
      // main drives the applet lifecycle itself here, calling init and start after the applet is
      // already inside the frame.
      sysaVex1.init();
      sysaVex1.start();
      // pack lays out the content first; setSize then fixes the window at 835 by 700 pixels, and
      // because the frame is not resizable that size stays.
      frame.pack();
      frame.setSize(835, 700);

      //Center the window
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers using the fixed size: on a 1920 by 1080 screen the corner goes to ((1920 - 835) /
      // 2, (1080 - 700) / 2) = (542, 190), with integer division dropping the half pixel.
      frame.setLocation((screenSize.width - frame.getSize().width) / 2, (screenSize.height - frame.getSize().height) / 2);
      frame.validate();
      frame.setVisible(true);
   }

   // Initialize application
   public void init() {
      // The applet's content pane receives masterPanel at the end of init; the menu bar is set on
      // the applet itself, not on the frame.
      Container sysaVexContainer = getContentPane();
      JPanel masterPanel = new JPanel();
      masterPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
      masterPanel.setLayout(new BorderLayout());

      // Menu bar
         JMenuBar masterBar = new JMenuBar();

         JMenu fileMenu = new JMenu("File");

         JMenuItem settingsMenuItem = new JMenuItem("Settings...", KeyEvent.VK_S);
         // Each listener is handed this instance, so it can reach the settings fields and the
         // apply and reset methods.
         settingsMenuItem.addActionListener(new SettingsDialogListener(this));
         settingsMenuItem.setIcon(new ImageIcon(SysaVex.class.getResource("settings.png")));
         fileMenu.add(settingsMenuItem);

         JMenuItem refreshMenuItem = new JMenuItem("Reset Default Values", KeyEvent.VK_V);
         refreshMenuItem.addActionListener(new RefreshAllListener(this));
         refreshMenuItem.setIcon(new ImageIcon(SysaVex.class.getResource("undo.png")));
         fileMenu.add(refreshMenuItem);

         JMenuItem resetItem = new JMenuItem("Reset Default Units", KeyEvent.VK_U);
         resetItem.addActionListener(new ResetListener(this));
         resetItem.setIcon(new ImageIcon(SysaVex.class.getResource("redo.png")));
         fileMenu.add(resetItem);

         // The Exit item exists only in a standalone run; an applet host gets no Exit.
         if (standalone) {
            fileMenu.addSeparator();
            JMenuItem fmiExit = new JMenuItem("Exit", KeyEvent.VK_F9);
            fmiExit.addActionListener(new ExitListener(this));
            fmiExit.setIcon(new ImageIcon(SysaVex.class.getResource("exit.png")));
            fileMenu.add(fmiExit);
         }

         JMenu emiEdit = new JMenu("Edit");
         emiEdit.setMnemonic(KeyEvent.VK_E);

         // DefaultEditorKit actions act on the text component that has or last had focus, so these
         // items apply to whichever calculator field was being edited; setText replaces the
         // action's internal name as the visible label.
         JMenuItem CutMenuItem = new JMenuItem(new DefaultEditorKit.CutAction());
         CutMenuItem.setText("Cut");
         CutMenuItem.setMnemonic(KeyEvent.VK_T);
         CutMenuItem.setIcon(new ImageIcon(SysaVex.class.getResource("cut.png")));
         emiEdit.add(CutMenuItem);

         JMenuItem CopyMenuItem = new JMenuItem(new DefaultEditorKit.CopyAction());
         CopyMenuItem.setText("Copy");
         CopyMenuItem.setMnemonic(KeyEvent.VK_C);
         CopyMenuItem.setIcon(new ImageIcon(SysaVex.class.getResource("copy.png")));
         emiEdit.add(CopyMenuItem);

         JMenuItem PasteMenuItem = new JMenuItem(new DefaultEditorKit.PasteAction());
         PasteMenuItem.setText("Paste");
         PasteMenuItem.setMnemonic(KeyEvent.VK_P);
         PasteMenuItem.setIcon(new ImageIcon(SysaVex.class.getResource("paste.png")));
         emiEdit.add(PasteMenuItem);

         // Calculation Menu
            JMenu calculationsMenu = new JMenu("Calculation");
            ButtonGroup calculationMenuButtons = new ButtonGroup();

            // Eight entries, one per top tab; the index passed to each TabSelectListener equals
            // its tab's position in mainTabs, so adding or reordering a tab means changing this
            // array as well.
            calculationMenuItems = new JRadioButtonMenuItem[8];

            // Starts selected because mainTabs shows its first tab, Conversions, at startup.
            calculationMenuItems[0] = new JRadioButtonMenuItem("Unit Conversions", true);
            calculationMenuItems[0].addActionListener(new TabSelectListener(this, 0));
            calculationMenuItems[0].setMnemonic(KeyEvent.VK_C);
            calculationMenuButtons.add(calculationMenuItems[0]);
            calculationsMenu.add(calculationMenuItems[0]);

            calculationMenuItems[1] = new JRadioButtonMenuItem("Sugar Calculators");
            calculationMenuItems[1].addActionListener(new TabSelectListener(this, 1));
            calculationMenuItems[1].setMnemonic(KeyEvent.VK_S);
            calculationMenuButtons.add(calculationMenuItems[1]);
            calculationsMenu.add(calculationMenuItems[1]);

            calculationMenuItems[2] = new JRadioButtonMenuItem("Acidity Calculators");
            calculationMenuItems[2].addActionListener(new TabSelectListener(this, 2));
            calculationMenuItems[2].setMnemonic(KeyEvent.VK_A);
            calculationMenuButtons.add(calculationMenuItems[2]);
            calculationsMenu.add(calculationMenuItems[2]);

            // Index 3 is the Sulfites top tab, which holds sulfitesPanel directly.
            calculationMenuItems[3] = new JRadioButtonMenuItem("Sulfite Additions");
            calculationMenuItems[3].addActionListener(new TabSelectListener(this, 3));
            calculationMenuItems[3].setMnemonic(KeyEvent.VK_U);
            calculationMenuButtons.add(calculationMenuItems[3]);
            calculationsMenu.add(calculationMenuItems[3]);

            calculationMenuItems[4] = new JRadioButtonMenuItem("Alcohol Content");
            calculationMenuItems[4].addActionListener(new TabSelectListener(this, 4));
            calculationMenuItems[4].setMnemonic(KeyEvent.VK_H);
            calculationMenuButtons.add(calculationMenuItems[4]);
            calculationsMenu.add(calculationMenuItems[4]);

            calculationMenuItems[5] = new JRadioButtonMenuItem("Blending Calculator");
            calculationMenuItems[5].addActionListener(new TabSelectListener(this, 5));
            calculationMenuItems[5].setMnemonic(KeyEvent.VK_B);
            calculationMenuButtons.add(calculationMenuItems[5]);
            calculationsMenu.add(calculationMenuItems[5]);

            calculationMenuItems[6] = new JRadioButtonMenuItem("Fortification Calculators");
            calculationMenuItems[6].addActionListener(new TabSelectListener(this, 6));
            calculationMenuItems[6].setMnemonic(KeyEvent.VK_F);
            calculationMenuButtons.add(calculationMenuItems[6]);
            calculationsMenu.add(calculationMenuItems[6]);

            calculationMenuItems[7] = new JRadioButtonMenuItem("Miscellaneous Calculators");
            calculationMenuItems[7].addActionListener(new TabSelectListener(this, 7));
            calculationMenuItems[7].setMnemonic(KeyEvent.VK_M);
            calculationMenuButtons.add(calculationMenuItems[7]);
            calculationsMenu.add(calculationMenuItems[7]);

         JMenu helpMenu = new JMenu("Help");

         JMenuItem AboutMenuItem = new JMenuItem("About", KeyEvent.VK_A);
         AboutMenuItem.setIcon(new ImageIcon(SysaVex.class.getResource("help.png")));
         helpMenu.add(AboutMenuItem);
         AboutMenuItem.addActionListener(new AboutListener(this));

         JMenuItem LicenseMenuItem = new JMenuItem("License Agreement", KeyEvent.VK_L);
         LicenseMenuItem.setIcon(new ImageIcon(SysaVex.class.getResource("description.png")));
         helpMenu.add(LicenseMenuItem);
         LicenseMenuItem.addActionListener(new LicenseListener(this));

         // Built here but not added to the window; the panel stays in a field while
         // LicenseListener is given this instance.
         licensePanel = new JPanel();
         licensePanel.setLayout(new BorderLayout());
         licensePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

         JScrollPane licenseScrollPane = new JScrollPane();
         licenseScrollPane.setPreferredSize(new Dimension(400, 200));

         // Wrapping at word boundaries keeps the long paragraphs within the width of the 400 by
         // 200 scroll view.
         JTextArea licenseTextArea = new JTextArea();
         licenseTextArea.setFont(new Font("Dialog", Font.PLAIN, 12));
         licenseTextArea.setLineWrap(true);
         licenseTextArea.setWrapStyleWord(true);

         licenseTextArea.append("SysaVex Winemaking Calculator\n");
            licenseTextArea.append("Copyright 2007-2022 Jordan Miller. All rights reserved.\n");
            licenseTextArea.append(" \n");
         licenseTextArea.append("SysaVex (the Software) is Freeware. Jordan Miller grants you (the licensee) permission to use the Software at no cost, both for commercial and non-commercial purposes, on any number of computers for as long as you like.\n");
            licenseTextArea.append("\n");
         licenseTextArea.append("You may use and/or distribute the Software under the following conditions: \n");
            licenseTextArea.append("\n");
         licenseTextArea.append("\u2022    You may not modify the program or documentation files in any way.\n");
         licenseTextArea.append("\u2022    You may not reverse engineer, decompile, or otherwise reduce the Software to a human perceivable form.\n");
         licenseTextArea.append("\u2022    You may not sell the Software or charge a distribution fee.\n");
         licenseTextArea.append("\u2022    You may not embed the Software as an applet in any web pages.\n");
         licenseTextArea.append("\u2022    You understand and agree with this license and with the Disclaimer printed below.\n");
         licenseTextArea.append("\u2022    Any redistribution must reproduce this license and the following Disclaimer in the documentation and/or other materials provided with the distribution.\n");
            licenseTextArea.append("\n");
         licenseTextArea.append("THIS SOFTWARE IS PROVIDED BY JORDAN MILLER 'AS IS' AND ANY EXPRESS OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. IN NO EVENT SHALL JORDAN MILLER OR CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.\n");

         licenseScrollPane.getViewport().add(licenseTextArea);
         licensePanel.add(licenseScrollPane);

         fileMenu.setMnemonic(KeyEvent.VK_F);
         calculationsMenu.setMnemonic(KeyEvent.VK_C);
         helpMenu.setMnemonic(KeyEvent.VK_H);

         // Menu Final Assembly
         masterBar.add(fileMenu);
         masterBar.add(emiEdit);
         masterBar.add(calculationsMenu);
         masterBar.add(helpMenu);
         setJMenuBar(masterBar);

      // Create all panels
         generalPanel = new SettingsPanel();
         conversionsPanel = new UnitConverterPanel();

         // Each CalculatorFrame below gets a BorderLayout that holds its own JTabbedPane of
         // calculators.
         sugarPanel = new CalculatorFrame(" Sugar Calculations ");
         chaptalizationPanel = new ChaptalizationCalculator();
         highBrixPanel = new DilutionCalculator();

         acidPanel = new CalculatorFrame(" Acidity Calculators ");
         titrationPanel = new AcidTitrationCalculator();
         acidificationPanel = new AcidCalculator();
         ameliorationPanel = new AmeliorationCalculator();
         naohPanel = new NaohStandardizationCalculator();
         sulfitesPanel = new SulfiteCalculator();

         alcoholPanel = new CalculatorFrame(" Alcohol & Solids Content Calculators ");
         hydrometerDropPanel = new HydrometerSgDropCalculator();
         hydrometerRefractometerPanel = new HydrometerRefractometerPanel();
         boilingPanel = new BoilingPanel();
         potentialAlcoholPanel = new PotentialAlcoholCalculator();
         oimlPanel = new OimlPanel();
         dryMatterPanel = new DryMatterCalculator();

         blendingPanel = new BlendCalculatorPanel();

         fortificationPanel = new CalculatorFrame(" Fortification Calculators ");
         postFermentationPanel = new FortificationCalculator();
         fortificationPointPanel = new FortificationPointCalculator();
         hackbarthPanel = new HackbarthCalculator();

         miscellaneousPanel = new CalculatorFrame(" Miscellaneous Calculators ");
         dryMeasuresPanel = new DryConverter();
         stockSolutionsPanel = new StockSolutionCalculator();
         inverseStockPanel = new InverseStockCalc();
         miscAdditionsPanel = new MiscAdditionsCalc();
         yanPanel = new YanCalculator();

      // Subtabs
         sugarTabs = new JTabbedPane();
         sugarTabs.add(chaptalizationPanel, " Chaptalization & Dilution ");
         sugarTabs.add(highBrixPanel, " High Brix Measurement by Dilution ");
         sugarPanel.setLayout(new BorderLayout());
         sugarPanel.add(sugarTabs, BorderLayout.CENTER);

         acidTabs = new JTabbedPane();
         // Spaces around the titles pad the tab widths.
         acidTabs.add(titrationPanel, "     Titration     ");
         acidTabs.add(acidificationPanel, " Acidification & Deacidification ");
         acidTabs.add(ameliorationPanel, " Amelioration ");
         acidTabs.add(naohPanel, " NaOH Standardization ");
         acidPanel.setLayout(new BorderLayout());
         acidPanel.add(acidTabs, BorderLayout.CENTER);

         alcoholTabs = new JTabbedPane();
         alcoholTabs.add(hydrometerDropPanel, "Hydrometer SG Drop");
         alcoholTabs.add(hydrometerRefractometerPanel, "Hydrometer & Refractometer");
         alcoholTabs.add(boilingPanel, "Boiling (Spirit Indication)");
         alcoholTabs.add(potentialAlcoholPanel, "Potential Alcohol");
         alcoholTabs.add(oimlPanel, "OIML Calculator");
         alcoholTabs.add(dryMatterPanel, "Dry Matter");
         alcoholPanel.setLayout(new BorderLayout());
         alcoholPanel.add(alcoholTabs, BorderLayout.CENTER);

         fortificationTabs = new JTabbedPane();
         fortificationTabs.add(postFermentationPanel, " Post-Fermentation Fortification ");
         fortificationTabs.add(fortificationPointPanel, " Fortification Point ");
         fortificationTabs.add(hackbarthPanel, " Hackbarth SG Calculator ");
         fortificationPanel.setLayout(new BorderLayout());
         fortificationPanel.add(fortificationTabs, BorderLayout.CENTER);

         miscTabs = new JTabbedPane();
         miscTabs.add(dryMeasuresPanel, " Dry Measures ");
         miscTabs.add(stockSolutionsPanel, " Stock Solutions ");
         miscTabs.add(inverseStockPanel, " Inverse Stock Solutions ");
         miscTabs.add(miscAdditionsPanel, " Miscellaneous Additions ");
         miscTabs.add(yanPanel, " Yeast Assimilable Nitrogen (YAN) ");
         miscellaneousPanel.setLayout(new BorderLayout());
         miscellaneousPanel.add(miscTabs, BorderLayout.CENTER);

      // Main Calculator Stack
         mainTabs.add(conversionsPanel, "   Conversions   ");
         mainTabs.add(sugarPanel, "   Sugar  ");
         mainTabs.add(acidPanel, "   Acid   ");
         mainTabs.add(sulfitesPanel, "   Sulfites   ");
         mainTabs.add(alcoholPanel, "   Alcohol  ");
         mainTabs.add(blendingPanel, "   Blending   ");
         mainTabs.add(fortificationPanel, "   Fortification   ");
         mainTabs.add(miscellaneousPanel, "   Miscellaneous   ");
         mainTabs.setTabPlacement(JTabbedPane.TOP);
         // Registered after all eight tabs exist, so the selection change caused by adding the
         // first tab happens before it listens.
         mainTabs.addChangeListener(new TabSyncListener(this));

      // Add tab to frame
         masterPanel.add(mainTabs, BorderLayout.CENTER);
         sysaVexContainer.add(masterPanel);

      // Load saved settings & apply
         try{
            // readSetting yields "-99999" for a missing key or an unreadable file, so on a first
            // run each integer parses to -99999 and its clamp turns it into 0; a stored 20 for
            // sgUnitSystem would clamp to 13.
            unitSystem = new Integer(readSetting("iUnits")).intValue();
            unitSystem = Math.min(Math.max(0, unitSystem), 2);
            sgUnitSystem = new Integer(readSetting("iSgUnits")).intValue();
            sgUnitSystem = Math.min(Math.max(0, sgUnitSystem), 13);
            acidUnitSystem = new Integer(readSetting("iAcidUnits")).intValue();
            acidUnitSystem = Math.min(Math.max(0, acidUnitSystem), 12);
            defaultTemp = new Double(readSetting("defaultTemp")).doubleValue();
            // The -99999 test must come before the clamp; otherwise a missing temperature would
            // become 0 rather than the default 20.
            if (defaultTemp == -99999) defaultTemp = 20;
            defaultTemp = Math.min(Math.max(0, defaultTemp), 100);
            defaultCalTemp = new Double(readSetting("defaultCalTemp")).doubleValue();
            if (defaultCalTemp == -99999) defaultCalTemp = 20;
            defaultCalTemp = Math.min(Math.max(0, defaultCalTemp), 100);
            lookAndFeelIndex = new Integer(readSetting("iLookAndFeel")).intValue();
            lookAndFeelIndex = Math.min(Math.max(0, lookAndFeelIndex), 1);
            autoSelectAll = new Integer(readSetting("iAutoSelectAll")).intValue();
            autoSelectAll = Math.min(Math.max(0, autoSelectAll), 1);
         } catch(NumberFormatException e) {
            unitSystem = 0;
            sgUnitSystem = 0;
            acidUnitSystem = 0;
            defaultTemp = 20;
            defaultCalTemp = 20;
            lookAndFeelIndex = 0;
            autoSelectAll = 0;
         }
         if (autoSelectAll == 0) selectAllOnFocus = true;
			else selectAllOnFocus = false;
         // The checkbox is set from the loaded flag before any apply method runs.
         generalPanel.autoSelectBox.setSelected(selectAllOnFocus);

         // Units reach the panels before initPanels restores their defaults, temperatures follow,
         // and recalculatePanels runs last, once units, defaults, temperatures, theme and the
         // auto-select flag are all in place.
         applyCalculationUnits();
         initPanels();
         applyTemperatures();
         applyLookAndFeel();
         applyAutoSelect();
         recalculatePanels();
   }

   // Push the selected unit systems to all panels
   public void applyCalculationUnits() {
      // Each panel gets only the indices it takes, through a setter whose name varies (setUnits,
      // setUnitIndices, setRowSelection, setUnitIndex); amelioration is the only calculator given
      // all three, and generalPanel receives them to show as its current selections.
      generalPanel.setSelections(unitSystem, sgUnitSystem, acidUnitSystem);
      conversionsPanel.setUnits(unitSystem);

      // SUGAR
         chaptalizationPanel.setUnits(unitSystem, sgUnitSystem);
         highBrixPanel.setUnits(unitSystem, sgUnitSystem);
      // ACID
         titrationPanel.setUnits(unitSystem, acidUnitSystem);
         acidificationPanel.setUnits(unitSystem, acidUnitSystem);
         ameliorationPanel.setUnits(unitSystem, sgUnitSystem, acidUnitSystem);
         naohPanel.setUnits(unitSystem);
      // SULFITES
         sulfitesPanel.setUnits(unitSystem);
      // ALCOHOL
         hydrometerDropPanel.setUnits(unitSystem, sgUnitSystem);
         hydrometerRefractometerPanel.setUnitIndices(unitSystem, sgUnitSystem);
         boilingPanel.setUnits(unitSystem, sgUnitSystem);
   		potentialAlcoholPanel.setUnits(unitSystem, sgUnitSystem);
   		oimlPanel.setUnitIndices(unitSystem);
         dryMatterPanel.setUnits(unitSystem, sgUnitSystem);
      // FORTIFICATION
         postFermentationPanel.setUnits(unitSystem, sgUnitSystem);
         fortificationPointPanel.setRowSelection(unitSystem, sgUnitSystem);
         hackbarthPanel.setUnits(unitSystem, sgUnitSystem);
      // BLENDING
         blendingPanel.setUnits(unitSystem);
      // MISC
         stockSolutionsPanel.setUnits(unitSystem);
         inverseStockPanel.setUnits(unitSystem);
         miscAdditionsPanel.setUnits(unitSystem);
         dryMeasuresPanel.setUnitIndex(unitSystem);
         yanPanel.setUnits(unitSystem, sgUnitSystem);
   }

   /**
    * Restores each panel's default inputs through that panel's own method, whose name varies
    * (resetDefaults, resetInputs, setDefaults, resetValues, clearValues, refresh), so a new panel
    * needs its matching call here.
    */
   final void initPanels() {
      generalPanel.refresh();
      conversionsPanel.resetDefaults();
      // SUGAR
         chaptalizationPanel.resetDefaults();
         highBrixPanel.resetInputs();
      // ACID
         titrationPanel.setDefaults();
         acidificationPanel.resetDefaults();
         ameliorationPanel.resetValues();
         naohPanel.resetDefaults();
      // SULFITES
         sulfitesPanel.resetDefaults();
      // ALCOHOL
         hydrometerDropPanel.resetDefaults();
         hydrometerRefractometerPanel.resetInputs();
         boilingPanel.resetDefaults();
   		potentialAlcoholPanel.resetDefaults();
   		oimlPanel.resetInputs();
         dryMatterPanel.resetInputs();
      // BLENDING
         blendingPanel.clearValues();
      // FORTIFICATION
         postFermentationPanel.resetDefaults();
         fortificationPointPanel.resetDefaults();
         hackbarthPanel.resetDefaults();
      // MISC
         stockSolutionsPanel.resetDefaults();
         inverseStockPanel.setDefaults();
         miscAdditionsPanel.setDefaults();
         dryMeasuresPanel.resetDefaults();
         yanPanel.resetInputs();
   }

   /**
    * Only the seven panels listed here take temperatures; each gets baseTemperature and, except
    * oimlPanel, referenceTemperature, assigned before that panel's refresh call so the shown
    * values use them, while oimlPanel is refreshed through switchToAlcoholMode.
    */
   final void applyTemperatures() {
      // Tab Temperatures Fields Will Not Be Automatically "Updated" -> Update Manually
      generalPanel.baseTemperature = defaultTemp;
      generalPanel.referenceTemperature = defaultCalTemp;
      generalPanel.loadTemperatures();
      // SUGAR
      highBrixPanel.baseTemperature = defaultTemp;
      highBrixPanel.referenceTemperature = defaultCalTemp;
      highBrixPanel.updateTemperatures();
      // ALCOHOL
      hydrometerDropPanel.baseTemperature = defaultTemp;
      hydrometerDropPanel.referenceTemperature = defaultCalTemp;
      hydrometerDropPanel.refreshReferenceValues();
      hydrometerRefractometerPanel.baseTemperature = defaultTemp;
      hydrometerRefractometerPanel.referenceTemperature = defaultCalTemp;
      hydrometerRefractometerPanel.updateDerivedValues();
      boilingPanel.baseTemperature = defaultTemp;
      boilingPanel.referenceTemperature = defaultCalTemp;
      boilingPanel.updateTemperatures();
      oimlPanel.baseTemperature = defaultTemp;
      oimlPanel.switchToAlcoholMode();
      dryMatterPanel.baseTemperature = defaultTemp;
      dryMatterPanel.referenceTemperature = defaultCalTemp;
      dryMatterPanel.updateTemperatures();
   }

   /**
    * Calls reset on the same 24 panels that initPanels covers.
    */
   final void recalculatePanels() {
      generalPanel.reset();
      conversionsPanel.reset();
      // SUGAR
      chaptalizationPanel.reset();
      highBrixPanel.reset();
      // ACID
      titrationPanel.reset();
      acidificationPanel.reset();
      ameliorationPanel.reset();
      naohPanel.reset();
      // SULFITES
      sulfitesPanel.reset();
      // ALCOHOL
      hydrometerDropPanel.reset();
      hydrometerRefractometerPanel.reset();
      boilingPanel.reset();
   	potentialAlcoholPanel.reset();
      oimlPanel.reset();
      dryMatterPanel.reset();
      // BLENDING
      blendingPanel.reset();
      // FORTIFICATION
      postFermentationPanel.reset();
      fortificationPointPanel.reset();
      hackbarthPanel.reset();
      // MISC
      stockSolutionsPanel.reset();
      inverseStockPanel.reset();
      miscAdditionsPanel.reset();
      dryMeasuresPanel.reset();
      yanPanel.reset();
   }

   /**
    * Copies selectAllOnFocus into the autoUpdate field of each of the 24 panels; it reads the
    * boolean, not autoSelectAll, so the boolean must be brought up to date first, as init does.
    */
   final void applyAutoSelect() {
      generalPanel.autoUpdate = selectAllOnFocus;
      conversionsPanel.autoUpdate = selectAllOnFocus;
      // SUGAR
      chaptalizationPanel.autoUpdate = selectAllOnFocus;
      highBrixPanel.autoUpdate = selectAllOnFocus;
      // ACID
      titrationPanel.autoUpdate = selectAllOnFocus;
      acidificationPanel.autoUpdate = selectAllOnFocus;
      ameliorationPanel.autoUpdate = selectAllOnFocus;
      naohPanel.autoUpdate = selectAllOnFocus;
      // SULFITES
      sulfitesPanel.autoUpdate = selectAllOnFocus;
      // ALCOHOL
      hydrometerDropPanel.autoUpdate = selectAllOnFocus;
      hydrometerRefractometerPanel.autoUpdate = selectAllOnFocus;
      boilingPanel.autoUpdate = selectAllOnFocus;
   	potentialAlcoholPanel.autoUpdate = selectAllOnFocus;
   	oimlPanel.autoUpdate = selectAllOnFocus;
      dryMatterPanel.autoUpdate = selectAllOnFocus;
      // BLENDING
      blendingPanel.autoUpdate = selectAllOnFocus;
      // FORTIFICATION
      postFermentationPanel.autoUpdate = selectAllOnFocus;
      fortificationPointPanel.autoUpdate = selectAllOnFocus;
      hackbarthPanel.autoUpdate = selectAllOnFocus;
      // MISC
      stockSolutionsPanel.autoUpdate = selectAllOnFocus;
      inverseStockPanel.autoUpdate = selectAllOnFocus;
      miscAdditionsPanel.autoUpdate = selectAllOnFocus;
      dryMeasuresPanel.autoUpdate = selectAllOnFocus;
      yanPanel.autoUpdate = selectAllOnFocus;
   }

   // Settings
  	public String readSettingsText() {
  		// Turns an empty file or any exception from readSettingsFile, including an
  		// IllegalStateException from getSettingsDirectory, into "0"; that text holds no "key=", so
  		// readSetting then treats every key as missing.
  		try {
  			// Read whole file
  			String settingsText = readSettingsFile();
  			// Confirm file isn't empty
  			if (settingsText.length() <= 0) return "0";
  			else return settingsText;
  		} catch (Exception e){
  			return "0";
  		}
    }

    // Returns -99999 if read fails
  	public String readSetting(String name) {
  		// Rereads the whole file on every call, so the seven lookups in init read it seven times.
  		String settingsText = readSettingsText();
  		try{
        	// Confirm file isn't empty
        	if (settingsText.length() <= 0) return "-99999";
        	// Find specified value
        	int iMarker = settingsText.indexOf(name + "=");
        	// Confirm settings was found
        	if (iMarker == -1) return "-99999";
        	else { // Extract value
        		// lengthBeforeColon is the index of the '=' that ends the key, and the value runs
        		// from the next character up to the following ';'. Example: in "iUnits=1;
        		// iSgUnits=3; " the key iSgUnits starts at 10, '=' is at 18, the ';' search starts
        		// at 19 and finds 20, and substring(19, 20) gives "3".
        		int lengthBeforeColon = iMarker + name.length();
        		int iColon = settingsText.indexOf(";", lengthBeforeColon + 1);
        		if (iColon == -1) iColon = settingsText.length(); // No semicolon found; read to the end of the text
        		// Parse desired portion of the file
           		return settingsText.substring(lengthBeforeColon + 1, iColon);
        	}
  		} catch (Exception e){
  			// Any exception while slicing also gives the missing-key marker.
  			return "-99999";
  	    }

  	}

  	/**
  	 * Sizes the buffer from the file length in bytes and keeps reading while the reader reports
  	 * input ready; chars_read, not size, sets the string length because decoding can produce fewer
  	 * characters than bytes.
  	 */
  	public String readSettingsFile() {
        String settingsTextFileLocation = "sysavex.properties";

        try {
            File file = new File(getSettingsDirectory(), settingsTextFileLocation);
            int size = (int)file.length();
            int chars_read = 0;
            // A missing file makes FileReader throw FileNotFoundException, an IOException, so a
            // first run returns "0".
            FileReader in = new FileReader(file);
            char[] data = new char[size];
            while(in.ready()) {
            	chars_read += in.read(data, chars_read, size-chars_read);
            }
            in.close();
            String settingsText = new String(data, 0, chars_read);
            return settingsText;
        } catch(IOException e) {
            return "0";
        }
    }

    /**
     * Writes the seven settings as one line of "key=value; " pairs, the layout readSetting parses,
     * for example "iUnits=0; iSgUnits=0; iAcidUnits=0; defaultTemp=20.0; defaultCalTemp=20.0;
     * iLookAndFeel=0; iAutoSelectAll=0; ". The temperatures print with a decimal point and init
     * reads them with Double; the other keys must stay integers because init parses them with
     * Integer.
     */
    public void writeSettings() {
        String settingsFileLocation = "sysavex.properties";
        String propertiesDump = "";

        propertiesDump += "iUnits=" + unitSystem + "; ";
        propertiesDump += "iSgUnits=" + sgUnitSystem + "; ";
        propertiesDump += "iAcidUnits=" + acidUnitSystem + "; ";
        propertiesDump += "defaultTemp=" + defaultTemp + "; ";
        propertiesDump += "defaultCalTemp=" + defaultCalTemp + "; ";
        propertiesDump += "iLookAndFeel=" + lookAndFeelIndex + "; ";
        propertiesDump += "iAutoSelectAll=" + autoSelectAll + "; ";

        try {
            PrintWriter out = null;
            // A PrintWriter on a File replaces the previous content; if the file cannot be opened
            // the settings go unsaved and nothing is reported, while an IllegalStateException from
            // getSettingsDirectory is not caught here.
            out = new PrintWriter(new File(getSettingsDirectory(), settingsFileLocation));
            out.println(propertiesDump);
        	out.close();

        } catch(FileNotFoundException e) {
            // Failed to write settings
    	}
    }

    // Gets the settings directory, i.e. USER_HOME/.sysavex,
    // creating it if it does not yet exist.
    public File getSettingsDirectory() {
        // mkdir creates only the last level, so the home directory must already exist; a missing
        // user.home or a failed mkdir throws IllegalStateException naming the cause.
        String SETTINGS_DIRECTORY_NAME = ".sysavex";
        String userHome = System.getProperty("user.home");
        if(userHome == null) throw new IllegalStateException("user.home==null");
        File home = new File(userHome);
        File settingsDirectory = new File(home, SETTINGS_DIRECTORY_NAME);
        if(!settingsDirectory.exists()) if(!settingsDirectory.mkdir()) throw new IllegalStateException(settingsDirectory.toString());
        return settingsDirectory;
    }

    /**
     * Both cases install a FlatLaf theme and then the same six UIManager overrides for tab
     * separators, arrow shape, text corner arc and tab heights; any other index leaves the current
     * look in place but still runs the refresh calls below.
     */
    public void applyLookAndFeel(){
    	try {
	    	switch (lookAndFeelIndex) {
            	case 0:
            		UIManager.setLookAndFeel(new FlatLightLaf());
            		UIManager.put("TabbedPane.showTabSeparators", true);
            		UIManager.put("Component.arrowType", "triangle");
            		UIManager.put("TextComponent.arc", 5);
            		UIManager.put("TabbedPane.tabSelectionHeight", 3);
            		UIManager.put("TabbedPane.tabHeight", 20);
            		UIManager.put("TabbedPane.tabSeparatorsFullHeight", true);
	            	break;
            	case 1:
            		UIManager.setLookAndFeel(new FlatDarkLaf());
            		UIManager.put("TabbedPane.showTabSeparators", true);
            		UIManager.put("Component.arrowType", "triangle");
            		UIManager.put("TextComponent.arc", 5);
            		UIManager.put("TabbedPane.tabSelectionHeight", 3);
            		UIManager.put("TabbedPane.tabHeight", 20);
            		UIManager.put("TabbedPane.tabSeparatorsFullHeight", true);
	            	break;
            	default:
	            	break;
	        }
	    } catch(UnsupportedLookAndFeelException e) {
            // LAF not supported, do nothing
	    }
        // Components built in init keep the old look until updateComponentTreeUI runs on them.
        // licensePanel and generalPanel are not placed in mainTabs, so each gets its own call.
        // The frame exists only when main started the program.
        SwingUtilities.updateComponentTreeUI(this);
        if (standalone) SwingUtilities.updateComponentTreeUI(frame);
        SwingUtilities.updateComponentTreeUI(licensePanel);
        SwingUtilities.updateComponentTreeUI(generalPanel);

        // Keeps the settings panel's theme combo in step with the index just applied.
        generalPanel.themeCombo.setSelectedIndex(lookAndFeelIndex);
    }

}
