package com.nokia.phone.tools.designer.framework.project;

import static org.junit.Assert.assertSame;

import com.nokia.phone.tools.designer.IDesigner;
import com.nokia.phone.tools.designer.framework.util.FileUtils;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * While a designer is active, a class that the project's folders do not hold still loads, from the
 * tool's own class path, as the designers' class manager asks for it.
 */
public class DesignerClassLoaderTest {

    @Test
    public void classOutsideTheProjectLoadsWhileADesignerIsActive() throws Exception {
        DesignerClassManager manager = new DesignerClassManager(null);
        manager.setDesigner((IDesigner) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { IDesigner.class }, (proxy, method, args) -> null));

        assertSame(FileUtils.class, manager.getClassLoader().loadClass(FileUtils.class.getName()));
    }
}
