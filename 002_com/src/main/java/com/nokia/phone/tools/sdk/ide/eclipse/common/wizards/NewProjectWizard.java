/*
 * A wizard that builds a new Java project for an SDK: a standard project-creation page, then the
 * SDK selection page given through setWiz. Page titles, descriptions and images are plug-in UI
 * properties loaded in the constructor, here the MIDP set; initializeVariables is public, so a
 * subclass can load its own set. On finish, createProject makes the project with the name,
 * location and project type chosen, plus the selected SDK.
 */
package com.nokia.phone.tools.sdk.ide.eclipse.common.wizards;

import com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * New-project wizard of the SDK plug-in: a project page and the SDK selection page set by the
 * subclass (MIDP or Personal Profile). Finishing creates a Java project whose comment names the
 * project type (UEIPropertyPage reads it back), with a source folder and the chosen SDK as its JRE.
 */
public class NewProjectWizard extends Wizard implements INewWizard {

    /**
     * Filled by initializeVariables from UI properties; the image fields hold keys passed to
     * getIconImage.
     */
    protected String wizardSDKTitle;
    protected String wizardSDKDescription;
    protected String wizardSDKImage;
    protected String wizardMainTitle;
    protected String wizardMainDescription;
    protected String wizardMainImage;
    protected String wizardWindowTitle;
    protected String wizardCapabilityTitle;
    protected String wizardCapabilityDescription;
    protected String wizardCapabilityImage;

    /**
     * The second page, supplied through setWiz. addPages and performFinish both use it, so it must
     * be set before the wizard's pages are added.
     */
    private SDKSelectionWizard wiz;
    /**
     * Becomes the project description's comment; it stays null unless setProject_Type is called.
     */
    private String project_Type;
    private WizardNewProjectCreationPage mainPage;

    public NewProjectWizard() {
        super();
        // Runs before setWindowTitle, so the title is already loaded. A subclass override runs
        // here, before that subclass's own field initializers.
        initializeVariables();
        setWindowTitle(wizardWindowTitle);
        // Asks the wizard container for a progress monitor.
        setNeedsProgressMonitor(true);
    }

    /**
     * Initializes the project type specific strings (here the MIDP ones).
     */
    public void initializeVariables() {
        wizardSDKTitle = UEIPlugin.getDefault().getUIProperty("midpWizardSDKTitle");
        wizardSDKDescription = UEIPlugin.getDefault().getUIProperty("midpWizardSDKDescription");
        wizardSDKImage = UEIPlugin.getDefault().getUIProperty("midpWizardSDKImage");
        wizardMainTitle = UEIPlugin.getDefault().getUIProperty("midpWizardMainTitle");
        wizardMainDescription = UEIPlugin.getDefault().getUIProperty("midpWizardMainDescription");
        wizardMainImage = UEIPlugin.getDefault().getUIProperty("midpWizardMainImage");
        wizardWindowTitle = UEIPlugin.getDefault().getUIProperty("midpWizardWindowTitle");
        wizardCapabilityTitle = UEIPlugin.getDefault().getUIProperty("midpWizardCapabilityTitle");
        wizardCapabilityDescription = UEIPlugin.getDefault().getUIProperty("midpWizardCapabilityDescription");
        wizardCapabilityImage = UEIPlugin.getDefault().getUIProperty("midpWizardCapabilityImage");
    }

    public void setWiz(SDKSelectionWizard wiz) {
        this.wiz = wiz;
    }

    public void setProject_Type(String projectType) {
        this.project_Type = projectType;
    }

    /**
     * The workbench and selection are not used.
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    }

    public void addPages() {
        // The title string serves as the page name too.
        mainPage = new WizardNewProjectCreationPage(wizardMainTitle);
        mainPage.setTitle(wizardMainTitle);
        mainPage.setDescription(wizardMainDescription);
        mainPage.setImageDescriptor(UEIPlugin.getDefault().getIconImage(wizardMainImage));
        addPage(mainPage);
        wiz.setTitle(wizardSDKTitle);
        wiz.setDescription(wizardSDKDescription);
        wiz.setImageDescriptor(UEIPlugin.getDefault().getIconImage(wizardSDKImage));
        addPage(wiz);
    }

    public boolean performFinish() {
        try {
            // With useDefaults the location is passed as null, meaning the workspace default.
            createProject(mainPage.getProjectHandle(),
                    mainPage.useDefaults() ? null : mainPage.getLocationPath(), wiz.getSelectedEmulator());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates and opens the project: Java nature, project type as its comment, source folder
     * "src", output "bin", and the SDK as its JRE container (the default JRE when none is chosen).
     */
    public IJavaProject createProject(IProject project, org.eclipse.core.runtime.IPath location, IVMInstall sdk) throws Exception {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IProjectDescription description = workspace.newProjectDescription(project.getName());
        // A null location puts the project in its default place in the workspace.
        description.setLocation(location);
        description.setComment(project_Type);
        // Only the Java nature is set, which lets JavaCore.create treat the project as a Java
        // project.
        description.setNatureIds(new String[] {JavaCore.NATURE_ID});
        // The project is created, then opened, because the folder and class path below need an
        // open project.
        project.create(description, null);
        project.open(null);
        IFolder src = project.getFolder("src");
        // The folder must exist before it becomes a source entry.
        src.create(true, true, null);
        IJavaProject javaProject = JavaCore.create(project);
        // There are two entries: the src folder, and a JRE container for the chosen SDK or, when
        // sdk is null, the workspace default.
        IClasspathEntry[] entries = new IClasspathEntry[] {
            JavaCore.newSourceEntry(src.getFullPath()),
            JavaCore.newContainerEntry(sdk != null ? JavaRuntime.newJREContainerPath(sdk)
                                                   : JavaRuntime.newDefaultJREContainerPath())
        };
        // Compiled classes go to the project's bin folder.
        javaProject.setRawClasspath(entries, project.getFullPath().append("bin"), null);
        return javaProject;
    }
}
