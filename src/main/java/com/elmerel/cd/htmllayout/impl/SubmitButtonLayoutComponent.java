package com.elmerel.cd.htmllayout.impl;

/**
 *  Concretizes a submit action form component.
 */
public final class SubmitButtonLayoutComponent extends FormLayoutComponent {
    protected SubmitButtonLayoutComponent() {
    }
}
