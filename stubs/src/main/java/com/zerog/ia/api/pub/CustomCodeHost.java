/*
 * Stand-in for the InstallAnywhere installer host, as a short example: runs one custom-code
 * action the way the installer would.
 */
package com.zerog.ia.api.pub;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs an installer action from the command line:
 * <pre>CustomCodeHost ACTION_CLASS [NAME=value ...]</pre>
 * loads the action class by name, sets the variables given, calls install, and prints the
 * action's status message and all variables after it. Variable names are kept exactly as given,
 * as the installer keeps them: $NAME$ in a text stands for the variable named "$NAME$" (so a value
 * set as NAME, without the $ signs, is not found there), and for "" if it was never set. Give the
 * names on the command line the same way, e.g. '$USER_OS$=WIN'. Texts asked for by key are the
 * variables of that name. Exit code: 0, the code the action aborted with, or 1 when it failed.
 */
public final class CustomCodeHost implements VariableAccess, I18NAccess, InstallerAccess, InstallerControl,
                                             ResourceAccess {
    private final Map _variables = new TreeMap();
    private Integer _abortCode;

    public synchronized Object getVariable(String name) {
        return _variables.get(name);
    }

    public synchronized Object setVariable(String name, Object value) {
        return _variables.put(name, value);
    }

    public synchronized String substitute(String text) {
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            int open = text.indexOf('$', i);
            int close = open < 0 ? -1 : text.indexOf('$', open + 1);
            if (close < 0) {
                out.append(text.substring(i));
                break;
            }
            out.append(text.substring(i, open));
            Object value = _variables.get(text.substring(open, close + 1));
            out.append(value == null ? "" : value.toString());
            i = close + 1;
        }
        return out.toString();
    }

    public String getValue(String key, Locale locale) {
        return getValue(key);
    }

    public String getValue(String key) {
        Object value = getVariable(key);
        return value == null ? null : value.toString();
    }

    public DataOutput getLogOutput() {
        return new DataOutputStream(System.err);
    }

    public synchronized void abortInstallation(int exitCode) {
        _abortCode = new Integer(exitCode);
        System.err.println("installation aborted with code " + exitCode);
    }

    /** Runs the action and returns the exit code. */
    int run(String className, String[] assignments) throws Exception {
        for (int i = 0; i < assignments.length; i++) {
            int eq = assignments[i].indexOf('=');
            if (eq <= 0) {
                throw new IllegalArgumentException("not NAME=value: " + assignments[i]);
            }
            setVariable(assignments[i].substring(0, eq), assignments[i].substring(eq + 1));
        }
        CustomCodeAction action = (CustomCodeAction) Class.forName(className).newInstance();
        System.out.println(action.getInstallStatusMessage());
        int code = 0;
        try {
            action.install(new InstallerProxy(this, this, this, this, this));
        } catch (NonfatalInstallException e) {
            System.err.println("warning: " + e.getMessage());
        } catch (InstallException e) {
            System.err.println("installation failed: " + e.getMessage());
            code = 1;
        } catch (RuntimeException e) {
            System.err.println("installation failed: " + e);
            code = 1;
        }
        synchronized (this) {
            for (Iterator it = _variables.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                System.out.println(entry.getKey() + "=" + entry.getValue());
            }
            return _abortCode != null ? _abortCode.intValue() : code;
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: CustomCodeHost ACTION_CLASS [NAME=value ...]");
            System.exit(2);
        }
        String[] assignments = new String[args.length - 1];
        System.arraycopy(args, 1, assignments, 0, assignments.length);
        System.exit(new CustomCodeHost().run(args[0], assignments));
    }
}
