/*
 * Drives a multi-page dialog that creates, modifies or deletes links for the current workspace and
 * executes the result as LINK requests built by RequestFactory. A LinkWizardModel, made in the
 * constructor, holds the user's choices, and the pages made in build() fill it in. getNextPage
 * routes between those pages by the model's task and type, while pageStack records the path so
 * getBackPage can retrace it. doCommitProcessing reads the finished model and calls one of three
 * commit methods. Each assembles a property set from the model, the workspace definition or the
 * selected links, executes a request, and turns any failure into a LinkWizardException.
 */
package candle.fw.pres.wizards;

import candle.fw.model.Link;
import candle.fw.model.MutablePBased;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertyContextPool;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.SerializablePropertySet;
import candle.fw.model.UserManager;
import candle.fw.pres.Workspace;
import candle.fw.resources.KfwBundle;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.AffinityException;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Every method here casts getModel() to LinkWizardModel, so the model handed to the superclass in
 * the constructor must keep that type; the pages receive this wizard when they are built.
 */
public class LinkWizard extends Wizard 
{
    
    //============================================================================================
    // CONSTANTS
    //============================================================================================
    
    private static final String IBMCopyright = "\nLicensed Materials - Property of Example Corp.\n5724-C04\nCopyright Example Corp. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";


    //============================================================================================
    // EXCEPTIONS
    //============================================================================================
    
    public static class LinkWizardException extends Exception 
    {
        String task;
        private final LinkWizard wizard;
        
        /**
         * Carries user-facing text taken from msgBundle by the commit methods; the underlying
         * exception is only traced there and is not chained into this one.
         */
        public LinkWizardException(LinkWizard wizard, String message)
        {
            super(message);
            this.wizard = wizard;
        }
    }


  //============================================================================================
   // STATIC
   //============================================================================================
   
   private static Unit unit = null;

   /**
    * unit names this class for the trace facility; the commit and lookup methods open a Function
    * from it on entry and print caught exceptions through it when error tracing is on.
    */
   static 
    {
        unit = new Unit("LinkWizard", "candle.fw.pres.wizards", "1.15.1.1");
    }

   /**
    * _bundle supplies dialog titles and prompts and msgBundle supplies the LinkWizardException
    * texts; ResourceBundle.getBundle throws MissingResourceException if the message bundle is
    * absent, which fails class initialization.
    */
   private static Bundle _bundle = KfwBundle.getBundle();
   private static java.util.ResourceBundle msgBundle=java.util.ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");
    

     
    //============================================================================================
    // INSTANCE DATA
    //============================================================================================
    
    //--------------------------------------------------------------------------------------------
    // stack of wizard pages used to support back operation
    //--------------------------------------------------------------------------------------------
    
    private List pageStack = new ArrayList();
    
    
    
    //--------------------------------------------------------------------------------------------
    // wizard pages
    //--------------------------------------------------------------------------------------------
     
    private LinkWizardTaskPage taskPage;
    /**
     * Each page is created once in build() and reused; getNextPage and updateButtonStates compare
     * the current page against these fields by identity.
     */
    private LinkWizardLinksPage linksPage;
    private LinkWizardNamePage namePage;
    private LinkWizardTypePage typePage;
    private LinkWizardTargetPage targetPage;
    private LinkWizardFiltersPage filtersPage;
    private LinkWizardParametersPage parametersPage;
    private LinkWizardSummaryPage summaryPage;
    

    //--------------------------------------------------------------------------------------------
    // instance data
    //--------------------------------------------------------------------------------------------
    
    private boolean wasCommitted = false;
    
    
    
    //============================================================================================
    // CONSTRUCTORS
    //============================================================================================
    
    public LinkWizard(Container container, boolean modal, Workspace workspace) 
    {
        // The model is created here around the given workspace, so getModel() returns it for the
        // wizard's lifetime; build() runs only after super returns, so the page fields are null
        // until then.
        super(container, modal, new LinkWizardModel(workspace));
        Function func = unit.entry(entryOf.Public, "LinkWizard(Container, boolean, Workspace)");
        build();
        func.exit();
    }
    
    
    
    //============================================================================================
    // PUBLIC METHODS
    //============================================================================================
    
    //--------------------------------------------------------------------------------------------
    // wasCommitted
    //--------------------------------------------------------------------------------------------
    
    public boolean wasCommitted() 
    {
        // Reports only whether commit() has been called, not whether doCommitProcessing succeeded.
        return wasCommitted;
    }
    
    
    
    //--------------------------------------------------------------------------------------------
    // doCommitProcessing
    //--------------------------------------------------------------------------------------------
    
    public void doCommitProcessing() throws LinkWizardException
    {
        LinkWizardModel model = (LinkWizardModel) getModel();
        // removeLinks is called on the workspace before any request is built, for every task, and
        // is not undone if the chosen commit method then throws.
        model.getWorkspace().removeLinks();
        // Any task value other than TASK_CREATE or TASK_MODIFY falls through to delete.
        if (model.getTask() == LinkWizardModel.TASK_CREATE) 
        {
            commitCreateTask();
        } 
        else if (model.getTask() == LinkWizardModel.TASK_MODIFY) 
        {
            commitModifyTask();
        } else
        {
            commitDeleteTask();
        }
    }
    
    
    
    //============================================================================================
    // PROTECTED METHODS
    //============================================================================================
    
    //--------------------------------------------------------------------------------------------
    // getInitialPage
    //--------------------------------------------------------------------------------------------
    
    protected WizardPage getInitialPage()
    {
        // The task page is pushed here and again on the first forward step, so going task, name,
        // type leaves the stack as [task, task, name], and Back from type pops name.
        pageStack.add(taskPage);
        return taskPage;
    }
    
    
    
    //--------------------------------------------------------------------------------------------
    // getNextPage
    //--------------------------------------------------------------------------------------------
    
    protected WizardPage getNextPage() 
    {
        LinkWizardModel model = (LinkWizardModel) getModel();
        WizardPage currentPage = getCurrentPage();
        WizardPage nextPage = null;
        
        // Route by task (TASK_CREATE, TASK_MODIFY, otherwise delete). Create: task, name, type, target,
        // then filters if TYPE_DYNAMIC, parameters, summary. Modify: task, links, name, then filters if
        // TYPE_DYNAMIC, parameters, summary. Delete: task, links, summary.
        if (currentPage == taskPage) 
        {
            if (model.getTask() == LinkWizardModel.TASK_CREATE) 
            {
                nextPage = namePage;
            } 
            else 
            {
                nextPage = linksPage;
            }
        } 
        else if (currentPage == linksPage) 
        {
            if (model.getTask() == LinkWizardModel.TASK_MODIFY) 
            {
                nextPage = namePage;
            } 
            else
            {
                nextPage = summaryPage;
            }
        } 
        else if (currentPage == namePage) 
        {
            if (model.getTask() == LinkWizardModel.TASK_CREATE) 
            {
                nextPage = typePage;
            } 
            else if (model.getType() == LinkWizardModel.TYPE_DYNAMIC) 
            {
                nextPage = filtersPage;
            } 
            else 
            {
                nextPage = parametersPage;
            }
        } 
        else if (currentPage == typePage) 
        {
            nextPage = targetPage;
        } 
        else if (currentPage == targetPage) 
        {
            if (model.getType() == LinkWizardModel.TYPE_DYNAMIC) 
            {
                nextPage = filtersPage;
            } 
            else 
            {
                nextPage = parametersPage;
            }
        } 
        else if (currentPage == filtersPage) 
        {
            nextPage = parametersPage;
        } 
        else if (currentPage == parametersPage) 
        {
            nextPage = summaryPage;
        } 
        else
        {
            // Reached for summaryPage, the one page without a successor; the throw skips the push
            // below, so pageStack stays unchanged.
            throw new IllegalStateException("Unexpected wizard page");
        }
        
        // The page being left is pushed only after a successor has been found, so each forward
        // step adds exactly one entry for getBackPage to pop.
        pageStack.add(currentPage);
        return nextPage;
    }
    
    
    
    //--------------------------------------------------------------------------------------------
    // getBackPage
    //--------------------------------------------------------------------------------------------
    
    protected WizardPage getBackPage() 
    {
        // Pops and returns the most recently pushed page; on an empty stack size() - 1 is -1 and
        // remove throws IndexOutOfBoundsException, so Back must not outnumber the pushes.
        return (WizardPage) pageStack.remove(pageStack.size() - 1);
    }
    
    
    
    //--------------------------------------------------------------------------------------------
    // updateButtonStates
    //--------------------------------------------------------------------------------------------
        
    protected void updateButtonStates()
    {
        WizardPage currentPage = getCurrentPage();
        // Back is off on the first page, and Next and Finish are never enabled together; Finish
        // appears only on the summary page, matching getNextPage throwing there.
        backButton.setEnabled(currentPage != taskPage);
        nextButton.setEnabled(currentPage != summaryPage);
        cancelButton.setEnabled(true);
        finishButton.setEnabled(currentPage == summaryPage);
        helpButton.setEnabled(true);
    }
    
    
    
    //--------------------------------------------------------------------------------------------
    // commit
    //--------------------------------------------------------------------------------------------
    
    protected void commit() 
    {
        // Only records the flag; the LINK requests are sent by doCommitProcessing, not here.
        wasCommitted = true;
    }

    
    //--------------------------------------------------------------------------------------------
    // popupExpressionValue
    //--------------------------------------------------------------------------------------------
    
    public static void popupExpressionValue(Component parent, String expression, PropertyContextPool context)
    {
        Object result = null;
        
        try
        {
            // The title comes from KFWlw_0070 in both dialogs; any exception, including the
            // NullPointerException a null result would raise at toString, is shown as an error
            // dialog with its message instead of the result.
            result = context.evaluate(expression);
            JOptionPane.showMessageDialog(parent,
                result.toString().toString(),
                _bundle.getString("KFWlw_0070"),
                JOptionPane.PLAIN_MESSAGE);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(parent,
                e.getMessage(),
                _bundle.getString("KFWlw_0070"),
                JOptionPane.ERROR_MESSAGE);
        }
    }

    
    
    //============================================================================================
    // PRIVATE METHODS
    //============================================================================================
        
    //--------------------------------------------------------------------------------------------
    // build
    //--------------------------------------------------------------------------------------------
    
    private void build() 
    {
        // Each page receives this wizard; these fields must be set before routing starts, or the
        // identity checks in getNextPage would compare against null.
        taskPage = new LinkWizardTaskPage(this);
        linksPage = new LinkWizardLinksPage(this);
        namePage = new LinkWizardNamePage(this);
        typePage = new LinkWizardTypePage(this);
        targetPage = new LinkWizardTargetPage(this);
        filtersPage = new LinkWizardFiltersPage(this);
        parametersPage = new LinkWizardParametersPage(this);
        summaryPage = new LinkWizardSummaryPage(this);
    }

    
    
    /**
     * Sends a LINK request with operation 1 keyed by application~type, naming the new link with
     * the current time in hex; for example, 1,000,000 ms since the epoch gives the name f4240.
     * Source fields come from the workspace definition, and target fields come from targetDef
     * unless the model has no target. On failure the cause is only traced and a
     * LinkWizardException with the ERROR_CREATING_LINK text is thrown, skipping func.exit().
     */
    private void commitCreateTask() throws LinkWizardException 
    {
        PBased workspaceDef = null;

        Function func = unit.entry(entryOf.Public, "commitCreateTask()");
        
        LinkWizardModel model = (LinkWizardModel) getModel();
        Link link = model.getLink();
        workspaceDef = model.getWorkspace().getNavigator().getCurrentWorkspaceDef();
        PBased targetDef = model.getTargetWorkspaceDef();
        // A null -1021 value makes the startsWith below throw NullPointerException outside the
        // try, so it reaches the caller unwrapped rather than as a LinkWizardException.
        String application = (String) workspaceDef.getProperty("-1021");
        
        // fall back to property -2002 when -1021 starts with '-'
        if (application.startsWith("-"))
        {
           application = (String)workspaceDef.getProperty("-2002");
        }
                
        String type = (String) workspaceDef.getProperty("-1020");
        String name = Long.toHexString(System.currentTimeMillis());
        // The link's source id is the workspace type from -1020; the link itself, with its symbol
        // and property assigns, is stored under -2051 below.
        link.setSourceId(type);
        link.setTargetId(model.getTargetId());
        link.putProperty("SYMBOL_ASSIGNS", model.getSymbolAssigns());
        link.putProperty("PROPERTY_ASSIGNS", model.getPropertyAssigns());
        // Filter assigns are stored only for TYPE_DYNAMIC, and then the target id must be a
        // MutablePBased or the cast throws ClassCastException.
        if (model.getType() == LinkWizardModel.TYPE_DYNAMIC)
        {
            ((MutablePBased) link.getTargetId()).putProperty("FILTER_ASSIGNS", model.getFilterAssigns());
        }

        PropertySet objectProperties = new SerializablePropertySet();
        objectProperties.putProperty("-2070", application);
        objectProperties.putProperty("-2071", type);
        objectProperties.putProperty("-2078", model.getName());
        objectProperties.putProperty("-2072", model.getDescription());
        // The application tag may open an input dialog when the user is in admin mode; see
        // getApplicationTag.
        objectProperties.putProperty("-2061", getApplicationTag());

        if (model.hasNoTarget())
        {
            // Empty strings keep the three target keys present when there is no target; targetDef
            // is read only in the other branch.
            objectProperties.putProperty("-2073", "");
            objectProperties.putProperty("-2074", "");
            objectProperties.putProperty("-2075", "");
        }
        else
        {
            objectProperties.putProperty("-2073", targetDef.getProperty("-1021"));
            objectProperties.putProperty("-2074", targetDef.getProperty("-1020"));
            objectProperties.putProperty("-2075", findTargetAffinity());
        }
        
        objectProperties.putProperty("-2076", getProductProvidedValue());
        // Stored as the text "Y" or "N" rather than as a boolean.
        objectProperties.putProperty("-2077", model.checkAffinityVersion()?"Y" : "N");
        objectProperties.putProperty("-2051", link);

        try
        {
            // Operation 1 is shared with modify, while delete uses 2; the key joins application
            // and type with '~', so A and T give A~T.
            PBasedRequest request = RequestFactory.makeRequest("LINK", 
                    1, 
                    application + "~" + type, 
                    name);
            request.setObject(objectProperties);
            request.execute();
        }
        catch (Exception e)
        {
            if (func.isTracing(classOf.Error))
            {
                func.print("Exception occurred creating link");
                func.print(e, true);
            }
            
            throw new LinkWizardException(this,
                msgBundle.getString("ERROR_CREATING_LINK"));
        }
        
        func.exit();
    }

    

    /**
     * Rewrites the first selected link, reusing its stored application, type, app tag and target
     * keys. The LINK request uses operation 1 keyed by the link's -2079 value, so the link keeps
     * its identifier instead of getting a new time-based one. An empty selection throws
     * ArrayIndexOutOfBoundsException before any request is built. Failures are traced and rethrown
     * as LinkWizardException with the ERROR_MODIFYING_LINK text.
     */
    private void commitModifyTask() throws LinkWizardException 
    {
        Function func = unit.entry(entryOf.Public, "commitModifyTask()");

        LinkWizardModel model = (LinkWizardModel) getModel();
        Link link = model.getLink();
        model.getWorkspace().getNavigator().getCurrentWorkspaceDef();

        PBased linkInfo = model.getSelectedLinks()[0];
        String application = (String) linkInfo.getProperty("-2070");
        String type = (String) linkInfo.getProperty("-2071");
        String affinity = (String) linkInfo.getProperty("-2079");
        link.putProperty("SYMBOL_ASSIGNS", model.getSymbolAssigns());
        link.putProperty("PROPERTY_ASSIGNS", model.getPropertyAssigns());
        if (model.getType() == LinkWizardModel.TYPE_DYNAMIC)
        {
            ((MutablePBased) link.getTargetId()).putProperty("FILTER_ASSIGNS", model.getFilterAssigns());
        }

        PropertySet objectProperties = new SerializablePropertySet();
        objectProperties.putProperty("-2070", application);
        objectProperties.putProperty("-2071", type);
        objectProperties.putProperty("-2078", model.getName());
        objectProperties.putProperty("-2072", model.getDescription());
        objectProperties.putProperty("-2061", linkInfo.getProperty("-2061"));
        objectProperties.putProperty("-2073", linkInfo.getProperty("-2073"));
        objectProperties.putProperty("-2074", linkInfo.getProperty("-2074"));
        objectProperties.putProperty("-2075", linkInfo.getProperty("-2075"));
        // Unlike the copied target keys, -2076 and -2077 are recomputed from the current user and
        // model.
        objectProperties.putProperty("-2076", getProductProvidedValue());
        objectProperties.putProperty("-2077", model.checkAffinityVersion()?"Y" : "N");
        objectProperties.putProperty("-2051", link);

        try
        {
            PBasedRequest request = RequestFactory.makeRequest("LINK", 
                    1, 
                    application + "~" + type, 
                    affinity);
            request.setObject(objectProperties);
            request.execute();
        }
        catch (Exception e)
        {
            if (func.isTracing(classOf.Error))
            {
                func.print("Exception occurred modifying link");
                func.print(e, true);
            }
            
            throw new LinkWizardException(this,
                msgBundle.getString("ERROR_MODIFYING_LINK"));
        }
        
        func.exit();
    }

    

    /**
     * Sends one LINK request with operation 2 per selected link, with no property set attached.
     * The first failing request stops the loop with a LinkWizardException carrying
     * ERROR_DELETING_LINK. Requests already executed for earlier links are not reversed, and an
     * empty selection sends nothing.
     */
    private void commitDeleteTask() throws LinkWizardException 
    {
        Function func = unit.entry(entryOf.Public, "commitDeleteTask()");

        LinkWizardModel model = (LinkWizardModel) getModel();
        PBased workspaceDef = model.getWorkspace().getNavigator().getCurrentWorkspaceDef();
        PBased[] selectedLinks = model.getSelectedLinks();
        for (int i = 0; i < selectedLinks.length; i++) 
        {
            try 
            {
                PBased linkInfo = selectedLinks[i];
                // Source application and type come from the current workspace definition, not from
                // the link's own -2070 and -2071; -2002 stands for a -1021 starting with '-', as on create.
                String application = (String)workspaceDef.getProperty("-1021");
                if (application.startsWith("-"))
                {
                   application = (String)workspaceDef.getProperty("-2002");
                }
                String type = (String)workspaceDef.getProperty("-1020");
                // Each link is identified by its own -2079 value, the same key modify uses.
                String affinity = (String) linkInfo.getProperty("-2079");
                PBasedRequest request = RequestFactory.makeRequest("LINK", 
                        2, 
                        application + "~" + type, 
                        affinity);
                request.execute();
            } 
            catch (Exception e) 
            {
                if (func.isTracing(classOf.Error))
                {
                    func.print("Exception occurred deleting link");
                    func.print(e, true);
                }
                
                throw new LinkWizardException(this,
                    msgBundle.getString("ERROR_DELETING_LINK"));
            }
        }

        func.exit();
    }
        
    

    /**
     * Walks the target path from its last element toward the first. It returns the -1032 string of
     * the first element, counted from the end, whose -1045 entry has one. If that string parses
     * but its application id is null or "???", the result becomes "" and the search still stops
     * there, without trying earlier elements. When no element qualifies, the result is "".
     */
    private String findTargetAffinity() 
    {
        String affinityString = null;
        Affinity affinity = null;
        Function func = unit.entry(entryOf.Public, "findTargetAffinity()");
        String application = null;

        LinkWizardModel model = (LinkWizardModel) getModel();
        PBasedArray target = model.getTargetId();
        try 
        {
            for (int i = target.size() - 1; i >= 0; --i) 
            {
                PBased elem = (PBased) target.at(i);
                elem = (PBased) elem.getProperty("-1045");
                if (elem != null) 
                {
                    affinityString = (String) elem.getProperty("-1032");
                    if (affinityString != null) 
                    {
                        affinity = new Affinity(affinityString);
                        application = affinity.getApplicationId();
                        if ((application == null) || (application.equals("???"))) 
                        {
                            affinityString = "";
                        }
                    }
                }
                // affinityString carries over between iterations, so the first element that sets
                // it ends the loop; elements lacking -1045 or -1032 leave it null and the scan
                // goes on.
                if (affinityString != null)
                {
                    break;
                }
            }
        } 
        catch (AffinityException e) 
        {
            // A parse failure aborts the whole scan, and affinityString already holds the unparsed
            // string at that point, so that raw value is returned.
            if (func.isTracing(classOf.Error))
            {
                func.print("Exception occurred building affinity");
                func.print(e, true);
            }
        }

        if (affinityString == null)
        {
            affinityString = "";
        }

        return (String) func.exitFunction(affinityString);
    }
    
    
    /**
     * Chooses the app tag in priority order. First comes the configured admin tag, when the user
     * holds the ADMINMODE permission, admin mode is enabled and the tag is non-empty. Next come
     * the workspace's own -2061, then the application id of the current workspace affinity. For
     * admin users in admin mode, the last choice is whatever they type into an input dialog. Any
     * remaining null, including a cancelled dialog, becomes "".
     */
    private String getApplicationTag() 
    {
        String application = null;
        LinkWizardModel model = (LinkWizardModel)getModel();
                
        boolean hasAdminmode = UserManager.getCurrentUser().isPermitted("KFW/WORKSPACE/*/ADMINMODE");
        
        boolean adminModeEnabled = CNPGlobalAppContext.isCandleModeEnabled();
        String anAdminTag = CNPGlobalAppContext.getCandleModeAppTag();
        
        //Check ADMINMODE & ADMINMODETAGNAME
        if ((hasAdminmode) && (adminModeEnabled) && (anAdminTag != null) && (anAdminTag.length() > 0))
        {
            return anAdminTag;
        }
        else
        {
            // the workspace may carry its own -2061 appTag
            application = (String) model.getWorkspace().getProperty("-2061");
            if (null != application)
            {
                return application;
            }            
            
            String affString = model.getWorkspace().getNavigator().calculateCurrentWorkspaceAffinity(model.getWorkspace().getNavigator().getSelectedModel());
            if (null != affString)
            {
                try 
                {
                    // A string that fails to parse as an Affinity is treated like a missing one,
                    // leaving application null for the next fallback.
                    Affinity affObj = new Affinity(affString);
                    application = affObj.getApplicationId();
                
                    // treat ??? as null
                    if ("???".equals(application))
                    {
                        application = null;
                    }                
                }
                catch (AffinityException ae)
                {
                    // ignored; application stays null
                }
            }
            
            if (null != application)
            {
                return application;
            }
            
            if ((hasAdminmode) && (adminModeEnabled))
            {
              // application is null here, so the dialog opens empty; cancelling returns null,
              // which becomes "" below.
              application = JOptionPane.showInputDialog(LinkWizard._bundle.getString("KFWy0009c"), application);
            }
        }
        
        if(application == null)
        {
            application = "";
        }
        
        return application;
    }
    
    /**
     * Returns "Y" under the same two conditions that gate the admin-tag and prompt paths in
     * getApplicationTag, the ADMINMODE permission together with enabled admin mode, and "N"
     * otherwise.
     */
    private String getProductProvidedValue() 
    {
        boolean hasAdminmode = UserManager.getCurrentUser().isPermitted("KFW/WORKSPACE/*/ADMINMODE");
        boolean adminModeEnabled = CNPGlobalAppContext.isCandleModeEnabled();
        
        if((hasAdminmode) && (adminModeEnabled))
        {
          return "Y";
        }
        
      return "N";
    }
    

}
