/*
 * Builds the product configuration's Swing panels on the event dispatch thread and checks their
 * tables. One test loads three communication types and three processes and checks that each shown
 * table is exactly three rows tall; the other clicks a process panel's Remove button with and
 * without a selected row. Both reach the tables and button by component index, so they depend on
 * the panels' layout order.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels;

import static org.junit.Assert.assertEquals;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.CommunicationTypes;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ObjectFactory;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.ProductData;
import com.nokia.phone.tool.ncf.environment.registry.productgenerated.Process;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The product configuration's Technology tab: its technology table and the process table with
 * Add and Remove.
 */
public class ProductPanelsTest {

    /**
     * Expects component 0 of the given panel to be a JScrollPane viewing a JTable; any other
     * layout throws ClassCastException.
     */
    static JTable table(Container panel) {
        return (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
    }

    @Test
    public void shownTablesTakeTheLoadedRowCount() throws Exception {
        // Swing components are created and queried on the event dispatch thread; invokeAndWait
        // blocks until the block ends and rethrows its failures.
        SwingUtilities.invokeAndWait(() -> {
            try {
                ProductTechnologyPanel panel = new ProductTechnologyPanel(ProductConfiguration.MODE_PROPERTIES_EDITOR);
                JFrame frame = new JFrame();
                frame.add(panel);
                frame.pack();
                ObjectFactory factory = new ObjectFactory();
                ProductData product = factory.createProductData();
                for (int i = 0; i < 3; i++) {
                    CommunicationTypes type = factory.createCommunicationTypes();
                    type.setType("Socket");
                    type.setContentType("SMS");
                    type.setContentVersion("CIMD");
                    product.getCommunicationTypes().add(type);
                    Process process = factory.createProcess();
                    process.setName("p" + i);
                    process.setParameters("");
                    process.setMultiInstance("false");
                    product.getProcess().add(process);
                }
                AbsEnvironmentResources resource = new AbsEnvironmentResources();
                resource.setProductData(product);
                panel.setProductData(resource);
                // Validating lays out the frame again, so the tables' heights reflect the rows
                // just loaded.
                frame.validate();
                JTable technologies = table(panel);
                // Three rows at the table's row height, for example 3 × 16 = 48 pixels if the row
                // height is 16.
                assertEquals(3 * technologies.getRowHeight(), technologies.getHeight());
                // Component 1 of the technology panel is expected to hold the process table as its
                // own component 0.
                JTable processes = table((Container) panel.getComponent(1));
                assertEquals(3 * processes.getRowHeight(), processes.getHeight());
                frame.dispose();
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so they are wrapped here and reach the
                // test through invokeAndWait.
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void removeTakesOnlyTheSelectedRow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ProductProcessPanel panel = new ProductProcessPanel(ProductConfiguration.MODE_PROPERTIES_EDITOR);
            JTable processes = table(panel);
            // The Remove button is expected as component 1 of the panel's second component.
            JButton remove = (JButton) ((Container) panel.getComponent(1)).getComponent(1);
            remove.doClick();
            // With no row selected, the first click is still expected to leave two rows.
            assertEquals(2, processes.getRowCount());
            // Selects row 1 only, so the second click must remove just that row and leave one.
            processes.changeSelection(1, 0, false, false);
            remove.doClick();
            assertEquals(1, processes.getRowCount());
        });
    }
}
