package com.elmerel.cd.htmllayout.impl;

/**
 * LayoutComponent for Form INPUT elements of type text.
 */
public final class TextInputLayoutComponent extends FormLayoutComponent {
    /**
     * The class is final, so this protected constructor limits creation to this package.
     */
    protected TextInputLayoutComponent() {}
}
