/*
 * Stand-in for InstallAnywhere's custom-code API (com.zerog.ia.api.pub): the installer variables.
 */
package com.zerog.ia.api.pub;

/**
 * The installer's variables, kept under their names exactly as given: $NAME$ in a text stands for
 * the variable named "$NAME$", not for one named NAME.
 */
public interface VariableAccess {
    Object getVariable(String name);

    /** The text with each $NAME$ replaced by the value of the variable named "$NAME$". */
    String substitute(String text);

    /** Sets a variable and returns its previous value. */
    Object setVariable(String name, Object value);
}
