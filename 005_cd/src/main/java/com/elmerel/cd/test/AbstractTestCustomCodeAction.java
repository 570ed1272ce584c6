/*
 * Abstract JUnit base case that drives a custom code action through its install and uninstall
 * calls, using proxies built from mock accessors. setUp asks the subclass for a fresh action
 * before each test method. Each run test builds a proxy, passes it to a setup hook, invokes the
 * action, then passes the same proxy to a validate hook. All hooks do nothing by default, so an
 * unextended subclass only checks that the calls complete without throwing.
 */
package com.elmerel.cd.test;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import junit.framework.TestCase;

public abstract class AbstractTestCustomCodeAction extends TestCase
{
    /**
     * Null until setUp runs, then replaced before every test method.
     */
    private CustomCodeAction _action;

    public AbstractTestCustomCodeAction( String testName )
    {
        super( testName );
    }

    protected void setUp() throws Exception
    {
        super.setUp();
        _action = createAction();
    }

    protected abstract CustomCodeAction createAction();

    protected CustomCodeAction getAction()
    {
        return _action;
    }

    public void testInstall() throws Exception
    {
        InstallerProxy installer = new InstallerProxy(
            new MockResourceAccess(),
            new MockVariableAccess(),
            new MockI18NAccess(),
            new MockInstallerAccess(),
            new MockInstallerControl()
        );
        // Runs before install so anything primed on the proxy is visible to the action.
        setupInstaller( installer );
        _action.install( installer );
        validateInstall( installer );
    }

    protected void setupInstaller( InstallerProxy installer )
    {
        // nothing by default
    }

    protected void validateInstall( InstallerProxy installer )
    {
        // nothing by default
    }

    public void testUninstall() throws Exception
    {
        UninstallerProxy uninstaller = new UninstallerProxy(
            new MockResourceAccess(),
            new MockI18NAccess(),
            new MockUninstallerAccess()
        );
        setupUninstaller( uninstaller );
        _action.uninstall( uninstaller );
        validateUninstall( uninstaller );
    }

    protected void setupUninstaller( UninstallerProxy uninstaller )
    {
        // nothing by default
    }

    protected void validateUninstall( UninstallerProxy uninstaller )
    {
        // nothing by default
    }

    public void testUninstallMessage()
    {
        // With the default expectation the action must report an empty uninstall message;
        // subclasses override getExpectedUninstallMessage to expect their own text.
        assertEquals(
            "Action uninstall message differs from expected",
            getExpectedUninstallMessage(),
            _action.getUninstallStatusMessage()
        );
    }

    protected String getExpectedInstallMessage()
    {
        return "";
    }

    protected String getExpectedUninstallMessage()
    {
        return "";
    }
}
