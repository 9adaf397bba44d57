/*
 * Visual designer panel for MIDP classes built on LayerManager. createNode turns each parsed
 * declaration into a live model: the LayerManager, Images, TiledLayers and int arrays. It fills
 * imgCache, imgPathCache and mapCache, which later TiledLayer nodes and activated() read, so a
 * LayerManager and its images must be created before the TiledLayers that use them. addLayer,
 * removeLayer and moveLayer edit both the node tree and the source model, and post undo edits.
 * commit regenerates the cell fields, the loadLayer/fillLayer helpers and their init calls, and
 * writes .tlr tile files. deactivate clears all of this shared state.
 */
package com.nokia.phone.tools.designer.gamedesigner;

import com.nokia.phone.tools.designer.DesignerNode;
import com.nokia.phone.tools.designer.IUIDesigner;
import com.nokia.phone.tools.designer.framework.DesignerService;
import com.nokia.phone.tools.designer.framework.services.UIDesignerService;
import com.nokia.phone.tools.designer.framework.util.DesignerProperties;
import com.nokia.phone.tools.designer.gamedesigner.actions.ActionManager;
import com.nokia.phone.tools.designer.gamedesigner.core.Layer;
import com.nokia.phone.tools.designer.gamedesigner.core.LayerManager;
import com.nokia.phone.tools.designer.gamedesigner.core.TileSet;
import com.nokia.phone.tools.designer.gamedesigner.core.TiledLayer;
import com.nokia.phone.tools.designer.gamedesigner.gui.LayerViewContainer;
import com.nokia.phone.tools.designer.gamedesigner.gui.ToolBar;
import com.nokia.phone.tools.designer.gamedesigner.gui.inspector.LayerInspector;
import com.nokia.phone.tools.designer.gamedesigner.node.LayerNode;
import com.nokia.phone.tools.nds.component.java.model.IAssignmentExpression;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IConstructorDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IFieldDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IImportDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodInvocationExpression;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class GameDesigner
    extends JPanel
    implements IUIDesigner, ChangeListener {

  ////////// fields //////////
  private UIDesignerService designerServices;

  BorderLayout borderLayout = new BorderLayout();
  JSplitPane pnlSplit = new JSplitPane();
  LayerInspector layerInspector;
  ToolBar toolBar;

  LayerManager layerManager;
  LayerNode layerManagerNode;
  LayerViewContainer layerViewContainer;
  BorderLayout borderLayout1 = new BorderLayout();

  /**
   * Maps an Image variable name to the BufferedImage read from disk; createNode looks images up
   * here by the name used in a TiledLayer constructor.
   */
  HashMap imgCache = new HashMap();
  /**
   * Maps an Image variable name to the resource path quoted in its createImage call; it is stored
   * on the TileSet so addLayer can rebuild that call.
   */
  HashMap imgPathCache = new HashMap();
  /**
   * Maps an array variable name to its parsed cells; activated() looks up "<layer>_cells" here to
   * decide whether a layer's cells live in code.
   */
  HashMap mapCache = new HashMap();

  /**
   * First TiledLayer node created in the current pass; activated() selects it.
   */
  DesignerNode selectWhenActivated;

  JPanel pnlLayerView = new JPanel();
  JScrollPane layerViewScroll = new JScrollPane();

  /**
   * Static, so it is shared by every GameDesigner instance and getDrawGrid can read it without an
   * instance.
   */
  static JCheckBox chkGrid = new JCheckBox();
  JComboBox cmbViewport = new JComboBox();
  JLabel lblVPWidth = new JLabel(" Width:");
  JSpinner spnVPWidth = new JSpinner();
  JSpinner.NumberEditor speWidth = new JSpinner.NumberEditor(spnVPWidth);
  JLabel lblVPHeight = new JLabel("Height:");
  JSpinner spnVPHeight = new JSpinner();
  JSpinner.NumberEditor speHeight = new JSpinner.NumberEditor(spnVPHeight);
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  Border border1;
  Border border2;
  /**
   * Set once setBounds has placed the split divider, so later resizes leave the divider where the
   * user put it.
   */
  boolean dividerSet;

  ////////// constructors and initialization //////////

  public GameDesigner() {

    ActionManager.initialize(this);

    layerInspector = new LayerInspector(this);
    toolBar = new ToolBar();
    // The view container takes the inspector's tile palette, so the inspector has to exist first.
    layerViewContainer = new LayerViewContainer(layerInspector.getTilePalette(), toolBar, this);

    try {
      jbInit();

      // Item order is relied on elsewhere: getDrawViewport treats index 0 as off, and the item
      // listener treats index 1 as the custom size.
      cmbViewport.addItem(" Viewport off ");
      cmbViewport.addItem(" Custom ");
      cmbViewport.addItem(" Series40 (128x128) ");
      cmbViewport.addItem(" Series60 (176x208) ");
      cmbViewport.addItem(" Series90 (640x320) ");

      // Both spinners report to stateChanged, which clamps negative sizes to zero.
      spnVPWidth.addChangeListener(this);
      spnVPHeight.addChangeListener(this);

    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }



  ////////// other public methods //////////

  public void save() {
    System.out.println("save()");
  }
  public void build() {
  }
  public DesignerService getDesignerService() {
    return designerServices;
  }
  public void setDesignerService(DesignerService service) {
    designerServices = (UIDesignerService) service;
  }
  public UIDesignerService getUIDesignerService() {
    return designerServices;
  }
  /**
   * Returns true when the class extends the MIDP LayerManager. It first asks the project's source
   * model, then falls back to loading the compiled class. Any exception, such as a missing
   * property, path or class, yields false.
   */
  public boolean canDesign(String fullyClassifiedTypeName) {
    try {
      ISourceFile file = null;
      if ( (file = designerServices.getProjectManager().
            getDesignerSourceFileForClass(fullyClassifiedTypeName)) != null &&
          file.getPublicClassDeclaration().
          isAssignableFrom("javax.microedition.lcdui.game.LayerManager")) {
        return true;
      }
      URLClassLoader loader = null;
      String gameApi = DesignerProperties.getProperty("DesignersLocation").replace('/',
          File.separatorChar);
      String extraApi = gameApi + File.separator + "midp20api.zip";
      gameApi = extraApi;
      String classesPath = designerServices.
          getProjectManager().getClassesPath().getCanonicalPath();
      File f1 = new File(gameApi);
      File f2 = new File(classesPath);
      URL u[] = new URL[] {f1.toURL(), f2.toURL()};

      // A null parent leaves only the bootstrap classes plus the two URLs, so the LayerManager
      // type comes from midp20api.zip and the project's output folder.
      loader = new URLClassLoader(u, null);
      try {
        if (loader.loadClass("javax.microedition.lcdui.game.LayerManager").
            isAssignableFrom(loader.loadClass(fullyClassifiedTypeName))) {
          return true;
        }
      }
      finally {
        try {
          // Closing in finally releases the zip and folder handles even when loadClass throws; a
          // failure to close is ignored.
          loader.close();
        }
        catch (IOException ex) {}
      }
    }
    catch (Exception e) {
      return false;
    }
    return false;
  }
  public boolean activateModel(boolean forVisualDesigner) {
    return activateModel(forVisualDesigner, false);
  }
  /**
   * Only the visual-designer mode is supported. It registers the inspector and view container for
   * selection and model events, forces single selection and empties the structure component.
   * deactivate removes exactly these listeners, so the two calls must pair.
   */
  public boolean activateModel(boolean forVisualDesigner, boolean activateOnly) {
    if (forVisualDesigner) {
      designerServices.getSelectionModel().addTreeSelectionListener(layerInspector);
      designerServices.getSelectionModel().addTreeSelectionListener(layerViewContainer);
      designerServices.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

      designerServices.getModel().addTreeModelListener(layerViewContainer);
      designerServices.getModel().addTreeModelListener(layerInspector);
      designerServices.getStructureComponent().removeAll();
      return true;
    }
    else {
      return false;
    }
  }
  public void activateGUI() {
  }
  /**
   * Restores each layer's cells after the model is built. If createNode cached a "<name>_cells"
   * array, the layer takes its cells from there and is marked toCode, so commit writes it back as
   * a field. Otherwise the cells are read from the layer's .tlr file.
   */
  public void activated() {
    if (layerManager != null) {
      for (int i = 0; i < layerManager.getSize(); i++) {
        TiledLayer tl = (TiledLayer) layerManager.getLayerAt(i);
        if (mapCache.containsKey(tl.getName() + "_cells")) {
          int[] arr = (int[]) mapCache.get(tl.getName() + "_cells");
          for (int j = 0; j < tl.getRows(); j++) {
            for (int k = 0; k < tl.getColumns(); k++) {
              // The array is row-major; with 10 columns, cell (k=3, j=2) comes from arr[2*10+3] =
              // arr[23].
              tl.setCell(k, j, arr[j * tl.getColumns() + k]);
            }
          }
          tl.setToCode(true);
        }
        else {
          readTilesFromFile(tl);
        }
      }
    }
    if (selectWhenActivated != null) {
      designerServices.select(selectWhenActivated);
    }
    layerInspector.setSelected(0);
    invalidate();
    validate();
    validateTree();
    doLayout();
    repaint();
  }
  /**
   * Undoes the listener registration done by activateModel, then drops all layers and caches so
   * the next createNode pass starts empty.
   */
  public void deactivate() {
    designerServices.getSelectionModel().removeTreeSelectionListener(layerInspector);
    designerServices.getSelectionModel().removeTreeSelectionListener(layerViewContainer);
    designerServices.getModel().removeTreeModelListener(layerViewContainer);
    designerServices.getModel().removeTreeModelListener(layerInspector);
    resetAndReleaseAll();

  }
  /**
   * Reports whether the layers differ from what commit last stored. A file-backed layer is
   * compared with a scratch TiledLayer freshly read from its .tlr file. A code-backed layer is
   * compared with the numbers in its "_cells" initializer. A missing field or any exception,
   * including a null layerManager or unparseable text, counts as changed.
   */
  public boolean checkChanges() {
    try {
      for (int i = 0; i < layerManager.getSize(); i++) {
        TiledLayer layer = (TiledLayer) layerManager.getLayerAt(i);
        if (layer.getToCode() == false) {
          TiledLayer tl = new TiledLayer(layer.getColumns(), layer.getRows(),
                                         layer.getSourceImage(),
                                         layer.getCellWidth(), layer.getCellHeight());
          tl.setName(layer.getName());
          readTilesFromFile(tl);
          for (int j = 0; j < tl.getRows(); j++) {
            for (int k = 0; k < tl.getColumns(); k++) {
              if (tl.getCell(k, j) != layer.getCell(k, j)) {
                return true;
              }
            }
          }
        }
        else {
          IFieldDeclaration fieldType = ( (IFieldDeclaration)getUIDesignerService().getSourceFile().
                    getPublicClassDeclaration().
                    getDeclaredField(layer.getName() + "_cells"));
          if ( fieldType == null) {
            return true;
          }
          String arrayText;
          String [] stringCells;
          arrayText = fieldType.getInitializer().
              getText();
          // Only the text between the first '{' and the first '}' is parsed, matching the
          // single-brace "new int[] {...}" form that commit writes.
          arrayText = arrayText.substring(arrayText.indexOf('{') + 1,
                                          arrayText.indexOf('}'));
          stringCells = arrayText.split("[,]");
          int[][] tmpLayerCells = layer.getCells();
          for ( int k = 0; k < stringCells.length; k++) {
            // Entry k maps to row k / columns and column k % columns; with 4 columns, k=6 is row
            // 1, column 2.
            if ( Integer.parseInt(stringCells[k].trim()) !=
               tmpLayerCells[k / layer.getColumns()]
               [k %
               layer.getColumns()]) {
                          return true;
                        }

          }
        }
      }
    }
    catch (Exception e) {
      return true;
    }
    return false;
  }
  /**
   * Regenerates all layer code in the source model. It first removes old .tlr files, the
   * loadLayer/fillLayer helpers, the "_cells" array fields and the calls to both helpers. It then
   * emits one field-plus-fillLayer call or one loadLayer call per layer, adds the needed helper
   * bodies and hands the new text to the IDE. Any Throwable is only printed, which can leave the
   * source partly regenerated.
   */
  public void commit() {
    try {
      ISourceFile src = getUIDesignerService().getSourceFile();
      IClassDeclaration classDec = src.getPublicClassDeclaration();


      IConstructorDeclaration constructorDec = null;
      IConstructorDeclaration[] cons = (IConstructorDeclaration[]) classDec.getDeclaredConstructors();
      for (int j = 0; j < cons.length; j++) {
        if (cons[j].getParameters().length == 0) {
          constructorDec = cons[j];
          break;
        }
      }
      //delete previously written tile files of this class
      File cellsFolder = new File(getFileName(null, false));
      if (cellsFolder.exists() && cellsFolder.isDirectory()) {
        File delFiles[] = cellsFolder.listFiles();

        for (int k = 0; k < delFiles.length; k++) {
          String className = classDec.getName();
          // Only files named "<Class>_...tlr" are deleted, so renamed or removed layers leave no
          // old tile files, while other classes' files in the same package are kept.
          if (delFiles[k].getName().endsWith(".tlr") &&
              delFiles[k].getName().startsWith(className + "_")) {
            delFiles[k].delete();
          }
        }
      }
      //clean all generated code
      IMethodDeclaration mtdDec = getUIDesignerService().getAndInitializeInitMethodDeclaration(classDec,
                                                                                               null,
                                                                                               new String[0]);
      IMethodDeclaration[] mds = (IMethodDeclaration[]) classDec.getDeclaredMethods();
      if (mds != null) {
        // Only the two-parameter overloads are removed, which is the shape commit itself generates
        // below.
        for (int j = 0; j < mds.length; j++) {
          if (mds[j].getName().equals("loadLayer") &&
              mds[j].getParameters().length == 2) {
            classDec.removeMethod(mds[j]);
          }
          else if (mds[j].getName().equals("fillLayer") &&
                   mds[j].getParameters().length == 2) {
            classDec.removeMethod(mds[j]);
          }
        }
      }
      IFieldDeclaration[] aux_array_decls = (IFieldDeclaration[]) classDec.getDeclaredFields();
      for (int ad = 0; ad < aux_array_decls.length; ad++) {
        // Every array field ending in "_cells" is removed, not only those that belong to current
        // layers.
        if (aux_array_decls[ad].getName().endsWith("_cells") &&
            aux_array_decls[ad].getType().isArray()) {
          classDec.removeField(aux_array_decls[ad]);
        }
      }

      IMethodInvocationExpression[] m_inv_exp = mtdDec.getBlock().getMethodInvocationExpressions("loadLayer");
      if (m_inv_exp != null) {
        for (int i = 0; i < m_inv_exp.length; i++) {
          mtdDec.getBlock().removeMethodInvocationExpression(m_inv_exp[i]);
        }
      }
      m_inv_exp = mtdDec.getBlock().getMethodInvocationExpressions("fillLayer");
      if (m_inv_exp != null) {
        for (int i = 0; i < m_inv_exp.length; i++) {
          mtdDec.getBlock().removeMethodInvocationExpression(m_inv_exp[i]);
        }
      }


      int indentLength = 4;
      boolean isOneArray = false;
      boolean isAnyLayerWithCode = false;
      boolean isFillLayerAdded = false;
      boolean isLoadLayerAdded = false;

      // A toCode layer becomes an int[] field "<name>_cells" plus a fillLayer(name, field) call.
      // Any other layer becomes a loadLayer(name, "/pkg/<Class>_<name>_cells.tlr") call and has
      // its cells written to that file.
      for (int i = 0; i < layerManager.getSize(); i++) {
        TiledLayer layer = (TiledLayer) layerManager.getLayerAt(i);
        if (layer.getToCode() == true) {

          //Field array_cells added here

          isOneArray = true;
          String type = "int";
          // A 2x2 layer with cells 1,2,3,4 gives "new int[] {\n1, 2, \n3, 4}": one line per row,
          // row-major, the same order fillLayer reads.
          StringBuffer sb = new StringBuffer("new " + type + "[] {");
          for (int j = 0; j < layer.getRows(); j++) {
            sb.append("\n");
            for (int k = 0; k < layer.getColumns(); k++) {
              sb.append(layer.getCell(k, j));
              // A comma follows every cell except the last cell of the last row.
              if ( (k < layer.getColumns() - 1) || (j < layer.getRows() - 1)) {
                sb.append(", ");
              }
            }
          }
          sb.append("}");

          IFieldDeclaration f = classDec.addField(null, false, type + "[]", layer.getName() +
              "_cells");
          f.setInitializer(sb.toString());

          //Add "fillLayer" call into initializer method
          IMethodInvocationExpression exp = mtdDec.getBlock().
              addMethodInvocationExpression(null, false, "fillLayer");
          exp.addArgument(null, false, layer.getName());
          exp.addArgument(null, false, f.getName());
          isFillLayerAdded = true;

        }
        else {
          isAnyLayerWithCode = true;
          //Add "loadLayer" call into initializer method
          IMethodInvocationExpression exp = mtdDec.getBlock().
              addMethodInvocationExpression(null, false, "loadLayer");
          exp.addArgument(null, false, layer.getName());
          // full=true gives a path rooted at "/" and built from the package, the form the
          // generated loadLayer passes to getResourceAsStream.
          exp.addArgument(null, false, "\"" + getFileName(layer.getName(), true) + "\"");

          writeTilesToFile(layer);
          isLoadLayerAdded = true;
        }
      }

      //ADD METHODS FOR LOADING LAYERS FROM FILE AND FILLING THEM WITH TILES
      IMethodDeclaration loadmd = null;
      // Each helper is added only when some layer calls it; the earlier removal guarantees at most
      // one copy of each.
      if (isLoadLayerAdded) {
        loadmd = classDec.addMethod(null, false, "void", "loadLayer");
        loadmd.addParameter(null, false, "TiledLayer", "layer");
        loadmd.addParameter(null, false, "String", "fileName");
      }
      IMethodDeclaration fillmd = null;
      if (isFillLayerAdded) {
        fillmd = classDec.addMethod(null, false, "void", "fillLayer");
        fillmd.addParameter(null, false, "TiledLayer", "layer");
        fillmd.addParameter(null, false, "int[]", "cells");
      }

      //re-add the "append" calls so that they come after the generated calls
      IMethodInvocationExpression[] methods = mtdDec.getBlock().getMethodInvocationExpressions("append");
      for (int i = 0; i < methods.length; i++) {
        mtdDec.getBlock().removeMethodInvocationExpression(methods[i]);
        mtdDec.getBlock().addMethodInvocationExpression(null, false, "append").
            addArgument(null, false, methods[i].getArguments()[0].getText());
      }

      // The structural changes are committed before the method bodies are set; src is committed
      // again at the end.
      src.commit();
      // With no layers the method stops here, so the IDE-integration commit at the end is not
      // reached.
      if (layerManager.getSize() <= 0) {
        return;
      }

      // The InputStream import is removed every time and added back only when a loadLayer body is
      // generated, so it never appears twice.
      IImportDeclaration[] imps = getUIDesignerService().getSourceFile().getImportDeclarations();
      for (int i = 0; i < imps.length; i++) {
          if (imps[i].getName().equals("java.io.InputStream")) {
              getUIDesignerService().getSourceFile().removeImportDeclaration(imps[i]);
          }
      }
      
      // The generated loadLayer reads the format writeTilesToFile writes: one header byte giving
      // bytes per tile, then each cell row by row, low byte first. Exceptions inside the generated
      // code are swallowed.
      if (loadmd != null) {
        String indent = "";
        StringBuffer sb = new StringBuffer();
        getUIDesignerService().getSourceFile().addImportDeclaration("java.io.InputStream");
        //add implementation of loadLayer method
        sb.append("{\n");

        // indentLength * 2 gives eight spaces, the depth of a statement directly inside a method
        // body.
        insertEmptySpace(indentLength * 2, sb);
        sb.append("int bytesPerTile = 1;\n");
        insertEmptySpace(indentLength * 2, sb);
        sb.append("InputStream fin = null;\n");

        insertEmptySpace(indentLength * 2, sb);
        sb.append("try\n");
        insertEmptySpace(indentLength * 2, sb);
        sb.append("{\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("fin = getClass().getResourceAsStream(fileName);\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("int cell = 0;\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("bytesPerTile = fin.read();\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("for (int y = 0; y < layer.getRows(); y++)\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("{\n");
        insertEmptySpace(indentLength * 4, sb);
        sb.append("for (int x = 0; x < layer.getColumns(); x++)\n");
        insertEmptySpace(indentLength * 4, sb);
        sb.append("{\n");

        insertEmptySpace(indentLength * 5, sb);
        sb.append("cell = 0;\n");
        insertEmptySpace(indentLength * 5, sb);
        sb.append("cell = fin.read();\n");
        insertEmptySpace(indentLength * 5, sb);
        sb.append("if (bytesPerTile > 1)\n");
        insertEmptySpace(indentLength * 6, sb);
        sb.append("cell += fin.read() << 8;\n");
        insertEmptySpace(indentLength * 5, sb);
        sb.append("if (bytesPerTile > 2)\n");
        insertEmptySpace(indentLength * 6, sb);
        sb.append("cell += fin.read() << 16;\n");
        insertEmptySpace(indentLength * 5, sb);
        sb.append("if (bytesPerTile > 3)\n");
        insertEmptySpace(indentLength * 6, sb);
        sb.append("cell += fin.read() << 24;\n");
        insertEmptySpace(indentLength * 5, sb);
        sb.append("layer.setCell(x, y, cell);\n");
        insertEmptySpace(indentLength * 4, sb);
        sb.append("}\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("}\n");
        insertEmptySpace(indentLength * 2, sb);
        sb.append("}\n");
        insertEmptySpace(indentLength * 2, sb);
        sb.append("catch (Exception ex)\n");
        insertEmptySpace(indentLength * 2, sb);
        sb.append("{\n");
        insertEmptySpace(indentLength * 2, sb);
        sb.append("}\n");
        insertEmptySpace(indentLength * 2, sb);
        sb.append("finally\n");
        insertEmptySpace(indentLength * 2, sb);
        sb.append("{\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("try\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("{\n");
        insertEmptySpace(indentLength * 4, sb);
        sb.append("fin.close();\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("}\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("catch (Exception ex)\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("{\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("}\n");
        insertEmptySpace(indentLength * 2, sb);
        sb.append("}\n");
        sb.append("}\n");

        String codeBody = sb.toString();
        loadmd.getBlock().setText(codeBody);
      }

      // The generated fillLayer copies cells[row * columns + col] into each cell, the row-major
      // order of the generated "_cells" initializers.
      if (fillmd != null) {
        String indent = "";

        StringBuffer sb = new StringBuffer();
        //add implementation of fillLayer method
        sb.append("{\n");
        insertEmptySpace(indentLength * 2, sb);
        sb.append("for(int row=0; row < layer.getRows(); row++)\n");
        insertEmptySpace(indentLength * 2, sb);
        sb.append("{\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("for(int col=0; col < layer.getColumns(); col++)\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("{\n");
        insertEmptySpace(indentLength * 4, sb);
        sb.append("layer.setCell(col, row, cells[row * layer.getColumns() + col]);\n");
        insertEmptySpace(indentLength * 3, sb);
        sb.append("}\n");
        insertEmptySpace(indentLength * 2, sb);
        sb.append("}\n");

        sb.append("}\n");

        String codeBody = sb.toString();
        fillmd.getBlock().setText(codeBody);

      }

      src.commit();
      // The IDE receives the whole regenerated source text.
      designerServices.getIDEIntegration().commit(src.getText());

    }
    catch (Throwable e1) {
      e1.printStackTrace();
    }
  }

  //Helping methods for loadLayer and fillLayer
  public String getFileName(String name, boolean full) {
    String strRet = "/";

    if (!full) {
      strRet = designerServices.getProjectManager().getSourcePath().
          getAbsolutePath().replace('\\', '/') + "/";
    }
    String pckg = null;
    if (getUIDesignerService().getSourceFile().getPackage() != null) {
      pckg = getUIDesignerService().getSourceFile().getPackage().getName();
    }
    if (pckg != null) {
      strRet += pckg.replace('.', '/') + "/";
    }

    if (name != null) {
      String className = getUIDesignerService().getSourceFile().
          getPublicClassDeclaration().getName();
      // Keeps only the simple name if the declaration reports a qualified one.
      if (className.indexOf(".") != -1) {
        className = className.substring(className.lastIndexOf(".") + 1);
      }
      strRet += className + "_" + name + "_cells.tlr";
    }

    return strRet;
  }

  /**
   * Writes a layer's cells to its .tlr file: one byte holding bytesPerTile, then every cell row by
   * row in that many bytes, low byte first. Returns true on success and false after printing any
   * failure.
   */
  public boolean writeTilesToFile(TiledLayer layer) {
    String fileName = getFileName(layer.getName(), false);

    int bytesPerTile = 1;

    //get number of bytes per cell
    int maxTiles = layer.getTileSet().getRows() * layer.getTileSet().getColumns();
    // The width is chosen from the tile set's capacity, not the cells actually used; 300 tiles
    // exceed 0xFF, so each cell takes 2 bytes.
    if (maxTiles > 0x00FFFFFF) {
      bytesPerTile = 4;
    }
    else if (maxTiles > 0x0000FFFF) {
      bytesPerTile = 3;
    }
    else if (maxTiles > 0x000000FF) {
      bytesPerTile = 2;
    }

    //write tiles data to file
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(fileName);
      int rows = layer.getRows();
      int columns = layer.getColumns();
      int cell = 0;

      fos.write(bytesPerTile);
      for (int y = 0; y < rows; y++) {
        for (int x = 0; x < columns; x++) {
          cell = layer.getCell(x, y);
          // write(int) keeps only the low 8 bits, so each shift emits the next byte; cell 300
          // (0x012C) is written as 0x2C then 0x01.
          fos.write(cell);
          if (bytesPerTile > 1) {
            fos.write(cell >> 8);
          }
          if (bytesPerTile > 2) {
            fos.write(cell >> 16);
          }
          if (bytesPerTile > 3) {
            fos.write(cell >> 24);
          }
        }
      }
      fos.flush();
      return true;
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      try {
        fos.close();
      }
      catch (Exception ex2) {}
    }

    return false;
  }

  /**
   * Inverse of writeTilesToFile: reads the header byte, then rebuilds each cell from its
   * little-endian bytes, so 0x2C, 0x01 gives 0x2C + (0x01 << 8) = 300. Any failure, not only a
   * missing file, logs a "not found" debug message and returns false; cells already set stay set.
   */
  public boolean readTilesFromFile(TiledLayer layer) {
    String fileName = getFileName(layer.getName(), false);
    int bytesPerTile = 1;

    //check for existance of this file and read tiles
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(fileName);
      int rows = layer.getRows();
      int columns = layer.getColumns();
      int cell = 0;

      bytesPerTile = fis.read();
      for (int y = 0; y < rows; y++) {
        for (int x = 0; x < columns; x++) {
          cell = 0;
          cell = fis.read();
          if (bytesPerTile > 1) {
            cell += fis.read() << 8;
          }
          if (bytesPerTile > 2) {
            cell += fis.read() << 16;
          }
          if (bytesPerTile > 3) {
            cell += fis.read() << 24;
          }

          layer.setCell(x, y, cell);
        }
      }

      return true;
    }
    catch (Exception ex) {
      String errDetails = "Could not read tiles for " + layer.getName() + ".\n";
      errDetails += "File " + fileName + " not found.";
      getDesignerService().getIDEIntegration().writeDebug(errDetails);
    }
    finally {
      try {
        fis.close();
      }
      catch (Exception ex2) {}
    }
    return false;
  }

  /**
   * Removing index 0 until the size is zero empties the manager without skipping entries as
   * indices shift.
   */
  private void resetAndReleaseAll() {
    if (layerManager != null) {
      while (layerManager.getSize() > 0) {
        layerManager.remove(layerManager.getLayerAt(0));
      }
      layerManager = null;
    }
    layerInspector.resetAndReleaseAll();
    layerViewContainer.resetAndReleaseAll();
    imgCache.clear();
    imgPathCache.clear();
    mapCache.clear();
    selectWhenActivated = null;
  }

  private void insertEmptySpace(int numOfSpaces, StringBuffer sb) {
    for (int i = 0; i < numOfSpaces; i++) {
      sb.append(" ");
    }
  }

  /**
   * Resolves the type with Class.forName; null when it cannot be loaded.
   */
  public Class mapTypeToClass(String dataType) {
    try {
      return Class.forName(dataType);
    }
    catch (Exception ex) {
      return null;
    }
  }

  /**
   * Builds one designer node per parsed declaration, chosen by its type name; null for unknown
   * types or on failure. A LayerManager node replaces layerManager. Image and TiledLayer nodes
   * depend on earlier calls through imgCache and layerManager.
   */
  public DesignerNode createNode(String dataType, String varName,
                                 String liveValue, String assignment) {
    DesignerNode ret = null;

    if (dataType.equals("javax.microedition.lcdui.game.LayerManager")) {
      layerManager = new LayerManager();
      layerManagerNode = new LayerNode(dataType);
      layerManagerNode.setLiveInstance(layerManager);
      ret = layerManagerNode;
    }
    else if (dataType.equals("javax.microedition.lcdui.Image")) {
      if (assignment != null) {
        // For Image.createImage("/img/t.png"), the text after '(' is "\"/img/t.png\")", and
        // dropping the first character and the last two leaves "/img/t.png".
        String fileName = assignment.substring(assignment.indexOf('(') + 1);

        fileName = fileName.substring(1, fileName.length() - 2);
        String pathFileName = fileName;
        fileName = fileName.replace('/', File.separatorChar);
        String projectDir = getSourceDir();
        if (!projectDir.endsWith(File.separator)) {
          projectDir += File.separator;
        }

        File f = new File(projectDir + fileName);

        try {
          BufferedImage img = ImageIO.read(f);
          LayerNode tmpLNode = new LayerNode("javax.microedition.lcdui.Image");
          tmpLNode.setLiveInstance(img);
          tmpLNode.setVariableName(varName);
          tmpLNode.setAssignment(assignment);
          ret = tmpLNode;
          ret.setBranchType(2);
          imgCache.put(varName, img);
          imgPathCache.put(varName, pathFileName);

        }
        catch (IOException ex) {
          ex.printStackTrace();
        }

      }
    }
    else if (dataType.equals("javax.microedition.lcdui.game.TiledLayer")) {
      try {
        // For "new TiledLayer(10, 8, img, 16, 16)" the arguments after '(' without the final ')'
        // split into columns 10, rows 8, image variable img and a 16x16 cell size.
        String attributes = assignment.substring(assignment.indexOf('(') + 1);

        attributes = attributes.substring(0, attributes.length() - 1);
        String [] values;
        values = attributes.split("[,]");

        int columns = Integer.parseInt(values[0].trim());
        int rows = Integer.parseInt(values[1].trim());
        String imgName = values[2].trim();
        int cellWidth = Integer.parseInt(values[3].trim());
        int cellHeight = Integer.parseInt(values[4].trim());

        // The image must already be in imgCache and layerManager must already exist; otherwise an
        // exception is printed and null returned.
        BufferedImage img = (BufferedImage) imgCache.get(imgName);
        TileSet tilesF = new TileSet(varName);

        tilesF.extractTilesFromImage(img, 0, 0, img.getWidth(), img.getHeight(),
                                     cellWidth, cellHeight, 0, 0, 0, 0);
        tilesF.setImagePath( (String) imgPathCache.get(imgName));
        tilesF.setImageName(varName + "_tiles");

        TiledLayer tl = new TiledLayer(columns, rows, img, cellWidth, cellHeight);
        tl.setName(varName);
        tl.setTileSet(tilesF);
        layerManager.append(tl);

        LayerNode tmpLNode = new LayerNode("javax.microedition.lcdui.game.TiledLayer");
        tmpLNode.setLiveInstance(tl);
        tmpLNode.setVariableName(varName);
        tmpLNode.setAssignment(assignment);
        ret = tmpLNode;
        // Only the first TiledLayer becomes the one selected on activation.
        if (selectWhenActivated == null) {
          selectWhenActivated = tmpLNode;
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    else if (dataType.endsWith("int[]") || dataType.endsWith("short[]") ||
             dataType.endsWith("byte[]")) {
      // The numbers between the first '{' and '}' of the live value are parsed; int, short and
      // byte arrays are all kept as int[] and cached for activated().
      String attributes = liveValue.substring(liveValue.indexOf("{") + 1);

      attributes = attributes.substring(0, attributes.indexOf("}"));
      String [] tiles = attributes.split("[,]");
      int[] iTiles = new int[tiles.length];

      for (int i = 0; i < tiles.length; i++) {
        iTiles[i] = Integer.parseInt(tiles[i].trim());
      }
      LayerNode ln = new LayerNode("int[]");
      ln.setLiveInstance(iTiles);
      ln.setVariableName(varName);
      ln.setAssignment(assignment);
      ln.setBranchType(2);
      mapCache.put(varName, iTiles);
      ret = ln;
    }

    return ret;
  }
  public DesignerNode createNode(String className) {
    return null;
  }
  public void addLayer(TiledLayer layer) {
    // Without an index the layer goes in front of child 0.
    addLayer(layer, 0);
  }
  public void addLayer(TiledLayer layer, int index) {
    addLayer(layer, index, true);
  }
  /**
   * Adds a layer to the node tree, the source model and layerManager. It builds an Image node
   * whose assignment is Image.createImage("<path>") and a TiledLayer node whose assignment is, for
   * example, "new TiledLayer(10, 8, layer1_tiles, 16, 16)". It also adds a setPosition(x, y) call
   * to the init method. It then commits the source, posts an AddLayerEdit when isControllable is
   * true, and finally calls commit() to regenerate all layer code.
   */
  public void addLayer(TiledLayer layer, int index, boolean isControllable) {
    LayerNode imgNode = new LayerNode("javax.microedition.lcdui.Image");
    imgNode.setLiveInstance(layer.getSourceImage());
    imgNode.setVariableName( (layer.getTileSet().getImageName()));
    imgNode.setAssignment( ("Image.createImage(\"" + layer.getTileSet().getImagePath() +
                            "\")"));
    imgNode.setBranchType(2);

    LayerNode layerNode = new LayerNode("javax.microedition.lcdui.game.TiledLayer");
    layerNode.setLiveInstance(layer);
    layerNode.setVariableName(layer.getName());
    layerNode.setAssignment(new StringBuffer("new TiledLayer(").
                            append(layer.getColumns()).append(
        ", ").
                            append(layer.getRows()).append(", ").append(
        imgNode.getVariableName()).
        append(", ").append(layer.getCellWidth()).append(", ").append(
        layer.getCellHeight()).append(")").toString());
    DesignerNode nextSibling = null;

    // When index is -1 or getChildAt throws because it is out of range, nextSibling stays null.
    if (index != -1) {
      try {
        nextSibling = (DesignerNode) layerManagerNode.getChildAt(index);
      }
      catch (Exception ex) {}
    }

    designerServices.add(layerManagerNode, layerNode, nextSibling);
    designerServices.add(null, imgNode, layerNode);
    ISourceFile src = getUIDesignerService().getSourceFile();
    IClassDeclaration classDec = src.getPublicClassDeclaration();
    IMethodDeclaration initMtd = getUIDesignerService().getAndInitializeInitMethodDeclaration(classDec, null, new String[0]);
    /*Add "setPosition" call to the init method*/
    IAssignmentExpression[] sourceExps = initMtd.getBlock().getAssignmentExpressions();
    IAssignmentExpression nextExp = null;
    IFieldDeclaration fdec = (IFieldDeclaration) classDec.getDeclaredField(layer.getName());
    // The setPosition call is placed relative to the layer's own assignment in the init method,
    // when one is found.
    for (int i = 0; i < sourceExps.length; i++) {
      if (sourceExps[i].getVariableName().equals(layer.getName())) {
        nextExp = sourceExps[i];
        break;
      }
    }
    IMethodInvocationExpression exp = initMtd.getBlock().addMethodInvocationExpression(nextExp, false, "setPosition");
    if (fdec != null && fdec.getName() != null) {
      exp.setObjectName(fdec.getName());
    }
    exp.addArgument(null, false, Integer.toString(layer.getX()));
    exp.addArgument(null, false, Integer.toString(layer.getY()));

    layerManager.append(layer);
    getUIDesignerService().getSourceFile().commit();
    invalidate();
    validate();
    repaint();

    if (isControllable) {
      UndoableEditEvent ev = new UndoableEditEvent(this, new GameDesigner$AddLayerEdit(this, layer, index));

      designerServices.getIDEIntegration().undoableEditHappened(ev);
    }
    commit();
  }

  public LayerManager getLayerManager() {
    return layerManager;
  }

  public int removeLayer(TiledLayer layer) {
    return removeLayer(layer, true);
  }
  /**
   * Removes a layer's nodes, its generated "_cells" field and every "<name>_tiles" field, then
   * takes it out of layerManager. It returns the layer node's former child index, or 0 for a null
   * layer. The previous sibling becomes the new selection.
   */
  public int removeLayer(TiledLayer layer, boolean isControllable) {
    if (layer == null) {
      return 0;
    }
    // The index is taken before any removal so RemoveLayerEdit can restore the layer to the same
    // slot.
    int ret = layerManagerNode.getIndex(designerServices.getNode(layer));
    if (isControllable) {
      UndoableEditEvent ev = new UndoableEditEvent(this, new GameDesigner$RemoveLayerEdit(this, layer,
          ret));
      designerServices.getIDEIntegration().undoableEditHappened(ev);
    }
    DesignerNode layerNode = designerServices.getNode(layer);
    DesignerNode imgNode = designerServices.getNode(layer.getSourceImage());
    DesignerNode nextSelected = (DesignerNode) ( (DefaultMutableTreeNode) layerNode).getPreviousSibling();
    designerServices.remove(layerNode);
    designerServices.remove(imgNode);
    //Remove generated cells fields and methods
    IFieldDeclaration fd = (IFieldDeclaration) getUIDesignerService().getSourceFile().getPublicClassDeclaration().
        getDeclaredField(layer.getName() + "_cells");
    if (fd != null) {
      getUIDesignerService().getSourceFile().getPublicClassDeclaration().removeField(fd);
    }
    fd = (IFieldDeclaration) getUIDesignerService().getSourceFile().getPublicClassDeclaration().
        getDeclaredField(layer.getName() + "_tiles");
    // The lookup repeats until no "<name>_tiles" field is left, so duplicates are removed too.
    while (fd != null) {
      getUIDesignerService().getSourceFile().getPublicClassDeclaration().removeField(fd);
      fd = (IFieldDeclaration) getUIDesignerService().getSourceFile().getPublicClassDeclaration().
          getDeclaredField(layer.getName() + "_tiles");
    }
    layerManager.remove(layer);
    designerServices.select(nextSelected);
    layerInspector.setSelected(0);
    getUIDesignerService().getSourceFile().commit();
    invalidate();
    validate();
    repaint();

    return ret;
  }
  /**
   * Moves the layer's node under its current parent to sit before child index; with -1 or an
   * out-of-range index, nextSibling stays null.
   */
  public void moveLayer(TiledLayer layer, int index) {
    DesignerNode node = designerServices.getNode(layer);
    DesignerNode nextSibling = null;
    if (index != -1) {
      try {
        nextSibling = (DesignerNode) layerManagerNode.getChildAt(index);
      }catch(Exception ex) {}
    }

    designerServices.move(node, (DesignerNode) node.getParent(), nextSibling);
    invalidate();
    validate();
    repaint();
  }

  public TiledLayer getSelectedLayer() {
    return layerViewContainer.getSelectedLayer();
  }

  public Frame getParentFrame() {
    return designerServices.getIDEIntegration().getParentFrame();
  }

  /**
   * Uses the canonical path, falling back to the absolute path when canonical resolution throws.
   */
  public String getSourceDir() {
    try {
      return designerServices.getProjectManager().getSourcePath().
          getCanonicalPath();
    }
    catch (Exception ex) {
      return designerServices.getProjectManager().getSourcePath().
          getAbsolutePath();
    }
  }

  public String getClassesDir() {
    try {
      return designerServices.getProjectManager().getClassesPath().
          getCanonicalPath();
    }
    catch (Exception ex) {
      return designerServices.getProjectManager().getClassesPath().
          getAbsolutePath();
    }
  }
  /**
   * On the first call with a width of at least 3, it puts the divider at two thirds of the width:
   * for width 900 that is (900 / 3) * 2 = 600. This is skipped when the IDE integration class name
   * ends in "NDSIntegration". Narrower calls leave dividerSet false so a later call can try again.
   */
  public void setBounds(int x, int y, int width, int height) {
    if (dividerSet == false && !designerServices.getIDEIntegration().
        getClass().getName().endsWith("NDSIntegration")) {
      int dividerLocation = width / 3;

      if (dividerLocation > 0) {
        pnlSplit.setDividerLocation(dividerLocation * 2);
        dividerSet = true;
      }

    }
    super.setBounds(x, y, width, height);
  }
  /**
   * Lays out the panel: the toolbar on the west and a split pane with the layer view on the left
   * and the inspector on the right. The layer view has the scrolling view container in row 0,
   * spanning 6 columns, and the viewport combo, size spinners and grid box in row 1.
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout);
    chkGrid.setFocusPainted(false);
    chkGrid.setText("Grid");
    chkGrid.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        repaint();
      }
    });
    cmbViewport.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        int isPaletteCreationSuccess = TileSet.tileCount;
        switch (cmbViewport.getSelectedIndex()) {
          case 2:
            spnVPWidth.setValue(new Integer(128));
            spnVPHeight.setValue(new Integer(128));
            if (isPaletteCreationSuccess == 0) {
              break;
            }
            Layer.debugUndo = !Layer.debugUndo;
          case 3:
            spnVPWidth.setValue(new Integer(176));
            spnVPHeight.setValue(new Integer(208));
            if (isPaletteCreationSuccess == 0) {
              break;
            }
          case 4:
            spnVPWidth.setValue(new Integer(640));
            spnVPHeight.setValue(new Integer(320));
            break;
        }
        if (cmbViewport.getSelectedIndex() != 1) {
          spnVPWidth.setEnabled(false);
          spnVPHeight.setEnabled(false);
          if (isPaletteCreationSuccess != 0) {
            spnVPWidth.setEnabled(true);
            spnVPHeight.setEnabled(true);
          }
        }
        else {
          // Index 1 is the custom entry, whose size the user types into the spinners.
          spnVPWidth.setEnabled(true);
          spnVPHeight.setEnabled(true);
        }
        repaint();
      }
    });
    pnlLayerView.setLayout(gridBagLayout1);
    layerViewScroll.getViewport().setBackground(Color.gray);
    spnVPWidth.setMinimumSize(new Dimension(50, 21));
    spnVPWidth.setPreferredSize(new Dimension(50, 21));
    spnVPHeight.setMinimumSize(new Dimension(50, 21));
    spnVPHeight.setPreferredSize(new Dimension(50, 21));
    // Initial viewport size before any preset is chosen.
    spnVPWidth.setValue(new Integer(176));
    spnVPHeight.setValue(new Integer(208));
    this.add(pnlSplit, BorderLayout.CENTER);
    pnlSplit.add(pnlLayerView, "left");
    chkGrid.setSelected(true);
    this.add(toolBar, BorderLayout.WEST);
    pnlLayerView.add(layerViewScroll,
                     new GridBagConstraints(0, 0, 6, 1, 1.0, 1.0
                                            , GridBagConstraints.NORTHWEST,
                                            GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));
    pnlLayerView.add(cmbViewport,
                     new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 5, 0, 5), 0, 0));
    pnlLayerView.add(lblVPWidth,
                     new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 5), 0, 0));
    pnlLayerView.add(spnVPWidth,
                     new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 5), 0, 0));
    pnlLayerView.add(lblVPHeight,
                     new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 5), 0, 0));
    pnlLayerView.add(spnVPHeight,
                     new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 5), 0, 0));
    pnlLayerView.add(chkGrid,
                     new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0
                                            , GridBagConstraints.NORTHEAST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 0), 0, 0));
    pnlSplit.setLeftComponent(pnlLayerView);
    pnlSplit.setRightComponent(layerInspector);
    layerViewScroll.setViewportView(layerViewContainer);
    ( (JSpinner.DefaultEditor) spnVPWidth.getEditor()).getTextField().setBorder(null);
    ( (JSpinner.DefaultEditor) spnVPHeight.getEditor()).getTextField().setBorder(null);
    // The spinners take the combo box's border after their text fields lose their own.
    spnVPWidth.setBorder(cmbViewport.getBorder());
    spnVPHeight.setBorder(cmbViewport.getBorder());
  }

  public byte[] getNewClassData(byte[] oldClassData){
      return null;
  }

  ////////// overridden methods //////////

  public void refresh() {
    layerViewContainer.invalidate();
    layerViewContainer.getParent().invalidate();
    layerViewContainer.getParent().getParent().invalidate();
    invalidate();
    validate();
    repaint();
  }


  ////////// getters and setters //////////

  public static boolean getDrawGrid() {
    return chkGrid.isSelected();
  }

  public boolean getDrawViewport() {
    // Index 0 is the "Viewport off" entry; any other selection draws the viewport.
    return (cmbViewport.getSelectedIndex() > 0);
  }

  public int getVPWidth() {
    return Integer.parseInt(spnVPWidth.getValue().toString());
  }
  public int getVPHeight() {
    return Integer.parseInt(spnVPHeight.getValue().toString());
  }

  //Keeps the viewport size spinners non-negative
  public void stateChanged(ChangeEvent e) {
    // Setting 0 fires another change event, which then passes both checks and only repaints.
    if (new Integer(spnVPWidth.getValue().toString()).intValue() < 0) {
      spnVPWidth.setValue(new Integer(0));
    }
    if (new Integer(spnVPHeight.getValue().toString()).intValue() < 0) {
      spnVPHeight.setValue(new Integer(0));
    }
    repaint();
  }

  /**
   * Returns "layer" plus one more than the largest number found after "layer" in a field name. For
   * fields layer1, layer3 and layerX, it returns "layer4". Suffixes that are not numbers are
   * skipped, and with no matches the result is "layer1".
   */
  public String getNewLayerName()
  {

    IFieldDeclaration[] fds = (IFieldDeclaration[]) getUIDesignerService().getSourceFile().getPublicClassDeclaration().getDeclaredFields();
    String fd_name = null;
    int max = 0;
    for (int i = 0; i < fds.length; i ++) {
        fd_name = fds[i].getName();
        if (fd_name.startsWith("layer")) {
            try {
                max = Math.max(max, Integer.parseInt(fd_name.substring(5)));
            } catch (Exception ex){}
        }
    }
    return "layer" + (max + 1);

  }
  public void save(String fileName) {
    System.out.println("save(String)");
  }
}
