package com.nokia.phone.tools.designer.framework.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nokia.phone.tools.designer.framework.project.DesignerProjectManager;
import com.nokia.phone.tools.designer.framework.services.UIDesignerService;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IMethodDeclaration;
import com.nokia.phone.tools.nds.component.java.model.src.SourceModel;

import org.junit.Test;

/**
 * A component's source as the designers read it: a char argument of its init method is read back as
 * the character its literal writes, and a class the service gives no init method keeps its fields.
 */
public class FwValueTest {

    @Test
    public void escapedCharLiteralGivesTheCharacter() {
        assertEquals(Character.valueOf('\n'), FwValue.getValue("'\\n'", "char", null));
        assertEquals(Character.valueOf('\''), FwValue.getValue("'\\''", "char", null));
    }

    @Test
    public void classWithoutInitMethodIsReadWithItsFields() {
        UIDesignerService service = new UIDesignerService() {
            public DesignerProjectManager getProjectManager() {
                return null;
            }

            public IMethodDeclaration getAndInitializeInitMethodDeclaration(IClassDeclaration c, String call, String[] args) {
                return null;
            }
        };
        FwComponent component = new FwSourceFile(service, SourceModel.parse("public class A {\n    int a;\n}\n", "A.java", null))
                .getFwComponents()[0];
        assertNull(component.getInitMethod());
        assertEquals("a", component.getFwSubcomponents()[0].getName());
    }
}
