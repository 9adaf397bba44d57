/*
 * Discovers environment extensions on disk and wires them into the core. init reads the directory
 * settings and builds the helpers, then createEnvironments scans each subdirectory of the
 * extension directory, reads its XML description, and loads the main class, an id registry and
 * routing rule managers from the matching JAR. createRoutinRuleManager then gathers the rule
 * managers of all loaded environments into one RoutingRuleManager. The getters and
 * setEnvironmentResources all work on the environment list built by init, so init must be called
 * first.
 */
package com.nokia.phone.tool.ncf.environment;

import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.ExtensionData;
import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.Registry;
import com.nokia.phone.tool.ncf.environment.registry.extensiongenerated.RoutingRule;
import com.nokia.phone.tool.ncf.environment.routingrules.AbsRuleManager;
import com.nokia.phone.tool.ncf.environment.routingrules.RoutingRuleManager;
import com.nokia.phone.tool.ncf.environment.util.JAXBServiceCreator;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.environment.util.ServiceObjectFactory;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class EnvironmentManagement
{
    // == class members =======================================================
    /**
     * Storage for all found environment's
     */
    private Vector mbrAbstractLifeCycleList;
    /**
     * Storage for all found RoutingRuleManager's from all environment's
     */
    private Vector mbrAbstractRuleManagerList;
    /**
     * Storage for the registered the real rule managers
     */
    private RoutingRuleManager mbrRoutingRuleManager;
    /**
     * Sting with the path to the environment directory
     */
    private String mbrExtensionDirName;
    /**
     * directory separator of the current filesystem
     */
    private String mbrDirectorySeparator;
    /**
     * creates the ServiceObjects that are defined in the XML files
     */
    private JAXBServiceCreator mbrServiceCreator;
    
    /**
     * Creates all JARObjects from the XML ServiceObjects (incl. the environment classes)
     */
    private ServiceObjectFactory mbrObjectFactory;

     // == public abstract methods =============================================
    
    /**
     * Initializes the members and loads all environments and their routing rule managers.
     */
    public void init()
    {
        // The helpers built here are used by the two steps at the end, so they must be set before
        // those calls.
        this.mbrDirectorySeparator = NCFCoreResources.getDirectorySeparator();
        this.mbrExtensionDirName = NCFCoreResources
                .getNCFExtensionDirectoryName ();
        this.mbrRoutingRuleManager = new RoutingRuleManager();
        this.mbrAbstractRuleManagerList = new Vector();
        this.mbrAbstractLifeCycleList = new Vector();
        this.mbrServiceCreator = new JAXBServiceCreator(mbrExtensionDirName);
        this.mbrObjectFactory = new ServiceObjectFactory();

        // Environments must be loaded before their rule managers can be collected, so this order
        // matters.
        this.createEnvironments();
        this.createRoutinRuleManager();
    }
    
    /**
     * Loads all environment definitions from the extension directory. Additionally the
     * environment class is stored.
     */
    private void createEnvironments()
    {
        // listFiles returns null if the path is not a readable directory; the loop condition then
        // ends the scan at once and no environment is loaded.
        File[] curEnvDirNameArray = new File(this.mbrExtensionDirName).
            listFiles();
        String curXMLFileName;
        String curJARFileName;
        String curEnvClassname;

        for (int i = 0; curEnvDirNameArray != null && i < curEnvDirNameArray.length; i++)
        {
            File curEnvDirName = curEnvDirNameArray[i];
            
            // Plain files and a directory named CVS are skipped; every other directory is taken as
            // one environment.
            if (curEnvDirName.isDirectory() && 
                    ! curEnvDirName.getName().equals("CVS"))
            {
                // The description file is named after its directory, e.g. a directory env1 gives
                // env1/env1.xml under the extension directory.
                curXMLFileName = curEnvDirName.getAbsolutePath() +
                    this.mbrDirectorySeparator + curEnvDirName.getName() + 
                    ".xml";
                // The pattern has an escaped dot and is anchored at the end, so only the trailing
                // .xml changes, e.g. env1/env1.xml becomes env1/env1.jar.
                curJARFileName = curXMLFileName.replaceAll("\\.xml$", ".jar"); 
                    
                // Any exception in this block skips only the current environment: it is never
                // added to the list, and the scan goes on with the next directory.
                try
                {
                    Object curObj = 
                        this.mbrServiceCreator.getDataTypeById(
                            curEnvDirName.getName(),
                            curXMLFileName,
                            "com.nokia.phone.tool.ncf.environment.registry.extensiongenerated");
                    ExtensionData curEnvAttribs = (ExtensionData) curObj;

                    // The main class named in the XML is loaded from this environment's own JAR
                    // and must extend AbsEnvironmentLifeCycle, or the cast throws and the
                    // environment is skipped.
                    curEnvClassname = curEnvAttribs.getMainClass();

                    curObj = this.mbrObjectFactory.getObjectFromJar(
                        curEnvClassname, null, curJARFileName);
                    
                    AbsEnvironmentLifeCycle curEnvironment = 
                        (AbsEnvironmentLifeCycle)curObj;
                    
                    // The XML data is attached before init, so the environment can read it there;
                    // the id registry and rule managers are set only after init has returned.
                    curEnvironment.setEnvironmentData(curEnvAttribs);
                    curEnvironment.init();

                    List curIdRegAttribsList = curEnvAttribs.getRegistry() ;
                    AbsIdRegistry[] curIdRegArray = 
                        new AbsIdRegistry[curIdRegAttribsList.size()];
                    if (curIdRegAttribsList != null &&
                            curIdRegAttribsList.size() > 0)
                    {
                        // Only the first registry entry in the XML is used; any further entries
                        // are ignored.
                        Registry curIdRegAttribs = (Registry)curIdRegAttribsList.get(0);
                        if(curIdRegAttribs != null)
                        {
                            // A failure here is reported but does not skip the environment; it is
                            // then kept with no id registry set by this code.
                            try
                            {
                                curObj = this.mbrObjectFactory.getObjectFromJar(
                                    curIdRegAttribs.getClassName(),
                                    null,
                                    curJARFileName);
                                
                                AbsIdRegistry curIdReg = (AbsIdRegistry) curObj;
                                
                                // The registry takes the name given in the XML as its id.
                                curIdReg.setRegistryId (curIdRegAttribs.getName ());
                                
                                curEnvironment.setIdRegistry(curIdReg);
                            } catch(Exception ex)
                            {
                                System.out.println(new StringBuffer().append(
                                    "Failed to create id registry, " +
                                    "idRegistry className ").append(
                                    curIdRegAttribs.getClassName()).append(".").toString());
                            } 
                        } else
                        {
                            System.out.println("Failed to create id registry.");
                        }
                    }
                    
                    // Rule managers are collected in the order they appear in the XML; one that
                    // fails to load is left out and the rest are kept.
                    Vector curRuleVector = new Vector();
                    List curRoutingRuleList = curEnvAttribs.getRoutingRule();
                    if(curRoutingRuleList != null) 
                    {
                        for(int j = 0; j < curRoutingRuleList.size(); j++) 
                        {
                            RoutingRule curRoutingRule = 
                                (RoutingRule)curRoutingRuleList.get(j);
                            if (curRoutingRule != null)
                            {
                                try
                                {
                                    curObj = this.mbrObjectFactory.getObjectFromJar(
                                        curRoutingRule.getClassName(),
                                        null,
                                        curJARFileName);
                                    
                                    AbsRuleManager curRuleManager = (AbsRuleManager) curObj;
                                    
                                    // Each rule manager gets the type from its XML entry.
                                    curRuleManager.setType(curRoutingRule.getType());
                                    
                                    curRuleVector.add(curRuleManager);
                                } catch(Exception ex)
                                {
                                    System.out.println(new StringBuffer().append(
                                    "Failed to create routing rule, classname = ").
                                    append(curRoutingRule.getClassName()).toString());
                                } 
                            } 
                        }
                    }
                    
                    // The environment always receives an array, empty if no rule manager could be
                    // built.
                    AbsRuleManager[] curRuleManagerArray =
                        new AbsRuleManager[curRuleVector.size()];
                    curRuleVector.copyInto(curRuleManagerArray);
                    
                    curEnvironment.setRoutingRuleManagers(curRuleManagerArray);
                    
                    // Only environments that passed every step above reach the list, in the order
                    // listFiles returned their directories.
                    this.mbrAbstractLifeCycleList.addElement(curEnvironment);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    System.out.println (new StringBuffer().append(
                        "Exception while creating extension XML file: ").
                        append(ex.getMessage()).toString());
                }
            }
        }
    }

    /**
     * Registers all ruleManagers of the loaded environments
     * to the routingRuleManager
     */
    private void createRoutinRuleManager()
    {
        // Rule managers are flattened in environment order and then in each environment's own
        // order, e.g. environments with 2 and 1 managers give an array of 3.
        for (int i = 0; i < this.mbrAbstractLifeCycleList.size(); i++)
        {
            AbsEnvironmentLifeCycle curEnvironment = (AbsEnvironmentLifeCycle)
                this.mbrAbstractLifeCycleList.elementAt(i);
            AbsRuleManager[] curRoutingRuleManagerArray = 
                curEnvironment.getRoutingRuleManagers();
            // An environment that returns null contributes nothing.
            if (curRoutingRuleManagerArray != null)
            {
                for(int j = 0; j < curRoutingRuleManagerArray.length; j++) 
                {
                    this.mbrAbstractRuleManagerList.addElement(
                            curRoutingRuleManagerArray[j]);
                }
            }
        }

        AbsRuleManager[] curRoutingRuleManagerArray =
            new AbsRuleManager[this.mbrAbstractRuleManagerList.size()];
        this.mbrAbstractRuleManagerList.copyInto(curRoutingRuleManagerArray);
        // The combined array, possibly empty, is handed to the central manager in one call.
        this.mbrRoutingRuleManager.init(curRoutingRuleManagerArray);
    }

    /**
     * Returns the registered routingruleManager
     * @return The registered routingruleManager
     */
    public RoutingRuleManager getRoutingRuleManager()
    {
        return this.mbrRoutingRuleManager;
    }

    /**
     * Returns all idRegistry's for all loaded environment's.
     * @return <code>AbsIdRegistry</code> array of all id registry's
     */
    public AbsIdRegistry[] getIdRegistries()
    {
        Vector idRegistries = new Vector();

        // Environments without an id registry are left out, so the array can be shorter than the
        // environment list.
        for (int i = 0; i < this.mbrAbstractLifeCycleList.size(); i++)
        {
            AbsEnvironmentLifeCycle curEnvironment = (AbsEnvironmentLifeCycle)
                    this.mbrAbstractLifeCycleList.elementAt(i);
            AbsIdRegistry curIdRegistry = curEnvironment.getIdRegistry();

            if (curIdRegistry != null)
            {
                // Every call runs init on each registry again before returning it.
                curIdRegistry.init();
                idRegistries.addElement(curIdRegistry);
            }
        }

        return (AbsIdRegistry[]) idRegistries.toArray(
                new AbsIdRegistry[idRegistries.size()]);
    }

    /**
     * Returns the id's of all environments
     * @return String array of all environment id's
     */
    public String[] getEnvironmentIds()
    {
        // Null is returned only while init has not run; after that the array has one slot per
        // loaded environment.
        String[] retVal = null;
        if (this.mbrAbstractLifeCycleList != null)
        {
            retVal = new String[this.mbrAbstractLifeCycleList.size()];
            for (int i = 0; i < this.mbrAbstractLifeCycleList.size(); i++)
            {
                AbsEnvironmentLifeCycle curEnvironment = (AbsEnvironmentLifeCycle) this.mbrAbstractLifeCycleList.elementAt(i);
                if (curEnvironment != null)
                {
                    // The id comes from the XML data attached during loading.
                    retVal[i] = curEnvironment.getEnvironmentData().getExtensionId();
                }
            }
        }
        return retVal;
    }

    /**
     * Here we set the extension resources.
     * 
     * The resources are handed to every environment whose extension id
     * equals the product id of the resources.
     * 
     * @param extensionResources Resources of an environment
     */
    public void setEnvironmentResources(AbsEnvironmentResources extensionResources )
    {
        for (int i = 0; i < this.mbrAbstractLifeCycleList.size(); i++)
        {
            AbsEnvironmentLifeCycle curEnvironment = 
            (AbsEnvironmentLifeCycle) this.mbrAbstractLifeCycleList.elementAt(i);
            
            String curEnvironmentId = curEnvironment.getEnvironmentData().getExtensionId();
            // The product id is read anew for each environment; it does not change within the
            // loop.
            String resourceExtensionId = extensionResources.getProductData().getProductId();

            // Resources go to every environment whose extension id matches, so several can receive
            // the same object, and none may match.
            if (curEnvironmentId.equals(resourceExtensionId))
            {
                curEnvironment.setEnvironmentResources(extensionResources);
            }
        }
    }
    
    /**
     * Get Environments
     * @return Vector
     *		AbsEnvironmentLifeCycle objects
     */
    public Vector getLifeCycles()
    {
        // The internal vector itself is returned, so changes made by the caller change this
        // manager's environment list.
        return this.mbrAbstractLifeCycleList;
    }
}
