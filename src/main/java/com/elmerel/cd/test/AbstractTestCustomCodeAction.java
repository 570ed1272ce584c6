/*
 * JUnit base class that runs the same four checks on any custom code action. setUp builds a fresh
 * action through createAction before each test. testInstall and testUninstall wrap mock objects in
 * real proxies and call the hooks in the order setup, action, validate, while the two message
 * tests compare the status strings with the expected ones. Subclasses supply the action and
 * override the hooks and expected messages; by default the hooks do nothing and the expected
 * messages are empty strings.
 */
package com.elmerel.cd.test;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import junit.framework.TestCase;

/**
 * Base class for testing custom code actions.
 */
public abstract class AbstractTestCustomCodeAction extends TestCase
{
    public AbstractTestCustomCodeAction(String name)
    {
        super(name);
    }



    protected void setUp() throws Exception
    {
        super.setUp();
        _action = createAction();
    }



    public void testInstall() throws Exception
    {
        // MockVariableAccess keeps variables in a map, so subclasses can put inputs in
        // setupInstaller and read outputs back in validateInstall.
        InstallerProxy installer =
            new InstallerProxy(
                new MockResourceAccess(),
                new MockVariableAccess(),
                new MockI18NAccess(),
                new MockInstallerAccess(),
                new MockInstallerControl());
        setupInstaller(installer);
        _action.install(installer);
        validateInstall(installer);
    }



    public void testUninstall() throws Exception
    {
        UninstallerProxy uninstaller =
            new UninstallerProxy(
                new MockResourceAccess(),
                new MockI18NAccess(),
                new MockUninstallerAccess());
        setupUninstaller(uninstaller);
        _action.uninstall(uninstaller);
        validateUninstall(uninstaller);
    }



    public void testInstallMessage()
    {
        assertEquals("Action install message differs from expected",
                     getExpectedInstallMessage(),
                     _action.getInstallStatusMessage());
    }



    public void testUninstallMessage()
    {
        assertEquals("Action uninstall message differs from expected",
                     getExpectedUninstallMessage(),
                     _action.getUninstallStatusMessage());
    }



    protected abstract CustomCodeAction createAction();



    protected CustomCodeAction getAction()
    {
        return _action;
    }



    protected void setupInstaller(InstallerProxy installer)
    {
    }



    protected void validateInstall(InstallerProxy installer)
    {
    }



    protected void setupUninstaller(UninstallerProxy uninstaller)
    {
    }



    protected void validateUninstall(UninstallerProxy uninstaller)
    {
    }



    /**
     * The default suits actions whose status message is empty; actions such as StoreSIDAction need
     * an override.
     */
    protected String getExpectedInstallMessage()
    {
        return "";
    }



    protected String getExpectedUninstallMessage()
    {
        return "";
    }



    /** Action to test. */
    private CustomCodeAction _action;
}
