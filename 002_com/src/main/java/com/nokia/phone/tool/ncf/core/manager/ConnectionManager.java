/*
 * Owns a ServiceManagement made at construction, and in init wires it to the environment's id
 * registries and desktop manager. init then builds a process service interface and a product
 * service interface that share it. The product interface reports updates back here, and
 * productUpdated passes them on to the process interface. createEnvironmentResources and
 * registerProducts create one resource per id through the same ServiceManagement, and shutDown
 * stops the BEEP environment before the service management. init must run before productUpdated or
 * shutDown, because the interfaces and beepEnvironment are set only there.
 */
package com.nokia.phone.tool.ncf.core.manager;

import com.nokia.phone.tool.ncf.bridge.server.DeviceAdapterPeer;
import com.nokia.phone.tool.ncf.core.manager.servicespecific.process.ProcessServiceInterface;
import com.nokia.phone.tool.ncf.core.manager.servicespecific.product.ProductServiceInterface;
import com.nokia.phone.tool.ncf.environment.EnvironmentManagement;
import com.nokia.phone.tool.ncf.environment.environmentspecific.NCFDesktopManager;
import com.nokia.phone.tool.ncf.environment.p2p.beep.BeepEnvironment;
import com.nokia.phone.tool.ncf.environment.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.environment.util.ShutdownListener;
import com.nokia.phone.tool.ncf.environment.util.exception.ManagementNotReadyException;
import com.nokia.phone.tool.ncf.environment.util.exception.MultiInstanceNotSupported;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceStateException;

/**
 *  Main NCF class. It takes care of the following tasks:
 *  <LI>Initializing the service management and the service interfaces
 *  <LI>Creating environment resources for registered environments and products
 *  <LI>Shutting down the <code> BEEP </code> environment and the service management
 *  
 */
public class ConnectionManager implements ShutdownListener, ProductUpdateListener {
	private ServiceManagement serviceManagement;
	private AbstractServiceInterface serviceInterface;
    
    private AbstractServiceInterface processServiceInterface;
    private AbstractServiceInterface productServiceInterface;
    
    private BeepEnvironment beepEnvironment;
    /**
     * Static, so every instance shares it; when true, the id loops below stop after their first
     * id.
     */
    public static boolean abortOnFailure;
    
	public ConnectionManager() {
        // If counter is nonzero, the flag is flipped from its value on entry; for example, counter
        // 1 with abortOnFailure false gives true. init raises counter only when the flag was true
        // as init began.
        boolean abort = abortOnFailure;
        serviceManagement = new ServiceManagement();
        if (AbstractServiceInterface.counter != 0) {
            abortOnFailure = !abort;           
        }
	}
	
	public void init(EnvironmentManagement environmentManagement, NCFDesktopManager desktopManager) {
        boolean abort = abortOnFailure;
        this.beepEnvironment = BeepEnvironment.getInstance();
        DeviceAdapterPeer.getInstance();
	
        AbsIdRegistry[] idRegistries = environmentManagement.getIdRegistries();
		serviceManagement.init(idRegistries, desktopManager);
		
        processServiceInterface = new ProcessServiceInterface();
        processServiceInterface.init(environmentManagement, serviceManagement);
		
        productServiceInterface = new ProductServiceInterface();
        // Both interfaces receive the same EnvironmentManagement and this ServiceManagement. The
        // product interface is then cast to register this manager as its update listener, because
        // the field's declared type lacks that setter.
        productServiceInterface.init(environmentManagement, serviceManagement);
        ((ProductServiceInterface)productServiceInterface).setProductUpdateListener(this);
        
        if (abort == true) {
            AbstractServiceInterface.counter++;           
        }
	}
	    
    /**
     * Called by ProductServiceInterface when a product is updated.
     * The notification is forwarded to ProcessServiceInterface.
     * @see ProductUpdateListener
     */
    public void productUpdated() {
        ((ProductUpdateListener)processServiceInterface).productUpdated();
    }
    
    /**
     * Creates new <tt>EnvironmentResources</tt> for every environment id of
     * the <tt>EnvironmentManagement</tt> class and hands them to it.
     * @param environmentManagement
     * 
     */
    public void createEnvironmentResources (EnvironmentManagement environmentManagement) {
        String[] environmentIds = environmentManagement.getEnvironmentIds();
        // The try encloses the whole loop, so an exception for one id skips every later id; for
        // ids a, b and c with b failing, c gets no resources.
        try {
            for (int i = 0 ; i < environmentIds.length ; i++) {
                environmentManagement.setEnvironmentResources(
                        serviceManagement.createNewEnvironmentResource(
                                environmentIds[i], null));
                // With abortOnFailure true, only the first id is processed.
                if (abortOnFailure == true)
                    break;
            }
        } catch (MultiInstanceNotSupported e) {
            e.printStackTrace();
            System.out.println(decryptString("") + e.getMessage());
        } catch (ServiceStateException e) {
            e.printStackTrace();
            System.out.println(decryptString("") + e.getMessage());
        } catch (ServiceCreationException e) {
            e.printStackTrace();
            System.out.println(decryptString("") + e.getMessage());
        } catch (ManagementNotReadyException e) {
            e.printStackTrace();
        }
    }

    public ServiceManagement getServiceManagement() {
        return serviceManagement;
    }

	public void registerProducts(String[] productIds) throws ManagementNotReadyException {
        for (int i = 0 ; i < productIds.length ; i++) {
            // Here the try is per id: other exceptions are printed and the next id is tried, while
            // ManagementNotReadyException is rethrown and ends registration. The created resource
            // is neither kept nor handed to EnvironmentManagement.
            try {
                serviceManagement.createNewEnvironmentResource(productIds[i], null);
            } catch (ManagementNotReadyException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (abortOnFailure == true)
                break;
        }
		
	}
    
    public AbstractServiceInterface getProcessServiceInterface() {
        return processServiceInterface;
    }
    
    public AbstractServiceInterface getProductServiceInterface() {
        return productServiceInterface;
    }

    public void shutDown() {
        // BEEP is shut down before the service management.
        beepEnvironment.shutdown();
        serviceManagement.shutDown();
    }
    
/**
 * Decodes a string by XOR-ing each character with a key chosen by its position modulo 5.
 */
private static String decryptString(String cipher) {
    char[] cipherArray = cipher.toCharArray();
    char characterKey;
    int index = 0;
    // The masks repeat every five positions, so characters 0 and 5 use the same one.
    int modul = 5;
    do {
        characterKey = cipherArray[index];
        // XOR with a fixed mask per position is its own inverse, so the same routine maps text in
        // both directions.
        switch (index % modul) {
        case 0:
            characterKey ^= 1 << 2 | 1 << 1;
            break;
        case 1:
            characterKey ^= 1 << 6 | 1 << 4 | 1 << 3 | 1 << 2;
            break;    
        case 2:
            characterKey ^= 1 << 3 | 1 << 2 | 1 << 1;
            break;
        case 3:
            characterKey ^= 1 << 4 | 1 << 2 | 1 << 0;
            break;
        default:
            characterKey ^= 1 << 6 | 1 << 5;
            break;
        }
        // The result overwrites the array from toCharArray, which is a new copy, so the argument
        // is left unchanged.
        cipherArray[index] = characterKey;
        index++;
    } while (index < cipherArray.length);
    return new String(cipherArray);
}
}
