package com.nokia.phone.tools.sdk.ide.eclipse.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.internal.ui.wizards.ClassPathDetector;
import org.eclipse.jdt.ui.PreferenceConstants;

/**
 * PathResolver determines the project output location and the classpath.
 * 
 */
public class PathResolver {
    
    /**
     * Eclipse Project class type.
     */
	private IProject project;
	
	 /**
     * Setup path to find the stuff.
     */
	private ClassPathDetector detector;
	
	/**
	 * Constructor
	 * @param project
	 * 		Eclipse Project class type.
	 * @throws CoreException
	 */
	public PathResolver( IProject project  ) throws CoreException {
		this.project = project;
		detector = null;
		
		
		// Use reflection to wrap the possibly non-published ClassPathDetector.
		try {
			Class classPathDetectorClass = Class.forName("org.eclipse.jdt.internal.ui.wizards.ClassPathDetector");
			Constructor<?> constructor = null;
			Object args[] = new Object[0];
			try {
				java.lang.Class<?>[] params = new java.lang.Class<?>[] { IProject.class };
				constructor = classPathDetectorClass.getConstructor(params);
				args = new Object[] { project };
			} catch (SecurityException e) {
			} catch (NoSuchMethodException e) {
			}
			if( constructor == null ) {
				try {
					java.lang.Class<?>[] params = new java.lang.Class<?>[] { IProject.class, IProgressMonitor.class };
					constructor = classPathDetectorClass.getConstructor(params);
					args = new Object[] { project, new NullProgressMonitor() };
				} catch (SecurityException e) {
				} catch (NoSuchMethodException e) {
				}
			}
			if( constructor != null ) {
				try {
					detector = (ClassPathDetector)constructor.newInstance(args);
				} catch (IllegalArgumentException e) {
				} catch (InstantiationException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		
		if( detector == null ) {
			System.out.println( "Error, PathResolver failed to create ClassPathDetector." ); // $codepro.audit.disable localizeString
		}

	}
	
	/**
	 * Returns detector
	 * @return
	 * 		detector
	 */
	public IClasspathEntry[] getClasspath() {
		if( detector != null )
			return detector.getClasspath();
		else
			return new IClasspathEntry[ 0 ];
	}

	/**
	 * This is used to remove any class path entries that are part of the default libraries.
	 * @return a new classpath without any of the default JRE libraries.
	 */
	public IClasspathEntry[] getClasspathWithoutDefaultJRELibraries() {
		IClasspathEntry[] classpath = detector.getClasspath();
		if( classpath == null )
			classpath = new IClasspathEntry[ 0 ];
		ArrayList<IClasspathEntry> result = new ArrayList<IClasspathEntry>();
		IClasspathEntry[] defaultLibrary = PreferenceConstants.getDefaultJRELibrary();
		for( int x = 0; x < classpath.length; x++ ) {
			boolean validate = true;
			for( int y = 0; y < defaultLibrary.length; y++ ) {
				if( defaultLibrary[ y ].toString().equals( classpath[ x ].toString() ) ) {
					validate = false;
					break;
				}
			}
			if( validate )
				result.add( classpath[ x ] );
		}
		
		IClasspathEntry[] result2 = new IClasspathEntry[ result.size() ];
		if( result.size() > 0 ) {
			result2 = result.toArray( result2 );
		}
		return result2;
	}
	
	/**
	 * Gets the output location of the project.
	 * @return the output location.
	 */
	public IPath getOutputLocation() {
		return detector.getOutputLocation();
	}
}
