/*
 * Stand-in for InstallAnywhere's custom-code API (com.zerog.ia.api.pub): the installer variables.
 */
package com.zerog.ia.api.pub;

/**
 * The installer's variables. A name may be written with or without its $ signs.
 */
public interface VariableAccess {
    Object getVariable(String name);

    /** The text with each $NAME$ replaced by the variable's value. */
    String substitute(String text);

    /** Sets a variable and returns its previous value. */
    Object setVariable(String name, Object value);
}
